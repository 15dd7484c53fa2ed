// Stand-in for PictureSelector's PictureMimeType (LuckSiege), written from the app's callers: media
// kinds as the app switches on them (1 image, 2 video, 3 audio).
package com.luck.picture.lib.config;

public class PictureMimeType {
    private static final int IMAGE = 1;
    private static final int VIDEO = 2;
    private static final int AUDIO = 3;

    public static int ofImage() {
        return IMAGE;
    }

    /** The media kind of a mime type such as "video/mp4". */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return VIDEO;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return AUDIO;
        }
        return IMAGE;
    }
}

// Stand-in for PictureSelector's LocalMedia (LuckSiege), written from the app's callers: one picked
// file, its path and its mime type (e.g. "image/jpeg").
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String mPath;
    private final String mPictureType;

    public LocalMedia(String path, String pictureType) {
        mPath = path;
        mPictureType = pictureType;
    }

    public String getPath() {
        return mPath;
    }

    public String getPictureType() {
        return mPictureType;
    }
}

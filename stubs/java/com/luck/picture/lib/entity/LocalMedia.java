// Stand-in for PictureSelector's LocalMedia (LuckSiege), written from the app's callers: one picked
// file, its path and its mime type (e.g. "image/jpeg"). The stand-in picker hands back none.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String mPath;
    private String mPictureType;

    public String getPath() {
        return mPath;
    }

    public String getPictureType() {
        return mPictureType;
    }
}

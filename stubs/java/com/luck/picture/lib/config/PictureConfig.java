// Stand-in for PictureSelector's PictureConfig (LuckSiege), written from the app's callers.
package com.luck.picture.lib.config;

public class PictureConfig {
    /** Request code the picked files come back with. */
    public static final int CHOOSE_REQUEST = 200;
    /** Selection mode: several files may be picked. */
    public static final int MULTIPLE = 1;
}

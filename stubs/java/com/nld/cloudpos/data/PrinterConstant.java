// Stand-in for the cloud-POS SDK's PrinterConstant: the font scales and types the app names.
package com.nld.cloudpos.data;

public class PrinterConstant {

    /** W_H: normal width and height; W_DH: normal width, double height. */
    public enum FontScale {
        FONTSCALE_W_H, FONTSCALE_W_DH
    }

    /** N: normal; S: small. */
    public enum FontType {
        FONTTYPE_N, FONTTYPE_S
    }
}

/*
 * Builds the whole file in memory: a 14-byte file header, a 40-byte info header and a two-entry
 * palette in which a set bit shows white. Each row is then copied into a four-byte-aligned slot,
 * and the file is written in one call.
 */
package com.jl;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes packed 1-bit pixel rows (first pixel in the high bit, top row first) as a monochrome
 * BMP file.
 */
public class BMPFile {

    public void saveBitmap(FileOutputStream out, byte[] imageData, int width, int height) throws IOException {
        int rowBytes = (width + 7) / 8;
        // BMP rows are padded to a multiple of four bytes; width 10 gives 2 data bytes and 4
        // stored bytes per row.
        int paddedRow = (rowBytes + 3) / 4 * 4;
        int offset = 14 + 40 + 8;
        int size = offset + paddedRow * height;
        byte[] bmp = new byte[size];
        bmp[0] = 'B';
        bmp[1] = 'M';
        putInt(bmp, 2, size);
        putInt(bmp, 10, offset);
        putInt(bmp, 14, 40);
        putInt(bmp, 18, width);
        putInt(bmp, 22, height);
        bmp[26] = 1;  // planes
        bmp[28] = 1;  // bits per pixel
        putInt(bmp, 34, paddedRow * height);
        putInt(bmp, 46, 2);  // colours used
        // palette: 0 black, 1 white
        bmp[58] = (byte) 0xFF;
        bmp[59] = (byte) 0xFF;
        bmp[60] = (byte) 0xFF;
        for (int y = 0; y < height; y++) {
            int src = y * rowBytes;
            // Rows are stored bottom-up, so the first source row goes into the last slot.
            int dst = offset + (height - 1 - y) * paddedRow;
            // When imageData is short, the remaining bytes stay 0, which the palette shows as
            // black.
            for (int i = 0; i < rowBytes && src + i < imageData.length; i++) {
                bmp[dst + i] = imageData[src + i];
            }
        }
        out.write(bmp);
    }

    private static void putInt(byte[] bytes, int at, int value) {
        bytes[at] = (byte) value;
        bytes[at + 1] = (byte) (value >> 8);
        bytes[at + 2] = (byte) (value >> 16);
        bytes[at + 3] = (byte) (value >> 24);
    }
}

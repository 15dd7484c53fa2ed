package com.evvonia.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * ESC/POS helpers: writers that send commands to the printer stream given by setOutputStream
 * (a 58mm line of 32 columns), and makers of raster rule lines.
 */
public class BytesUtil {
    private static final int LINE_COLUMNS = 32;
    private static OutputStream sOutputStream;

    public static void setOutputStream(OutputStream outputStream) {
        sOutputStream = outputStream;
    }

    private static void write(byte[] bytes) throws IOException {
        sOutputStream.write(bytes);
        sOutputStream.flush();
    }

    private static void write(String text) throws IOException {
        write(text.getBytes("GBK"));
    }

    /** ESC @ */
    public static void resetPrinter() throws IOException {
        write(new byte[]{0x1B, 0x40});
    }

    /** 0 left, 1 centre, 2 right. */
    public static void setAlign(int align) throws IOException {
        write(new byte[]{0x1B, 0x61, (byte) align});
    }

    /** 0 normal; 1 double height; 2 double width; 3 double both. */
    public static void setTextType(int type) throws IOException {
        int size = ((type & 2) != 0 ? 0x10 : 0) | ((type & 1) != 0 ? 0x01 : 0);
        write(new byte[]{0x1D, 0x21, (byte) size});
    }

    public static void outBlankLines(int lines) throws IOException {
        for (int i = 0; i < lines; i++) {
            write(new byte[]{0x0A});
        }
    }

    public static void outDashLine() throws IOException {
        outLine('-');
    }

    public static void outSolidLine() throws IOException {
        outLine('=');
    }

    private static void outLine(char c) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < LINE_COLUMNS; i++) {
            builder.append(c);
        }
        write(builder.append('\n').toString());
    }

    /** One table row: the first cell takes half the line, the others share the rest. */
    public static void outTable(String[] cells) throws IOException {
        int first = LINE_COLUMNS / 2;
        int other = cells.length > 1 ? (LINE_COLUMNS - first) / (cells.length - 1) : 0;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cells.length; i++) {
            String cell = cells[i] == null ? "" : cells[i];
            builder.append(cell);
            int width = cell.getBytes("GBK").length;
            for (int pad = (i == 0 ? first : other) - width; pad > 0 && i < cells.length - 1; pad--) {
                builder.append(' ');
            }
            if (i < cells.length - 1 && width >= (i == 0 ? first : other)) {
                builder.append(' ');
            }
        }
        write(builder.append('\n').toString());
    }

    /** A solid rule of the given dot width as a raster image (GS v 0); type 0 is 2 dots high, others 4. */
    public static byte[] initLine1(int width, int type) {
        int height = type == 0 ? 2 : 4;
        return raster(width, height, false);
    }

    /** A dashed rule of the given dot width as a raster image (GS v 0), 2 dots high. */
    public static byte[] initLine2(int width) {
        return raster(width, 2, true);
    }

    private static byte[] raster(int width, int height, boolean dashed) {
        int rowBytes = (width + 7) / 8;
        byte[] bytes = new byte[8 + rowBytes * height];
        bytes[0] = 0x1D;
        bytes[1] = 0x76;
        bytes[2] = 0x30;
        bytes[3] = 0x00;
        bytes[4] = (byte) (rowBytes & 0xFF);
        bytes[5] = (byte) (rowBytes >> 8);
        bytes[6] = (byte) (height & 0xFF);
        bytes[7] = (byte) (height >> 8);
        for (int i = 8; i < bytes.length; i++) {
            bytes[i] = (byte) (dashed ? 0xF0 : 0xFF);
        }
        return bytes;
    }
}

// Stand-in for the Gprinter SDK's EscCommand: builds real ESC/POS bytes for the commands the app calls.
package com.gprinter.command;

import java.nio.charset.Charset;
import java.util.Vector;

public class EscCommand {

    // The printer reads text in GB18030 (a superset of GBK).
    private static final Charset CHARSET = Charset.forName("GB18030");

    public enum JUSTIFICATION {
        LEFT(0), CENTER(1);

        private final byte mValue;

        JUSTIFICATION(int value) {
            mValue = (byte) value;
        }
    }

    public enum FONT {
        FONTA(0);

        private final byte mValue;

        FONT(int value) {
            mValue = (byte) value;
        }
    }

    public enum ENABLE {
        OFF, ON
    }

    private final Vector<Byte> mCommand = new Vector<Byte>();

    private void add(byte... bytes) {
        for (byte b : bytes) {
            mCommand.add(b);
        }
    }

    /** ESC @ */
    public void addInitializePrinter() {
        add((byte) 0x1B, (byte) '@');
    }

    /** ESC d n: print the buffer and feed n lines. */
    public void addPrintAndFeedLines(byte n) {
        add((byte) 0x1B, (byte) 'd', n);
    }

    /** LF */
    public void addPrintAndLineFeed() {
        add((byte) 0x0A);
    }

    /** DLE EOT 1: real-time printer status. */
    public void addQueryPrinterStatus() {
        add((byte) 0x10, (byte) 0x04, (byte) 1);
    }

    /** ESC a n */
    public void addSelectJustification(JUSTIFICATION justification) {
        add((byte) 0x1B, (byte) 'a', justification.mValue);
    }

    /** ESC ! n: font, emphasized (bit 3), double height (bit 4), double width (bit 5), underline (bit 7). */
    public void addSelectPrintModes(FONT font, ENABLE emphasized, ENABLE doubleHeight,
                                    ENABLE doubleWidth, ENABLE underline) {
        int n = font.mValue;
        if (emphasized == ENABLE.ON) {
            n |= 0x08;
        }
        if (doubleHeight == ENABLE.ON) {
            n |= 0x10;
        }
        if (doubleWidth == ENABLE.ON) {
            n |= 0x20;
        }
        if (underline == ENABLE.ON) {
            n |= 0x80;
        }
        add((byte) 0x1B, (byte) '!', (byte) n);
    }

    public void addText(String text) {
        add(text.getBytes(CHARSET));
    }

    public Vector<Byte> getCommand() {
        return mCommand;
    }
}

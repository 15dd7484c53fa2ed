package com.evvonia.cookprinter;

/**
 * ESC/POS commands of the network (kitchen) printer, as strings to be sent in ASCII.
 */
public class PrinterCMD {
    private static PrinterCMD sPrinterCMD;

    public static PrinterCMD getPritcmd() {
        if (sPrinterCMD == null) {
            sPrinterCMD = new PrinterCMD();
        }
        return sPrinterCMD;
    }

    /** Line feed. */
    public String CMD_Enter() {
        return "\n";
    }

    /** GS V 1: partial cut. */
    public String CMD_CutPage() {
        return "" + (char) 0x1D + (char) 0x56 + (char) 1;
    }

    /** ESC d n: print and feed n lines. */
    public String CMD_PageGO(int lines) {
        return "" + (char) 0x1B + (char) 0x64 + (char) lines;
    }
}

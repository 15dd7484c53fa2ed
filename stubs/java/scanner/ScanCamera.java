/*
 * Stand-in for the device's camera and the barcode decoder behind it (a device, not had here):
 * it "sees" whatever code a run holds in front of it with show(), and the scanner screen reads
 * that code once, as a camera decodes a barcode once.
 */
package scanner;

public final class ScanCamera {
    private static String sCode;

    public static synchronized void show(String code) {
        sCode = code;
    }

    public static synchronized String decode() {
        String code = sCode;
        sCode = null;
        return code;
    }
}

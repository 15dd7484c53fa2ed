package com.evvonia.utils;

/**
 * Guards a button against a second tap: a click that comes within the interval of the last
 * accepted click counts as a double click.
 */
public class NoDoubleClickUtils {
    private static final int DEFAULT_INTERVAL = 1000;
    private static long sLastClickTime;

    public static boolean isDoubleClick() {
        return isDoubleClick(DEFAULT_INTERVAL);
    }

    public static synchronized boolean isDoubleClick(int intervalMs) {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime < intervalMs) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}

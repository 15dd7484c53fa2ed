// Stand-in for SmartTable's FontStyle (com.github.huangyanbin:SmartTable), written from the app's callers:
// holds the default text size, in pixels, that every core.SmartTable draws with.
package com.bin.david.form.data.style;

public class FontStyle {
    private static int sDefaultTextSize = 30;

    public static void setDefaultTextSize(int textSize) {
        sDefaultTextSize = textSize;
    }

    public static int getDefaultTextSize() {
        return sDefaultTextSize;
    }
}

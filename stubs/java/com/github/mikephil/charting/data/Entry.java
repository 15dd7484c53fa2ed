// Stand-in for MPAndroidChart's Entry, old pre-3.0 API (Entry(value, xIndex)), written from the app's callers.
package com.github.mikephil.charting.data;

public class Entry {
    private final float mVal;

    public Entry(float val, int xIndex) {
        mVal = val;
    }

    public float getVal() {
        return mVal;
    }
}

// Stand-in for XCL-Charts' PieData, written from the app's callers: one slice of a DountChart, its
// label (hidden, as the app asks), its share of the whole ring in percent and its colour.
package org.xclcharts.chart;

public class PieData {
    private final float mPercentage;
    private final int mColor;

    public PieData(String label, float percentage, int color) {
        mPercentage = percentage;
        mColor = color;
    }

    public float getPercentage() {
        return mPercentage;
    }

    public int getColor() {
        return mColor;
    }
}

// Stand-in for MPAndroidChart's Legend, old pre-3.0 API (utils.Legend), written from the app's callers:
// how charts.PieChart draws its colour boxes and x labels right of the pie
// (the only position the app asks for); text size in sp, spaces in dp.
package com.github.mikephil.charting.utils;

public class Legend {
    public enum LegendPosition {
        RIGHT_OF_CHART_CENTER
    }

    private LegendPosition mPosition = LegendPosition.RIGHT_OF_CHART_CENTER;
    private float mTextSize = 9f;
    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 5f;

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public void setXEntrySpace(float space) {
        mXEntrySpace = space;
    }

    public float getXEntrySpace() {
        return mXEntrySpace;
    }

    public void setYEntrySpace(float space) {
        mYEntrySpace = space;
    }

    public float getYEntrySpace() {
        return mYEntrySpace;
    }
}

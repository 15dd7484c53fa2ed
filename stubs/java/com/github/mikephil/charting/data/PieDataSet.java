// Stand-in for MPAndroidChart's PieDataSet, old pre-3.0 API, written from the app's callers: the slice
// values with their colours (the label is not drawn), the gap between slices in degrees and how
// far a touched slice moves out in px.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<Entry> mYVals;
    private List<Integer> mColors = new ArrayList<>();
    private float mSliceSpace;
    private float mSelectionShift;

    public PieDataSet(List<Entry> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<Entry>() : yVals;
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor(int index) {
        return mColors == null || mColors.isEmpty() ? Color.GRAY : mColors.get(index % mColors.size());
    }

    public void setSliceSpace(float degrees) {
        mSliceSpace = degrees;
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    public void setSelectionShift(float shift) {
        mSelectionShift = shift;
    }

    public float getSelectionShift() {
        return mSelectionShift;
    }

    public float getYValueSum() {
        float sum = 0;
        for (Entry e : mYVals) {
            sum += e.getVal();
        }
        return sum;
    }
}

/*
 * Draws each value as a bar scaled against the largest value, with the value above the bar and its
 * label near the bottom edge. The lists are copied at construction, so later changes to the
 * caller's lists do not reach the chart.
 */
package com.evvonia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical bar chart: one bar per value, its label below and the value above it.
 */
public class BarChart02View extends View {
    private final List<String> mLabels;
    private final List<Double> mValues;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart02View(Context context, List<String> labels, List<Double> values) {
        super(context);
        mLabels = new ArrayList<>(labels);
        mValues = new ArrayList<>(values);
        mPaint.setTextSize(24);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mValues.size();
        if (count == 0) {
            return;
        }
        // max starts at 0 and null values count as 0, so when all values are 0 or null every bar
        // gets zero height and nothing is divided by zero.
        double max = 0;
        for (Double value : mValues) {
            max = Math.max(max, value != null ? value : 0);
        }
        // Each value gets an equal slot and its bar fills the middle half, e.g. width 400 with 4
        // values gives slots of 100 and bars from 25 to 75, 125 to 175, and so on.
        float slot = getWidth() / (float) count;
        float bottom = getHeight() - 40;
        float top = 40;
        for (int i = 0; i < count; i++) {
            double value = mValues.get(i) != null ? mValues.get(i) : 0;
            // The largest value's bar spans from 40 px below the top to 40 px above the bottom,
            // and the others are in proportion.
            float height = max > 0 ? (float) ((bottom - top) * value / max) : 0;
            float left = i * slot + slot / 4;
            mPaint.setColor(0xFF31C17B);
            canvas.drawRect(left, bottom - height, left + slot / 2, bottom, mPaint);
            mPaint.setColor(0xFF333333);
            canvas.drawText(String.valueOf(value), left, bottom - height - 8, mPaint);
            // Values without a label are drawn unlabelled, and labels past the last value are
            // never drawn.
            if (i < mLabels.size()) {
                canvas.drawText(mLabels.get(i), left, getHeight() - 10, mPaint);
            }
        }
    }
}

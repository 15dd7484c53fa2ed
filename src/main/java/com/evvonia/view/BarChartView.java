package com.evvonia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One horizontal bar of a ranking row with its value written after it; the bar's length is the
 * value against the largest value given, or fills the row when that is 0.
 */
public class BarChartView extends View {
    private final Double mValue;
    private final int mMax;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartView(Context context, Double value, int max) {
        super(context);
        mValue = value != null ? value : 0d;
        mMax = max;
        mPaint.setTextSize(28);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = String.valueOf(mValue);
        float room = getWidth() - mPaint.measureText(text) - 8;
        float length = mMax > 0 ? (float) (room * Math.min(1d, mValue / mMax)) : room;
        mPaint.setColor(0xFF31C17B);
        canvas.drawRect(0, getHeight() / 4f, Math.max(0, length), getHeight() * 3 / 4f, mPaint);
        mPaint.setColor(0xFF333333);
        canvas.drawText(text, Math.max(0, length) + 8, getHeight() / 2f + 10, mPaint);
    }
}

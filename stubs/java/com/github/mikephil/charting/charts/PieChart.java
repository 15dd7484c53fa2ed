// Stand-in for MPAndroidChart's PieChart, old pre-3.0 API, written from the app's callers: draws the
// slices of its PieData on a Canvas (values as percentages when asked), the hole with its centre text
// and the legend right of the pie. A drag turns the pie when rotation is enabled; a tap moves the
// touched slice out by the data set's selection shift.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;

import java.util.List;
import java.util.Locale;

/**
 * onDraw works everything out again from mData each time: the legend takes the right edge, the pie
 * gets the rest, and its radius is cut by the selection shift so that a pulled-out slice still
 * fits. onTouchEvent uses the centre kept from the last draw; a drag of more than two degrees
 * turns the pie, and a tap that did not move toggles the selection of the slice under it, which
 * the next draw pushes out along its middle angle.
 */
public class PieChart extends View {
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    private PieData mData;
    private String mNoDataText = "No chart data available.";
    /**
     * Empty by default, so no description is drawn until one is set, whereas the library's chart
     * starts with the text "Description" in its corner.
     */
    private String mDescription = "";
    private String mCenterText = "";
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private boolean mDrawXValues = true;
    private boolean mUsePercentValues;
    private boolean mRotationEnabled = true;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private float mRotationAngle = 270f;
    private float mPhase = 1f;
    private int mSelected = -1;

    private float mCenterX;
    private float mCenterY;
    private float mTouchAngle;
    private boolean mMoved;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(PieData data) {
        mData = data;
        mSelected = -1;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public void setCenterText(String text) {
        mCenterText = text;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
        invalidate();
    }

    public void setDrawXValues(boolean enabled) {
        mDrawXValues = enabled;
        invalidate();
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
        invalidate();
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    /** Percent of the pie's radius. */
    public void setHoleRadius(int percent) {
        mHoleRadius = percent;
        invalidate();
    }

    /** Percent of the pie's radius. */
    public void setTransparentCircleRadius(int percent) {
        mTransparentCircleRadius = percent;
        invalidate();
    }

    /** Degrees, clockwise from three o'clock, where the first slice starts. */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
        invalidate();
    }

    /** Grows the slices in over the longer of the two durations. */
    public void animateXY(int durationX, int durationY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float px(int unit, float value) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, 12));
        if (mData == null || mData.getDataSet() == null) {
            canvas.drawText(mNoDataText, getPaddingLeft() + width / 2, getPaddingTop() + height / 2, mTextPaint);
            return;
        }
        PieDataSet set = mData.getDataSet();
        List<Entry> entries = set.getYVals();
        List<String> labels = mData.getXVals();

        // legend right of the pie, vertically centred
        Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        legendPaint.setTextSize(px(TypedValue.COMPLEX_UNIT_SP, mLegend.getTextSize()));
        float box = legendPaint.getTextSize();
        float xSpace = px(TypedValue.COMPLEX_UNIT_DIP, mLegend.getXEntrySpace());
        float ySpace = px(TypedValue.COMPLEX_UNIT_DIP, mLegend.getYEntrySpace());
        float legendWidth = 0;
        for (String label : labels) {
            legendWidth = Math.max(legendWidth, box + xSpace + legendPaint.measureText(label));
        }
        float legendHeight = labels.size() * box + Math.max(0, labels.size() - 1) * ySpace;
        float legendLeft = getPaddingLeft() + width - legendWidth;
        float top = getPaddingTop() + (height - legendHeight) / 2;
        for (int i = 0; i < labels.size(); i++) {
            mPaint.setColor(set.getColor(i));
            canvas.drawRect(legendLeft, top, legendLeft + box, top + box, mPaint);
            legendPaint.setColor(Color.DKGRAY);
            canvas.drawText(labels.get(i), legendLeft + box + xSpace, top + box * 0.85f, legendPaint);
            top += box + ySpace;
        }

        // pie in the space left of the legend
        float pieWidth = width - (legendWidth > 0 ? legendWidth + xSpace : 0);
        float shift = set.getSelectionShift();
        float radius = Math.max(0, Math.min(pieWidth, height) / 2 - shift);
        mCenterX = getPaddingLeft() + pieWidth / 2;
        mCenterY = getPaddingTop() + height / 2;
        float sum = set.getYValueSum();
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sum == 0 ? 0 : entries.get(i).getVal() / sum * 360f * mPhase;
            float mid = (float) Math.toRadians(angle + sweep / 2);
            float dx = i == mSelected ? (float) Math.cos(mid) * shift : 0;
            float dy = i == mSelected ? (float) Math.sin(mid) * shift : 0;
            mOval.set(mCenterX - radius + dx, mCenterY - radius + dy, mCenterX + radius + dx, mCenterY + radius + dy);
            mPaint.setColor(set.getColor(i));
            float gap = Math.min(set.getSliceSpace(), sweep / 2);
            canvas.drawArc(mOval, angle + gap / 2, sweep - gap, true, mPaint);
            angle += sweep;
        }
        if (mDrawHole) {
            mPaint.setColor(Color.WHITE);
            mPaint.setAlpha(100);
            canvas.drawCircle(mCenterX, mCenterY, radius * mTransparentCircleRadius / 100f, mPaint);
            mPaint.setAlpha(255);
            canvas.drawCircle(mCenterX, mCenterY, radius * mHoleRadius / 100f, mPaint);
        }

        // slice values (and x labels when asked) in the middle of each ring segment
        float valueRadius = mDrawHole ? radius * (1 + mHoleRadius / 100f) / 2 : radius * 0.6f;
        mTextPaint.setColor(Color.WHITE);
        angle = mRotationAngle;
        for (int i = 0; i < entries.size() && mPhase == 1f; i++) {
            float val = entries.get(i).getVal();
            float sweep = sum == 0 ? 0 : val / sum * 360f;
            double mid = Math.toRadians(angle + sweep / 2);
            float x = mCenterX + (float) Math.cos(mid) * valueRadius;
            float y = mCenterY + (float) Math.sin(mid) * valueRadius;
            String text = mUsePercentValues
                    ? String.format(Locale.US, "%.1f %%", sum == 0 ? 0 : val / sum * 100) : String.valueOf(val);
            canvas.drawText(text, x, y, mTextPaint);
            if (mDrawXValues && i < labels.size()) {
                canvas.drawText(labels.get(i), x, y + mTextPaint.getTextSize(), mTextPaint);
            }
            angle += sweep;
        }

        if (mDrawCenterText && mCenterText != null) {
            mTextPaint.setColor(Color.DKGRAY);
            String[] lines = mCenterText.split("\n");
            float lineHeight = mTextPaint.getTextSize() * 1.2f;
            float y = mCenterY - (lines.length - 1) * lineHeight / 2 + mTextPaint.getTextSize() / 3;
            for (String line : lines) {
                canvas.drawText(line, mCenterX, y, mTextPaint);
                y += lineHeight;
            }
        }
        if (mDescription != null && !mDescription.isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), mTextPaint);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    private float touchAngle(float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getDataSet() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchAngle = touchAngle(event.getX(), event.getY());
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float now = touchAngle(event.getX(), event.getY());
                if (Math.abs(now - mTouchAngle) > 2) {
                    mMoved = true;
                    if (mRotationEnabled) {
                        mRotationAngle += now - mTouchAngle;
                        mTouchAngle = now;
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    selectSliceAt(touchAngle(event.getX(), event.getY()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void selectSliceAt(float touchAngle) {
        PieDataSet set = mData.getDataSet();
        float sum = set.getYValueSum();
        float a = ((touchAngle - mRotationAngle) % 360 + 360) % 360;
        int touched = -1;
        float start = 0;
        for (int i = 0; i < set.getYVals().size() && sum > 0; i++) {
            float sweep = set.getYVals().get(i).getVal() / sum * 360f;
            if (a >= start && a < start + sweep) {
                touched = i;
                break;
            }
            start += sweep;
        }
        mSelected = touched == mSelected ? -1 : touched;
        invalidate();
    }
}

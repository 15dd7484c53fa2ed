// Stand-in for XCL-Charts' DountChart, written from the app's callers: draws a ring of PieData
// slices (each sweeping its percentage of 360 degrees, from twelve o'clock) inside the chart range
// less its padding, with the centre text in the hole and the PlotAttrInfo texts.
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.info.PlotAttrInfo;

import java.util.LinkedList;
import java.util.List;

public class DountChart {
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PlotAttrInfo mPlotAttrInfo = new PlotAttrInfo();
    private final RectF mOval = new RectF();

    private List<PieData> mDataSource = new LinkedList<>();
    private String mCenterText = "";
    private float mInnerRadius = 0.8f;
    private int mWidth;
    private int mHeight;
    private int mPaddingLeft;
    private int mPaddingTop;
    private int mPaddingRight;
    private int mPaddingBottom;

    public DountChart() {
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setChartRange(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        mPaddingLeft = left;
        mPaddingTop = top;
        mPaddingRight = right;
        mPaddingBottom = bottom;
    }

    public void setDataSource(LinkedList<PieData> dataSource) {
        mDataSource = dataSource;
    }

    public void setCenterText(String text) {
        mCenterText = text;
    }

    /** Radius of the hole as a fraction of the ring's outer radius. */
    public void setInnerRadius(float fraction) {
        mInnerRadius = fraction;
    }

    public Paint getCenterTextPaint() {
        return mCenterTextPaint;
    }

    /** Slice labels are hidden, the only style the app asks for. */
    public void setLabelStyle(XEnum.SliceLabelStyle style) {
    }

    public PlotAttrInfo getPlotAttrInfo() {
        return mPlotAttrInfo;
    }

    public void render(Canvas canvas) {
        float width = mWidth - mPaddingLeft - mPaddingRight;
        float height = mHeight - mPaddingTop - mPaddingBottom;
        float radius = Math.min(width, height) / 2;
        if (radius <= 0) {
            return;
        }
        float cx = mPaddingLeft + width / 2;
        float cy = mPaddingTop + height / 2;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = -90;
        for (PieData slice : mDataSource) {
            float sweep = slice.getPercentage() * 3.6f;
            mSlicePaint.setColor(slice.getColor());
            canvas.drawArc(mOval, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }
        mSlicePaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * mInnerRadius, mSlicePaint);
        if (mCenterText != null) {
            canvas.drawText(mCenterText, cx, cy, mCenterTextPaint);
        }
        mPlotAttrInfo.render(canvas, cx, cy, radius);
    }
}

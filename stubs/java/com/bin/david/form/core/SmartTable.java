// Stand-in for SmartTable's table view (com.github.huangyanbin:SmartTable), written from the app's callers:
// draws one row per item of its data, one column per @SmartColumn field (in id order), with the
// optional table title, column letters, column titles and row numbers that its TableConfig asks for.
// Cells of an autoMerge column that repeat the cell above are merged into one. Totals are not drawn.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.data.style.FontStyle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SmartTable<T> extends View {
    private final TableConfig mConfig = new TableConfig(this);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final float mDensity;

    private String mTableName = "";
    private final List<Field> mFields = new ArrayList<>();
    private final List<String[]> mRows = new ArrayList<>();
    private float[] mColumnWidths = new float[0];

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(1);
    }

    public TableConfig getConfig() {
        return mConfig;
    }

    public void setData(List<T> data) {
        mFields.clear();
        mRows.clear();
        mTableName = "";
        if (data != null && !data.isEmpty()) {
            Class<?> type = data.get(0).getClass();
            com.bin.david.form.annotation.SmartTable table =
                    type.getAnnotation(com.bin.david.form.annotation.SmartTable.class);
            if (table != null) {
                mTableName = table.name();
            }
            for (Field field : type.getDeclaredFields()) {
                if (field.getAnnotation(SmartColumn.class) != null) {
                    field.setAccessible(true);
                    mFields.add(field);
                }
            }
            Collections.sort(mFields, new Comparator<Field>() {
                @Override
                public int compare(Field a, Field b) {
                    return a.getAnnotation(SmartColumn.class).id() - b.getAnnotation(SmartColumn.class).id();
                }
            });
            for (T item : data) {
                String[] row = new String[mFields.size()];
                for (int i = 0; i < row.length; i++) {
                    try {
                        Object value = mFields.get(i).get(item);
                        row[i] = value == null ? "" : String.valueOf(value);
                    } catch (IllegalAccessException e) {
                        row[i] = "";
                    }
                }
                mRows.add(row);
            }
        }
        requestLayout();
        invalidate();
    }

    private float padding() {
        return 8 * mDensity;
    }

    private float textHeight() {
        mTextPaint.setTextSize(FontStyle.getDefaultTextSize());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private float rowHeight() {
        float height = textHeight() + 2 * padding();
        for (Field field : mFields) {
            height = Math.max(height, field.getAnnotation(SmartColumn.class).minHeight() * mDensity);
        }
        return height;
    }

    private float titleRowHeight() {
        return textHeight() + 2 * mConfig.mColumnTitleVerticalPadding;
    }

    private float sequenceWidth() {
        return mConfig.mShowYSequence ? mTextPaint.measureText(String.valueOf(mRows.size())) + 2 * padding() : 0;
    }

    private void measureColumns() {
        mTextPaint.setTextSize(FontStyle.getDefaultTextSize());
        mColumnWidths = new float[mFields.size()];
        float total = sequenceWidth();
        for (int i = 0; i < mColumnWidths.length; i++) {
            float width = mConfig.mShowColumnTitle
                    ? mTextPaint.measureText(mFields.get(i).getAnnotation(SmartColumn.class).name()) : 0;
            for (String[] row : mRows) {
                width = Math.max(width, mTextPaint.measureText(row[i]));
            }
            mColumnWidths[i] = width + 2 * padding();
            total += mColumnWidths[i];
        }
        if (mColumnWidths.length > 0 && total < mConfig.mMinTableWidth) {
            float extra = (mConfig.mMinTableWidth - total) / mColumnWidths.length;
            for (int i = 0; i < mColumnWidths.length; i++) {
                mColumnWidths[i] += extra;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureColumns();
        float width = sequenceWidth();
        for (float w : mColumnWidths) {
            width += w;
        }
        float height = mRows.size() * rowHeight();
        if (mConfig.mShowTableTitle) height += titleRowHeight();
        if (mConfig.mShowXSequence) height += titleRowHeight();
        if (mConfig.mShowColumnTitle) height += titleRowHeight();
        setMeasuredDimension(resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * The whole table is drawn at once from the view's padding origin, with no scrolling or
     * zooming, unlike the library's SmartTable, which can scroll and zoom its table.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mFields.isEmpty()) {
            return;
        }
        measureColumns();
        float left = getPaddingLeft();
        float seq = sequenceWidth();
        float right = left + seq;
        for (float w : mColumnWidths) {
            right += w;
        }
        float y = getPaddingTop();
        float title = titleRowHeight();
        if (mConfig.mShowTableTitle) {
            drawCell(canvas, mTableName, left, y, right, y + title);
            y += title;
        }
        if (mConfig.mShowXSequence) {
            float x = left + seq;
            for (int i = 0; i < mColumnWidths.length; i++) {
                drawCell(canvas, String.valueOf((char) ('A' + i)), x, y, x + mColumnWidths[i], y + title);
                x += mColumnWidths[i];
            }
            y += title;
        }
        if (mConfig.mShowColumnTitle) {
            float x = left + seq;
            for (int i = 0; i < mColumnWidths.length; i++) {
                drawCell(canvas, mFields.get(i).getAnnotation(SmartColumn.class).name(), x, y, x + mColumnWidths[i], y + title);
                x += mColumnWidths[i];
            }
            y += title;
        }
        float rowHeight = rowHeight();
        if (mConfig.mShowYSequence) {
            for (int r = 0; r < mRows.size(); r++) {
                drawCell(canvas, String.valueOf(r + 1), left, y + r * rowHeight, left + seq, y + (r + 1) * rowHeight);
            }
        }
        float x = left + seq;
        for (int c = 0; c < mColumnWidths.length; c++) {
            boolean merge = mFields.get(c).getAnnotation(SmartColumn.class).autoMerge();
            int r = 0;
            while (r < mRows.size()) {
                int end = r + 1;
                while (merge && end < mRows.size() && mRows.get(end)[c].equals(mRows.get(r)[c])) {
                    end++;
                }
                drawCell(canvas, mRows.get(r)[c], x, y + r * rowHeight, x + mColumnWidths[c], y + end * rowHeight);
                r = end;
            }
            x += mColumnWidths[c];
        }
    }

    private void drawCell(Canvas canvas, String text, float l, float t, float r, float b) {
        canvas.drawLine(l, t, r, t, mLinePaint);
        canvas.drawLine(l, b, r, b, mLinePaint);
        canvas.drawLine(l, t, l, b, mLinePaint);
        canvas.drawLine(r, t, r, b, mLinePaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(text, (l + r) / 2, (t + b) / 2 - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}

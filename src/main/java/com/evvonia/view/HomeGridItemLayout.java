/*
 * Measures each grid item as a square whose side is a third of the parent's height inside its
 * padding, ignoring the measure specs passed in.
 */
package com.evvonia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

/**
 * 子项宽高均取父容器去掉上下内边距后高度的三分之一。
 */
public class HomeGridItemLayout extends RelativeLayout {

    public HomeGridItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeGridItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomeGridItemLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewParent parent = getParent();
        int paddingT = 0;
        int paddingB = 0;
        int measuredH = 0;
        // The parent's height comes from its last measurement; if the parent is not a ViewGroup,
        // all values stay 0 and the item measures 0 by 0.
        if (parent instanceof ViewGroup) {
            paddingT = ((ViewGroup) parent).getPaddingTop();
            paddingB = ((ViewGroup) parent).getPaddingBottom();
            measuredH = ((ViewGroup) parent).getMeasuredHeight();
        }

        int h = measuredH - (paddingT + paddingB);
        // For example, a parent 330 px tall with 15 px top and bottom padding gives 300, so the
        // item is 100 by 100; integer division drops any remainder.
        int childW = h / 3;
        setMeasuredDimension(childW, childW);
    }
}

/*
 * Shows a short white label on a rounded coloured background and lays it over a target view by
 * making both children of one FrameLayout. Empty text hides it, and its gravity places it in a
 * corner of that FrameLayout, top-right by default.
 */
package com.evvonia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small text badge drawn over a corner of another view.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // These are FrameLayout params from the start, which is the type setBadgeGravity casts
        // them to.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setBackground(9, Color.RED);
    }

    /** The badge shows only while it has text. */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setBackground(int dipRadius, int badgeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dipToPx(dipRadius));
        drawable.setColor(badgeColor);
        setBackgroundDrawable(drawable);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Puts the target view and this badge in one FrameLayout, in the target's place in its parent.
     */
    public void setTargetView(View target) {
        // Detaching first lets the badge move from one target to another.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewParent parent = target == null ? null : target.getParent();
        if (!(parent instanceof ViewGroup)) {
            // With no target, or a parent that is not a ViewGroup, the badge stays detached.
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        if (group instanceof FrameLayout) {
            // Added last in a FrameLayout, the badge draws above the target.
            group.addView(this);
            return;
        }
        int index = group.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        group.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        // The wrapper takes the target's index and layout params, so the surrounding layout keeps
        // the same position and size.
        group.addView(container, index, params);
        container.addView(target);
        container.addView(this);
    }

    private int dipToPx(float dip) {
        // Adding 0.5 rounds to the nearest pixel; at density 1.5 the default radius of 9 dip
        // becomes 14 px.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}

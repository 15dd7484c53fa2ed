/*
 * Draws a dot at (mX, mY) and moves it from the start point to the end point along a quadratic
 * Bezier curve over 500 ms, redrawing on each step, then detaches itself. Both points must be set
 * first; otherwise startBeizerAnimation does nothing.
 */
package com.evvonia.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

/**
 * The dot that flies from a tapped product to the cart count along a quadratic Bezier curve; it
 * removes itself from its parent when it lands.
 */
public class ShoppingCartAnimationView extends View {
    private static final int RADIUS = 16;
    private Point mStartPosition;
    private Point mEndPosition;
    private float mX;
    private float mY;
    private Paint mPaint;

    public ShoppingCartAnimationView(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.RED);
    }

    public void setStartPosition(Point startPosition) {
        mStartPosition = startPosition;
        // The dot is drawn at the start point until the animation begins.
        mX = startPosition.x;
        mY = startPosition.y;
    }

    public void setEndPosition(Point endPosition) {
        mEndPosition = endPosition;
    }

    public void startBeizerAnimation() {
        if (mStartPosition == null || mEndPosition == null) {
            return;
        }
        // The control point lies above the start, at the end's horizontal position.
        final float controlX = (mStartPosition.x + mEndPosition.x) / 2f;
        // The control point is halfway between the two x positions and 200 px above the higher of
        // the two points, so the path arcs upward; from (100, 500) to (300, 900) it is (200, 300).
        final float controlY = Math.min(mStartPosition.y, mEndPosition.y) - 200;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                float u = 1 - t;
                // At t = 0.5 the weights are 0.25, 0.5 and 0.25, so that example puts the dot at
                // (200, 500).
                mX = u * u * mStartPosition.x + 2 * u * t * controlX + t * t * mEndPosition.x;
                mY = u * u * mStartPosition.y + 2 * u * t * controlY + t * t * mEndPosition.y;
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A view that was never added has no parent and is left alone.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(ShoppingCartAnimationView.this);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mX and mY mark the top-left of the dot's 32 px square, so the centre is offset by the
        // radius.
        canvas.drawCircle(mX + RADIUS, mY + RADIUS, RADIUS, mPaint);
    }
}

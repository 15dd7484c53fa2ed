/*
 * Sees every touch before the ScrollView does. While the content is scrolled to an edge and the
 * finger pulls further outward, it shifts the content's translationY instead of scrolling;
 * mDragging records that state, and lifting or cancelling slides the content back.
 */
package com.evvonia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * A ScrollView whose content follows a drag past its top or bottom edge by half the distance and
 * springs back when the finger lifts.
 */
public class ReboundScrollView extends ScrollView {
    private static final int REBOUND_DURATION = 300;

    private View mContent;
    private float mLastY;
    private boolean mDragging;

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is moved; without a child the view behaves as a plain
            // ScrollView.
            mContent = getChildAt(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mContent == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                boolean atTop = getScrollY() == 0;
                boolean atBottom = getScrollY() + getHeight() >= mContent.getHeight();
                if (mDragging || (atTop && dy > 0) || (atBottom && dy < 0)) {
                    float old = mContent.getTranslationY();
                    // Half the finger's movement is applied, e.g. a 40 px pull down at the top
                    // shifts the content by 20 px.
                    float offset = old + dy / 2;
                    // dragged back past its place: the content scrolls normally again
                    if (old != 0 && Math.signum(offset) != Math.signum(old)) {
                        offset = 0;
                    }
                    mContent.setTranslationY(offset);
                    mDragging = offset != 0;
                    if (mDragging) {
                        // Consuming the move keeps the ScrollView from scrolling while the content
                        // is pulled.
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    reboundBack();
                    // Turning the lift into a cancel keeps the ScrollView and its children from
                    // acting on it, for example as a fling or a click.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void reboundBack() {
        float offset = mContent.getTranslationY();
        // The real translation is reset at once; the animation only shows the content sliding from
        // the old offset back to rest over 300 ms.
        mContent.setTranslationY(0);
        TranslateAnimation anim = new TranslateAnimation(0, 0, offset, 0);
        anim.setDuration(REBOUND_DURATION);
        mContent.startAnimation(anim);
        mDragging = false;
    }
}

// Stand-in for SmartRefreshLayout 1.0.x (scwang90, "Loadmore" spelling), written from the app's
// callers: hosts its content view. Pulling the content down past its top starts a refresh (spinner
// at the top, OnRefreshListener.onRefresh); pulling it up past its end starts a load-more (spinner
// at the bottom, OnLoadmoreListener.onLoadmore) unless load-more is disabled or finished. Each
// stays on until finishRefresh()/finishLoadmore().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final ProgressBar mHeader;
    private final ProgressBar mFooter;
    private final int mTouchSlop;
    private final float mTriggerDistance;

    private OnRefreshListener mOnRefreshListener;
    private OnLoadmoreListener mOnLoadmoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mEnableLoadmore = true;
    private boolean mLoadmoreFinished;
    private float mDownY;
    private boolean mDragging;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 60 * context.getResources().getDisplayMetrics().density;
        mHeader = new ProgressBar(context);
        mFooter = new ProgressBar(context);
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
        // The spinners are plain ProgressBars; the library draws its own header and footer views,
        // and an app can swap them for others.
        addView(mHeader, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        addView(mFooter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) {
                return child;
            }
        }
        return null;
    }

    /**
     * Returns nothing in this stub, while the library's setters, this one included, return the
     * layout so that calls can be chained.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mOnLoadmoreListener = listener;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    /** True when there is no more to load: pulling up then starts nothing. */
    public void setLoadmoreFinished(boolean finished) {
        mLoadmoreFinished = finished;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * This stub hides the spinner at once and returns nothing; the library animates the header
     * closed and returns the layout.
     */
    public void finishRefresh() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
    }

    public void finishLoadmore() {
        mLoading = false;
        mFooter.setVisibility(GONE);
    }

    private boolean canPullDown() {
        View content = getContent();
        return !mRefreshing && !mLoading && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View content = getContent();
        return !mRefreshing && !mLoading && mEnableLoadmore && !mLoadmoreFinished
                && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                mDragging = (dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp());
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View content = getContent();
        float offset = (event.getY() - mDownY) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (content != null && ((offset > 0 && canPullDown()) || (offset < 0 && canPullUp()))) {
                    content.setTranslationY(offset);
                }
                return true;
            // On release the content always snaps back to its place, even when a refresh or
            // load-more starts. The library instead keeps the content pushed aside with its header
            // or footer showing until the matching finish call.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                mDragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (offset >= mTriggerDistance && canPullDown()) {
                        startRefresh();
                    } else if (offset <= -mTriggerDistance && canPullUp()) {
                        startLoadmore();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeader.setVisibility(VISIBLE);
        mHeader.bringToFront();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        mLoading = true;
        mFooter.setVisibility(VISIBLE);
        mFooter.bringToFront();
        if (mOnLoadmoreListener != null) {
            mOnLoadmoreListener.onLoadmore(this);
        }
    }
}

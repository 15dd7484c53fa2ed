/*
 * Wraps a toolbar's title text and its back and more icons, binding all three through ButterKnife
 * from either a view or an activity. Callers then set text, images, visibility and click handling.
 * A constructor must have bound the fields before any method runs, because every method uses them.
 */
package com.evvonia.helper;

import android.app.Activity;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.R;

public class ToolbarHelper {
    @BindView(R.id.tv_tool_bar_title)
    public TextView  mTvTitle;
    @BindView(R.id.iv_tool_bar_back)
    public ImageView mIvBack;
    @BindView(R.id.iv_tool_bar_more)
    public ImageView mIvMore;

    public ToolbarHelper(@NonNull View view) {
        ButterKnife.bind(this, view);
    }

    public ToolbarHelper(@NonNull Activity act) {
        ButterKnife.bind(this, act);
    }

    /**
     * 事件
     *
     * @param listener
     */
    public void setOnClickListener(View.OnClickListener listener) {
        // One listener gets clicks from all three views, so checkIfBackToFinishAct can pick out
        // the back icon by its view ID.
        mIvBack.setOnClickListener(listener);
        mIvMore.setOnClickListener(listener);
        mTvTitle.setOnClickListener(listener);
    }


    public void setTitle(String text) {
        // Null or empty text is ignored, so the previous title stays in place instead of being
        // blanked.
        if (!TextUtils.isEmpty(text)) mTvTitle.setText(text);
    }

    public void setBackImage(@DrawableRes int resId) {
        mIvBack.setImageResource(resId);
    }

    public void setMoreImage(@DrawableRes int resId) {
        mIvMore.setImageResource(resId);
    }

    public void setTitle(@StringRes int resId) {
        mTvTitle.setText(resId);
    }


    public void setBackLeftInvisible() {
        // INVISIBLE keeps the icon's space in the layout, so the title does not shift.
        mIvBack.setVisibility(View.INVISIBLE);
    }

    public void setMoreRightInvisible() {
        mIvMore.setVisibility(View.INVISIBLE);
    }

    public void setBackToFinishActivity(@NonNull final Activity act) {
        // This replaces any listener that setOnClickListener gave the back icon.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.finish();
            }
        });
    }

    /**
     * 检测是否返回键点击事件，并且finish
     *
     * @param viewID
     */
    public boolean checkIfBackToFinishAct(int viewID, @NonNull final Activity act) {
        boolean flag = false;
        switch (viewID) {
            // Any other ID, such as the more icon or the title, returns false and leaves the
            // activity running.
            case R.id.iv_tool_bar_back:
                act.finish();
                flag = true;
                break;
        }
        return flag;
    }
}

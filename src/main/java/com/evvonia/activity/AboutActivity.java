/*
 * Shows the about-us layout under a toolbar that has a title and a hidden right-side action. This
 * activity is the toolbar's click listener, and a tap on the back icon finishes the screen.
 */
package com.evvonia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.helper.ToolbarHelper;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private ToolbarHelper mToolbarHelper;
    @BindView(R.id.rl_about_official_website)
    RelativeLayout mRlWebsite;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setMoreRightInvisible();
        mToolbarHelper.setOnClickListener(this);
        mToolbarHelper.setTitle(R.string.about_us);
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back icon is handled here, and any other id that reaches this listener
        // is ignored.
        switch (v.getId()) {
            case R.id.iv_tool_bar_back:
                finish();
                break;
        }
    }
}

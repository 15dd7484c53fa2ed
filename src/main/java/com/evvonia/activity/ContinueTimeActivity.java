/*
 * Shows a screen with only a toolbar, whose navigation icon closes the activity. onCreate must set
 * the content view before ButterKnife.bind, since binding looks up the toolbar in that layout, and
 * only after binding can setToolBar use mToolbar. The click handler required by
 * View.OnClickListener does nothing.
 */
package com.evvonia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.BaseActivity;
import com.evvonia.R;

public class ContinueTimeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tb_title)
    Toolbar mToolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_time);
        ButterKnife.bind(this, this);
        setToolBar();
    }

    private void setToolBar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}

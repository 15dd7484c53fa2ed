/*
 * Shows a daily business report whose content lives in one fragment in the container, with a tab
 * bar choosing which period it covers. onCreate builds the tabs first, then reuses a fragment
 * restored by the fragment manager or adds a new one. Selecting a tab passes its position plus one
 * to the fragment, so the four tabs map to types 1 to 4. The back view closes the screen.
 */
package com.evvonia.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.fragment.BillDailyAnalysisFragment;

public class BillDailyAnalysisActivity extends BaseToolbarActivity implements View.OnClickListener {

    private BillDailyAnalysisFragment mFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_management_daily);
        initView();
        // Only a recreated activity can already hold the fragment, so the lookup is skipped on a
        // first launch.
        if (savedInstanceState != null) {
            mFragment = (BillDailyAnalysisFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        }
        // A restored fragment is reused after recreation; a new one is added only when none exists.
        if (mFragment == null) {
            mFragment = new BillDailyAnalysisFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mFragment).commit();
        }
    }

    private void initView() {
        ((TextView)findViewById(R.id.tv_title_top)).setText("经营日报");
        TabLayout tab = (TabLayout) findViewById(R.id.tab_layout);
        tab.addTab(tab.newTab().setText("今日").setTag(0));
        tab.addTab(tab.newTab().setText("昨日").setTag(1));
        tab.addTab(tab.newTab().setText("本周").setTag(2));
        tab.addTab(tab.newTab().setText("其他").setTag(3));
        // The listener is attached after all tabs are added, so the automatic selection of the
        // first tab does not reach the fragment; it fires only on later changes, after onCreate
        // has set mFragment.
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The type comes from the position, not from the tag. For example, the third tab
                // is at position 2 and sends type 3.
                mFragment.setTabType(tab.getPosition() + 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}

/*
 * Shows a sales-analysis screen with four period tabs above a SalesAnalysisFragment. Selecting a
 * tab asks that fragment to reload its counts for the tab's position.
 */
package com.evvonia.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import butterknife.BindView;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.fragment.SalesAnalysisFragment;

public class SalesAnalysisActivity extends BaseToolbarActivity{
    private SalesAnalysisFragment salesAnalysisFragment;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_analysis);
        // The listener only reads salesAnalysisFragment when a tab is selected later, so creating
        // the fragment after initView still leaves the field set in time.
        initView();

        salesAnalysisFragment = (SalesAnalysisFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (salesAnalysisFragment == null) {
            salesAnalysisFragment = new SalesAnalysisFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container,salesAnalysisFragment).commit();
        }
    }

    private void initView() {
        setTitle("销售分析");
        // Tab positions 0 to 3 follow this order: today, yesterday, this month, other. These
        // positions are what getSalesAnalysisCount receives.
        mTabLayout.addTab(mTabLayout.newTab().setText("今日"));
        mTabLayout.addTab(mTabLayout.newTab().setText("昨日"));
        mTabLayout.addTab(mTabLayout.newTab().setText("本月"));
        mTabLayout.addTab(mTabLayout.newTab().setText("其他"));

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                salesAnalysisFragment.getSalesAnalysisCount(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so it does not trigger a reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}

/*
 * Shows commodity analysis in a fragment held in a container, with four period tabs above it.
 * onCreate builds the tabs, then reuses a fragment already in the container or adds a new one. A
 * tab selection passes the tab's position plus one to the fragment.
 */
package com.evvonia.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.fragment.CommodityAnalysisFragment;

public class CommodityAnalysisActivity extends BaseToolbarActivity {

    private CommodityAnalysisFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_analysis);
        initView();
        // The lookup runs on every create; on a first launch it finds nothing, and a new fragment
        // is added.
        fragment = (CommodityAnalysisFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment == null) {
            fragment = new CommodityAnalysisFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }

    private void initView() {
        setTitle("商品分析");
        TabLayout tab = (TabLayout) findViewById(R.id.tab_layout);
        tab.addTab(tab.newTab().setText("今日"));
        tab.addTab(tab.newTab().setText("昨日"));
        tab.addTab(tab.newTab().setText("本月"));
        tab.addTab(tab.newTab().setText("其他"));
        // Attached after the tabs are added, so the first tab's automatic selection is not
        // forwarded. The fragment learns of a tab only when the user changes it.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, selecting the third tab sends 3 to the fragment.
                fragment.setTab(tab.getPosition() + 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}

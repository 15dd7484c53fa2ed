/*
 * Adds four period tabs under the toolbar and passes the selected one to a single
 * MemberAnalysisFragment held in fl_container.
 */
package com.evvonia.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.fragment.MemberAnalysisFragment;

/**
 * Shows the member analysis fragment and switches its period through four tabs.
 */
public class MemberAnalysisActivity extends BaseToolbarActivity {

    private MemberAnalysisFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_analysis);
        initView();
        // After a recreation the framework restores the fragment itself, so it is looked up first
        // and only added when absent, which avoids a second copy in the container.
        fragment = (MemberAnalysisFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (fragment == null) {
            fragment = new MemberAnalysisFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }

    private void initView() {
        setTitle("会员分析");
        TabLayout tab = (TabLayout) findViewById(R.id.tab_layout);
        tab.addTab(tab.newTab().setText("今日"));
        tab.addTab(tab.newTab().setText("昨日"));
        tab.addTab(tab.newTab().setText("本月"));
        tab.addTab(tab.newTab().setText("其他"));
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab is not passed to the fragment.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions 0 to 3 become 1 to 4; for example, 本月 at position 2 sends 3.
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

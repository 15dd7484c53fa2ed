/*
 * Hosts ExpenditureReportFragment in fl_container under a row of four tabs. Selecting a tab passes
 * its position to the fragment's setSelectedTab. A ParseException from that call is printed and
 * the tab change is otherwise ignored.
 */
package com.evvonia.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.fragment.ExpenditureReportFragment;

import java.text.ParseException;

public class ExpenditureReportActivity extends BaseToolbarActivity {

    @BindView(R.id.fl_container)
    FrameLayout container;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    private ExpenditureReportFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expenditure_report);
        fragment = new ExpenditureReportFragment();
        // The fragment is created and committed here once, and tab callbacks reach it through the
        // fragment field.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        initView();
    }

    private void initView() {
        setTitle("支出明细");
        // Tab positions follow this order: 0 today, 1 yesterday, 2 this week, 3 other. Adding the
        // first tab selects it before the listener is set, so position 0 is not forwarded at
        // start, and reselecting a tab does nothing.
        mTabLayout.addTab(mTabLayout.newTab().setText("今日"));
        mTabLayout.addTab(mTabLayout.newTab().setText("昨日"));
        mTabLayout.addTab(mTabLayout.newTab().setText("本周"));
        mTabLayout.addTab(mTabLayout.newTab().setText("其他"));
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    fragment.setSelectedTab(tab.getPosition());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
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

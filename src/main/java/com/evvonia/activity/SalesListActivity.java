/*
 * Shows sales records in a fragment under a row of four period tabs, and opens a filter screen
 * whose results replace the fragment's list. Selecting a tab passes its index to the fragment. The
 * filter icon starts SalesFilterActivity for a result, and only an OK result with records reaches
 * the fragment. RESULT_NO_DATA is public so the filter screen can report a null response with it.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.bean.recharge.SaleRecord;
import com.evvonia.fragment.SalesListPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售记录
 */
public class SalesListActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.iv_filter)
    ImageView mSalesFilter;
    @BindView(R.id.fragment)
    FrameLayout mFragment;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    /**
     * Request code matched in onActivityResult to recognise the filter screen's reply.
     */
    private final int REQUESTCODE_FILTER = 0x0004;

    private ArrayList<Parcelable> searchResultView;

    private SalesListPagerFragment salesListPagerFragment;

    /**
     * The value 3 is distinct from RESULT_OK (-1), RESULT_CANCELED (0) and RESULT_FIRST_USER (1).
     */
    public static final int RESULT_NO_DATA = 0x00000003;
    List<SaleRecord> saleRecordList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_list);

        // Created before initView so that the tab listener, which calls into it, never sees null.
        salesListPagerFragment = new SalesListPagerFragment();

        setupToolbar();
        initView();

        // replace puts the fragment into the FrameLayout, and commit schedules that change rather
        // than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, salesListPagerFragment).commit();
    }

    private void initView() {
        mSalesFilter.setOnClickListener(this);
        // Tabs are added in this order, so positions 0 to 3 reach the fragment in the same order.
        mTabLayout.addTab(mTabLayout.newTab().setText("今日"));
        mTabLayout.addTab(mTabLayout.newTab().setText("昨日"));
        mTabLayout.addTab(mTabLayout.newTab().setText("本周"));
        mTabLayout.addTab(mTabLayout.newTab().setText("其他"));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a change of tab reaches the fragment. Tapping the current tab again goes to
                // onTabReselected, which does nothing.
                salesListPagerFragment.getSalesListCount(tab.getPosition());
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_filter:
                startActivityForResult(new Intent(this, SalesFilterActivity.class), REQUESTCODE_FILTER);
                break;
        }
    }

    private void setupToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the filter request is handled: its records replace the list shown.
        // RESULT_NO_DATA and cancellation fall through.
        if (requestCode == REQUESTCODE_FILTER && resultCode == RESULT_OK) {
            salesListPagerFragment.showFilterResult(data.<SaleRecord>getParcelableArrayListExtra("SaleRecordList"));
        }
    }

}

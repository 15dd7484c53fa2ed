/*
 * Lets the user pick one tag from each of two rows, then loads matching sales records and hands
 * them back to the activity that started this screen. Each tag tap stores its position in paystyle
 * or consumtype. Confirm builds request parameters from those two indices and subscribes to the
 * model's result. The first result closes the screen: with RESULT_OK and the records, or with
 * SalesListActivity.RESULT_NO_DATA when the result is null.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.api.ApiParamsManager;
import com.evvonia.bean.recharge.SaleRecord;
import com.evvonia.bean.recharge.SaleRecord2;
import com.evvonia.helper.ToolbarHelper;
import com.evvonia.model.Impl.ChargeModelImp;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscriber;

public class SalesFilterActivity extends BaseToolbarActivity implements View.OnClickListener {

    @BindView(R.id.tab_layout_birthday)
    TagFlowLayout mTabBirthday;
    @BindView(R.id.tab_layout_saves)
    TagFlowLayout mTabSaves;
    @BindView(R.id.tv_clear_selected)
    TextView mClearSelected;
    @BindView(R.id.tv_confirm)
    TextView mConfirm;
    private String[] birthdayArr = new String[]{"全部方式", "现金支付", "微信支付", "支付宝支付", "储值卡支付"};
    private String[] savesArr = new String[]{"全部消费", "会员消费", "散客消费"};
    /**
     * Indices of the chosen tags. Both start at 0, the first tag in each row, so confirming
     * without tapping asks for the first option of each row.
     */
    private int paystyle, consumtype;
    private ChargeModelImp model;
    private ToolbarHelper mToolbarHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_filter);

        if (null == model) model = new ChargeModelImp();

        initView();
        tabClickEvents();
    }

    private void initView() {
        // Binding must come before the listener and adapter lines below, because they read the
        // bound fields.
        ButterKnife.bind(this, this);
        mConfirm.setOnClickListener(this);
        mClearSelected.setOnClickListener(this);

        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setMoreRightInvisible();
        mToolbarHelper.setTitle(R.string.title_associator_filter);
        // Toolbar clicks arrive in this class's onClick, next to the confirm and clear buttons.
        mToolbarHelper.setOnClickListener(this);

        // Each row gets its own adapter over its string array, so tag position i is index i in
        // that array and is sent to the request as that number.
        mTabBirthday.setAdapter(new MyTabAdapter(birthdayArr, mTabBirthday));
        mTabSaves.setAdapter(new MyTabAdapter(savesArr, mTabSaves));
    }

    private void tabClickEvents() {
        mTabBirthday.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Only the latest tapped position is kept. Nothing here reads whether the tag is
                // now checked, so tapping the same tag again leaves the value unchanged.
                paystyle = position;
                return true;
            }
        });
        mTabSaves.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                consumtype = position;
                return true;
            }
        });
    }


    /**
     * Called from the confirm click. The fixed values 1 and 20 are passed alongside the two tag
     * indices. The subscription is added to the base class's composite, where it is held with the
     * activity's other subscriptions.
     */
    public void getSalesListByFilters() {

        Map<String, Object> map = ApiParamsManager.getSalesListByFilters(1, 20, paystyle, consumtype);

        getCompositeSubscription().add(model.getSalesListByFilters(map)
                .subscribe(new Subscriber<SaleRecord2>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SaleRecord2 saleRecord2) {
                        // The result goes back on the intent that started this screen, so the
                        // caller's onActivityResult receives the records under the key
                        // SaleRecordList.
                        Intent intent = getIntent();
                        if (saleRecord2 != null) {
                            // Copies the records into an ArrayList, the type
                            // putParcelableArrayListExtra takes.
                            ArrayList<SaleRecord> list = new ArrayList<>(saleRecord2.list);
                            intent.putParcelableArrayListExtra("SaleRecordList", list);
                            setResult(RESULT_OK, intent);
                        } else if (saleRecord2 == null) {
                            // This branch sets only a result code and no intent, so the caller
                            // gets null data with RESULT_NO_DATA.
                            setResult(SalesListActivity.RESULT_NO_DATA);
                        }

                        // Both branches close the screen after the first result. Errors, and
                        // completion with no item, leave the screen open and set no result.
                        finish();

                    }
                }));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                getSalesListByFilters();
                break;

            case R.id.iv_tool_bar_back:
                // Finishing without setResult gives the caller RESULT_CANCELED.
                SalesFilterActivity.this.finish();
                break;
            case R.id.tv_clear_selected:
                // Rebuilds both tag rows from their adapters. paystyle and consumtype return to
                // 0, the first tag.
                mTabBirthday.onChanged();
                mTabSaves.onChanged();
                paystyle = 0;
                consumtype = 0;
                break;
        }
    }

    private class MyTabAdapter extends TagAdapter<String> {

        private LayoutInflater inflater;
        private TagFlowLayout mFlowLayout;

        public MyTabAdapter(String[] datas, TagFlowLayout mFlowLayout) {
            super(datas);
            inflater = LayoutInflater.from(SalesFilterActivity.this);
            this.mFlowLayout = mFlowLayout;
        }

        @Override
        public View getView(FlowLayout parent, int position, String s) {
            // attachToRoot is false, so the inflater returns the inflated TextView itself rather
            // than the parent, which the cast needs. The flow layout still supplies the layout
            // parameters.
            TextView tv = (TextView) inflater.inflate(R.layout.item_tab_tv,
                    mFlowLayout, false);
            tv.setText(s);
            return tv;
        }
    }
}

/*
 * Screen for entering a card's recharge money and count and for picking a category, an end date
 * and a payment type, all held in bound views and a few fields. onCreate binds the views, then
 * setToolBar and initView attach the listeners. onClick sends taps to a reused payment bottom
 * sheet, a reused date dialog, or the category picker started for a result. The picker's reply
 * comes back in onActivityResult under request code 272, and the date dialog's buttons come back
 * through the DialogInterface onClick, which stores the date.
 */
package com.evvonia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.bean.product.FirstCategory;
import com.evvonia.utils.ViewUtil;
import com.evvonia.view.StrongBottomSheetDialog;

public class NewMeterardActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {

    @BindView(R.id.et_associator_recharge_money)
    EditText mEtRechargeMoney;
    @BindView(R.id.et_associator_recharge_counts)
    EditText mEtRechargeCounts;
    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.tv_choose_project)
    TextView chooseProject;//选择课程
    @BindView(R.id.tv_associator_end_time)
    TextView tvEndTime;//结束时间
    @BindView(R.id.tv_remember)
    TextView remmeber;//记住
    @BindView(R.id.rl_end_time)
    RelativeLayout RlEndTime;//设置结束时间
    @BindView(R.id.tv_associator_recharge_payment_type)
    TextView mTvPaymentType;
    @BindView(R.id.btn_associator_new_meter_confirm)
    Button mBtnConfirm;

    /**
     * Built on the first tap of the payment-type view and reused afterwards, so its option
     * listener is attached only once.
     */
    private StrongBottomSheetDialog mBottomDialog = null;
    private AlertDialog mDialog;
    private DatePicker mDatePicker;
    /**
     * These stay -1 until the date dialog's positive button is pressed, and mMonth then holds a
     * 1-based month.
     */
    private int mYear = -1;
    private int mMonth = -1;
    private int mDate = -1;
    /**
     * Set from the chosen category: its own productcategory_id when that is positive, otherwise
     * sv_psc_parentid.
     */
    private int productcategory_id;
    private FirstCategory mProductCategory = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_meter_card);

        // Binding must come after setContentView so the ids resolve, and before setToolBar and
        // initView, which dereference the bound fields.
        ButterKnife.bind(this, this);
        setToolBar();

        initView();
    }

    private void initView() {
        mProductCategory = new FirstCategory();
        chooseProject.setOnClickListener(this);
        remmeber.setOnClickListener(this);

        mEtRechargeMoney.setOnClickListener(this);
        mEtRechargeCounts.setOnClickListener(this);

        tvEndTime.setOnClickListener(this);
        mTvPaymentType.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        mEtRechargeMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit of the money field is copied whole into the counts field, so typing
                // 50 into money leaves 50 in counts. The counts watcher does nothing, so editing
                // counts never flows back into money.
                mEtRechargeCounts.setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtRechargeCounts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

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
        switch (view.getId()) {
            case R.id.tv_associator_recharge_payment_type:
                // The sheet and its listener are created once, and later taps only show the
                // existing sheet.
                if (mBottomDialog == null) {
                    mBottomDialog = new StrongBottomSheetDialog(this);
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each option writes its label into mTvPaymentType and dismisses the
                            // sheet; any other id leaves both untouched.
                            switch (view.getId()) {
                                case R.id.tv_cash_payment:
                                    mTvPaymentType.setText("现金");
                                    mBottomDialog.dismiss();
                                    break;
                                case R.id.tv_bank_card_payment:
                                    mTvPaymentType.setText("银行卡");
                                    mBottomDialog.dismiss();
                                    break;
                                case R.id.tv_alipay_payment:
                                    mTvPaymentType.setText("支付宝");
                                    mBottomDialog.dismiss();
                                    break;
                                case R.id.tv_wechat_payment:
                                    mTvPaymentType.setText("微信");
                                    mBottomDialog.dismiss();
                                    break;
                            }
                        }
                    };

                    ViewUtil.createSelectPaymentDialog(mBottomDialog, this, listener);
                }
                mBottomDialog.show();
                break;
            case R.id.tv_associator_end_time:
                // The DatePicker and the dialog are created once, so reopening shows the date last
                // left on the picker. Both buttons use this activity as their listener, so the
                // choice is handled by onClick(DialogInterface, int).
                if (mDialog == null) {
                    mDatePicker = new DatePicker(this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setPositiveButton(R.string.card_input_dialog_confirm, this);
                    builder.setNegativeButton(R.string.card_input_dialog_cancel, this);
                    builder.setView(mDatePicker);

                    mDialog = builder.create();
                }
                mDialog.show();
                break;
            case R.id.tv_choose_project:
                // 272 is the request code that onActivityResult checks, so changing one means
                // changing the other.
                CommodityClassifyActivity.startActivityForChooseClassify(this, 272);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 272) {
            FirstCategory category = CommodityClassifyActivity.getCategoryFromResult(resultCode, data);
            // A result counts only when it is non-null and carries a subcategory or category name.
            // A non-null category with both names empty is ignored and shows no message.
            if (category != null && (!TextUtils.isEmpty(category.sv_psc_name) || !TextUtils.isEmpty(category.sv_pc_name))) {
                this.mProductCategory = category;
                // For example, productcategory_id 0 and sv_psc_parentid 5 give 5.
                productcategory_id = (mProductCategory.productcategory_id > 0 ? mProductCategory.productcategory_id : mProductCategory.sv_psc_parentid);
                // A positive productsubcategory_id means a subcategory was picked, so its name is
                // shown; otherwise the top-level category name is shown.
                if (mProductCategory.productsubcategory_id > 0) {

                    chooseProject.setText(mProductCategory.sv_psc_name);
                } else {
                    chooseProject.setText(mProductCategory.sv_pc_name);
                }

            } else if (category == null) {
                // With no result, the toast appears only while the label still holds the
                // placeholder text, so a category chosen earlier stays in place without a message.
                if (chooseProject.getText().toString().contains("选择分类")) {
                    Toast.makeText(App.get(), "您还没有选择分类！", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button reads the picker; the negative button just reaches the dismiss.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            mYear = mDatePicker.getYear();
            mMonth = mDatePicker.getMonth() + 1;
            mDate = mDatePicker.getDayOfMonth();
            // %2d pads with spaces, not zeros, so month 3 and day 7 show as " 3" and " 7" after
            // the dashes.
            tvEndTime.setText(String.format("%4d-%2d-%2d", mYear, mMonth, mDate));
        }
        dialog.dismiss();
    }
}

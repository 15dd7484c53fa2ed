/*
 * Lets the user pick a return reason and submit a product return, either for a whole order or for
 * a quantity of one product, depending on the "return_type" extra. initView reads the extras and
 * sets the title and the quantity field. selectReturnReason keeps exactly one reason highlighted
 * and checked, and returnProduct collects the checked reason, the remark and the quantity and
 * sends the request through ChargeModelImp. On a successful return the order's sale records are
 * fetched again and handed back to the caller as the activity result, and then the activity
 * closes. Every request is added to the base activity's composite subscription.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evvonia.App;
import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.api.HTTPResult;
import com.evvonia.bean.recharge.SaleProductInfo;
import com.evvonia.bean.recharge.SaleRecord;
import com.evvonia.model.Impl.ChargeModelImp;
import com.evvonia.utils.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class ReturnReasonActivity extends BaseToolbarActivity implements View.OnClickListener {
    @BindView(R.id.rl_quality_reason)
    RelativeLayout mRQualityReason;
    @BindView(R.id.rl_goods_not_consistent)
    RelativeLayout mRNotConsistent;
    @BindView(R.id.rl_input_error)
    RelativeLayout mRInputError;
    @BindView(R.id.rl_other_reason)
    RelativeLayout mROtherReason;
    @BindView(R.id.tv_reason_quality)
    TextView mTvReasonQuality;
    @BindView(R.id.tv_goods_not_consistent)
    TextView mTvNotConsistent;
    @BindView(R.id.tv_input_error)
    TextView mTvInputError;
    @BindView(R.id.tv_other_reason)
    TextView mTvOtherReason;
    @BindView(R.id.cb_reason_quality)
    CheckBox mCbReasonQuality;
    @BindView(R.id.cb_goods_not_consistent)
    CheckBox mCbNotConsistent;
    @BindView(R.id.cb_input_error)
    CheckBox mCbInputError;
    @BindView(R.id.cb_other_reason)
    CheckBox mCbOtherReason;
    @BindView(R.id.et_input_remarks)
    EditText mRemarks;
    @BindView(R.id.et_input_number)
    EditText mReturnNumber;
    @BindView(R.id.bt_confirm)
    Button mConfirm;

    /**
     * Sale record passed in for a whole-order return; its order_running_id and product_id are sent
     * with the request and used to fetch the records again.
     */
    private SaleRecord saleRecord;
    private SaleProductInfo productinfos;
    private String orderId;
    /**
     * 0 for a whole-order return and 1 for a per-product return; -1 when the extra is missing, in
     * which case neither branch in returnProduct sends anything.
     */
    private int returnType;
    /**
     * The launching intent, kept so the refreshed records can be written into it and returned
     * through setResult.
     */
    private Intent intent;
    private ChargeModelImp modelImp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_reason);
        initView();
        // selectReturnReason(1) then makes the quality reason the default, so one checkbox is
        // always checked before the user taps confirm.
        mROtherReason.setSelected(true);
        selectReturnReason(1);

    }

    private void initView() {
        mRQualityReason.setOnClickListener(this);
        mRNotConsistent.setOnClickListener(this);
        mRInputError.setOnClickListener(this);
        mROtherReason.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        intent = getIntent();
        returnType = intent.getIntExtra("return_type", -1);
        saleRecord = intent.getParcelableExtra("saleRecord");

        if (returnType == 0) {      //整单退货
            setTitle("整单退货");
            mReturnNumber.setVisibility(View.GONE);
        } else if (returnType == 1) {     //按商品退货
            setTitle("退货数量");
            // This field is only read here; the per-product request takes its order ID from
            // productinfos.order_id instead.
            orderId = intent.getStringExtra("order_id");
            productinfos = intent.getParcelableExtra("productinfos");
            mReturnNumber.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Selects reason i (1 quality, 2 goods not matching, 3 input error, 4 other). All four rows
     * are first reset to grey and unchecked, then row i gets the framed background, the highlight
     * colour and a visible checked box. Any other value of i leaves every row reset, so no reason
     * is checked.
     */
    private void selectReturnReason(int i) {
        resetReasonAppearance();
        switch (i) {
            case 1:
                mRQualityReason.setBackgroundResource(R.drawable.shape_rectangle_white_bg_yellow_frame);
                mTvReasonQuality.setTextColor(Color.rgb(255, 165, 49));
                mCbReasonQuality.setChecked(true);
                mCbReasonQuality.setVisibility(View.VISIBLE);
                break;
            case 2:
                mRNotConsistent.setBackgroundResource(R.drawable.shape_rectangle_white_bg_yellow_frame);
                mTvNotConsistent.setTextColor(Color.rgb(255, 165, 49));
                mCbNotConsistent.setChecked(true);
                mCbNotConsistent.setVisibility(View.VISIBLE);
                break;
            case 3:
                mRInputError.setBackgroundResource(R.drawable.shape_rectangle_white_bg_yellow_frame);
                mTvInputError.setTextColor(Color.rgb(255, 165, 49));
                mCbInputError.setChecked(true);
                mCbInputError.setVisibility(View.VISIBLE);
                break;
            case 4:
                mROtherReason.setBackgroundResource(R.drawable.shape_rectangle_white_bg_yellow_frame);
                mTvOtherReason.setTextColor(Color.rgb(255, 165, 49));
                mCbOtherReason.setChecked(true);
                mCbOtherReason.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 重置退货原因的区域外观
     */
    private void resetReasonAppearance() {
        mRQualityReason.setBackgroundResource(R.drawable.shape_rectangle_white_bg_grey_frame);
        mRNotConsistent.setBackgroundResource(R.drawable.shape_rectangle_white_bg_grey_frame);
        mRInputError.setBackgroundResource(R.drawable.shape_rectangle_white_bg_grey_frame);
        mROtherReason.setBackgroundResource(R.drawable.shape_rectangle_white_bg_grey_frame);
        mTvReasonQuality.setTextColor(Color.rgb(153, 153, 153));
        mTvNotConsistent.setTextColor(Color.rgb(153, 153, 153));
        mTvInputError.setTextColor(Color.rgb(153, 153, 153));
        mTvOtherReason.setTextColor(Color.rgb(153, 153, 153));
        // Checkboxes are hidden as well as unchecked, so only the selected row shows one.
        mCbReasonQuality.setChecked(false);
        mCbReasonQuality.setVisibility(View.INVISIBLE);
        mCbNotConsistent.setChecked(false);
        mCbNotConsistent.setVisibility(View.INVISIBLE);
        mCbInputError.setChecked(false);
        mCbInputError.setVisibility(View.INVISIBLE);
        mCbOtherReason.setChecked(false);
        mCbOtherReason.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:
                // The request is sent only when isDoubleClick returns false.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    returnProduct();
                }
                break;
            case R.id.rl_quality_reason:
                selectReturnReason(1);
                break;
            case R.id.rl_goods_not_consistent:
                selectReturnReason(2);
                break;
            case R.id.rl_input_error:
                selectReturnReason(3);
                break;
            case R.id.rl_other_reason:
                selectReturnReason(4);
                break;
            default:
                break;

        }
    }

    /**
     * 退货  网络请求
     */
    private void returnProduct() {
        if (modelImp == null) {
            modelImp = new ChargeModelImp();
        }
        String reason = "";
        // The first checked box wins. Because selectReturnReason keeps exactly one box checked,
        // this is the selected row's label text; if none were checked, the reason would stay the
        // empty string.
        if (mCbReasonQuality.isChecked()) {
            reason = mTvReasonQuality.getText().toString();
        } else if (mCbNotConsistent.isChecked()) {
            reason = mTvNotConsistent.getText().toString();
        } else if (mCbInputError.isChecked()) {
            reason = mTvInputError.getText().toString();
        } else if (mCbOtherReason.isChecked()) {
            reason = mTvOtherReason.getText().toString();
        }

        String returnRemark = mRemarks.getText().toString();

        // Read for both return types but used only by the per-product branch.
        String returnNumber = mReturnNumber.getText().toString();

        Subscription subscribe = null;
        if (returnType == 0) {   //整单退货
            String orderId = saleRecord.order_running_id;
            int productId = saleRecord.product_id;
            subscribe = allReturn(modelImp, returnType, orderId, productId, reason, returnRemark);
        } else if (returnType == 1) {  //按商品退货
            String orderId = productinfos.order_id;
            // The product id is converted to an int through its string form.
            int productId = Integer.parseInt(String.valueOf(productinfos.id));
            subscribe = singleReturn(modelImp, returnType, returnNumber, orderId, productId, reason, returnRemark);
        }
        // subscribe stays null when the return type is unknown or singleReturn rejected the
        // quantity, so nothing is tracked in those cases.
        if (subscribe!=null){
            getCompositeSubscription().add(subscribe);

        }

    }

    /**
     * 整单退货
     */
    private Subscription allReturn(ChargeModelImp modelImp, int returnType, String orderId, int productId, String reason, String returnRemark) {
        // A whole-order return always sends a quantity of 0.
        return modelImp.returnProduct(returnType, 0, orderId, productId, reason, returnRemark)
                .subscribe(new Subscriber<HTTPResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        App.showShortToast("退货失败");
                    }

                    @Override
                    public void onNext(HTTPResult httpResult) {
                        if (httpResult.isSuccess()) {
                            App.showShortToast("退货成功");
                            //整单退货成功返回销售页面,并刷新销售数据;页面在刷新后关闭
                            getProductListData(saleRecord.order_running_id);
                        } else {
                            App.showShortToast("退货失败");
                        }
                    }
                });
    }

    /**
     * 按商品退货
     */
    private Subscription singleReturn(ChargeModelImp modelImp, int returnType, String returnNumber, String orderId, int productId, String reason, String returnRemark) {
        Subscription subscription = null;
        // The checks run before any request. An empty quantity shows a toast and returns null;
        // otherwise the number must not exceed product_num. For example, with product_num 3 a
        // quantity of 3 is sent, but 4 shows the limit toast and returns null.
        if (TextUtils.isEmpty(returnNumber)) {
            App.showLongToast("请输入退货数量");
        } else {
            // Integer.parseInt throws NumberFormatException for text that is not a plain integer.
            int returnNumberInt = Integer.parseInt(returnNumber);
            if (returnNumberInt > productinfos.product_num) {
                App.showLongToast("退货数量不能大于商品销售数量");
            } else {
                // The returned subscription goes back to returnProduct, which adds it to the
                // composite subscription.
                subscription = modelImp.returnProduct(returnType, returnNumberInt, orderId, productId, reason, returnRemark)
                        .subscribe(new Subscriber<HTTPResult>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                App.showShortToast("退货失败");
                            }

                            @Override
                            public void onNext(HTTPResult httpResult) {
                                if (httpResult.isSuccess()) {
                                    App.showShortToast("退货成功");
                                    //按单件退货成功后返回销售页面,并刷新销售数据
                                    getProductListData(orderId);
                                } else {
                                    App.showShortToast("退货失败");
                                }
                            }
                        });
            }
        }
        return subscription;
    }

    /**
     * 获取某单产品列表
     */
    private void getProductListData(final String orderId) {
        // The fixed arguments 0, 20 and 1 are passed unchanged along with the order ID; this
        // subscription is tracked the same way as the return request.
        getCompositeSubscription().add(modelImp.listSordRecord(0, 20, 1, orderId)
                .subscribe(new Subscriber<List<SaleRecord>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        App.showShortToast("刷新销售数据失败");
                        finish();
                    }

                    @Override
                    public void onNext(List<SaleRecord> saleRecord) {
                        ArrayList<SaleRecord> saleRecords = new ArrayList<>();
                        saleRecords.addAll(saleRecord);
                        intent.putParcelableArrayListExtra("saleRecord", saleRecords);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }));
    }
}

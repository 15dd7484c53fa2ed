/*
 * Loads one pending order's lines by its order number, totals their quantity and price, and shows
 * them in a list. The three buttons act on that loaded data. Resuming and settling both rebuild
 * the shared Bill from the lines through fillBill, then open the next screen and close this one.
 * Deleting asks the server to drop the order and closes only if the server confirms. Nothing can
 * be resumed or settled until the load has delivered a non-empty list.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.App;
import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.adapter.LvSingleGuadanDetailsAdapter;
import com.evvonia.bean.Bill;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.trade.GuadanInfos;
import com.evvonia.model.BillModel;
import com.evvonia.model.Impl.BillModelImp;
import com.evvonia.utils.CalculateUtil;

import java.util.List;

import rx.Subscriber;

/**
 * 挂单详情: the items of one pending order, which can be resumed in billing, settled or deleted.
 */
public class SingleGuadanDetailsActivity extends BaseToolbarActivity implements View.OnClickListener {
    private ListView mDetailsList;
    private TextView mTotalCounts;
    private TextView mTotalMoney;

    private LvSingleGuadanDetailsAdapter mAdapter;
    private BillModel mBillModel;
    private List<GuadanInfos> mGuadanInfos;
    /**
     * The pending order's number (wt_nober), which the server keys it by.
     */
    private String mOrderId;
    /**
     * Passed on unchanged to the billing and settlement screens.
     */
    private String mWithoutListId;
    /**
     * Totals of the loaded lines, worked out again on each load and reused for the Bill and the
     * settlement amount.
     */
    private float mSumMoney;
    private int mSumCounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_guadan_details);
        setTitle("挂单详情");
        mOrderId = getIntent().getStringExtra("order_id");
        mWithoutListId = getIntent().getStringExtra("withoutListId");

        mDetailsList = (ListView) findViewById(R.id.lv_guadan_details);
        mTotalCounts = (TextView) findViewById(R.id.tv_total_counts);
        mTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        findViewById(R.id.tv_resume).setOnClickListener(this);
        findViewById(R.id.tv_settlement).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        mAdapter = new LvSingleGuadanDetailsAdapter(this);
        mDetailsList.setAdapter(mAdapter);

        mBillModel = new BillModelImp();
        getGuadanDetail();
    }

    private void getGuadanDetail() {
        getCompositeSubscription().add(mBillModel.getGuadanDetail(mOrderId).subscribe(new Subscriber<List<GuadanInfos>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure only a toast shows, and the list and totals keep their earlier
                // values. With no earlier load, mGuadanInfos stays null, so resuming and settling
                // refuse.
                App.showShortToast("获取挂单详情失败");
            }

            @Override
            public void onNext(List<GuadanInfos> guadanInfos) {
                mGuadanInfos = guadanInfos;
                // Totals are reset before summing, so a repeated emission replaces them rather
                // than adding to them. For lines of 2 × 3.5 and 1 × 10 the loop gives 3 items and
                // 17.0, shown as "共 3 件商品" and "￥ 17.0".
                mSumMoney = 0;
                mSumCounts = 0;
                // A null list leaves both totals at zero and is still handed to the adapter.
                if (guadanInfos != null) {
                    for (GuadanInfos info : guadanInfos) {
                        mSumCounts += info.product_num;
                        mSumMoney = CalculateUtil.add(mSumMoney, CalculateUtil.multiply(info.product_unitprice, info.product_num));
                    }
                }
                mTotalCounts.setText("共 " + mSumCounts + " 件商品");
                mTotalMoney.setText("￥ " + mSumMoney);
                mAdapter.setList(guadanInfos);
                mAdapter.notifyDataSetChanged();
            }
        }));
    }

    /**
     * Puts the pending order's items into a fresh Bill, in the form the billing screen gives its
     * cart, and marks the Bill with the pending order so that settling it deletes the order.
     */
    private boolean fillBill() {
        // An order that is empty or not yet loaded keeps both callers on this screen.
        if (mGuadanInfos == null || mGuadanInfos.isEmpty()) {
            App.showShortToast("挂单没有商品");
            return false;
        }
        // The shared Bill is thrown away first, so no cart left from an earlier sale mixes with
        // these lines.
        Bill.destroydInstance();
        Bill bill = Bill.sharedInstance();
        for (GuadanInfos info : mGuadanInfos) {
            // Lines are keyed by the product id as a string. Two lines with the same id add their
            // quantities, while the other maps keep the values of the later line.
            String key = String.valueOf(info.product_id);
            ProductInfo product = new ProductInfo();
            product.product_id = key;
            product.sv_p_name = info.product_name;
            product.sv_p_barcode = info.product_nober;
            product.sv_p_unitprice = info.product_unitprice;
            product.sv_p_memberprice = info.sv_p_memberprice;
            product.sv_p_specs = info.sv_p_specs;
            product.sv_p_images2 = info.sv_p_images2;
            product.sv_pricing_method = info.sv_pricing_method;
            product.sv_p_weight = info.sv_p_weight;
            Integer counts = bill.getCountsMap().get(key);
            bill.getCountsMap().put(key, counts == null ? info.product_num : counts + info.product_num);
            bill.getProductMap().put(key, product);
            bill.getSpecsMap().put(key, TextUtils.isEmpty(info.sv_p_specs) ? "" : info.sv_p_specs);
            bill.getUnitPrice().put(key, info.product_unitprice);
            // A member price under 0.001, in effect zero or unset, falls back to the unit price. A
            // member price of 0 on a 12.0 item is therefore stored as 12.0.
            bill.getMemPrice().put(key, (info.sv_p_memberprice < 0.001) ? info.product_unitprice : info.sv_p_memberprice);
            bill.getOriginCountsMap().put(key, info.product_num);
        }
        // Both price totals start from the same loaded sum, and the count total from the loaded
        // quantity.
        bill.setTotalPrice(mSumMoney);
        bill.setSumPrice(mSumMoney);
        bill.setSumCounts(mSumCounts);
        bill.setOrderId(mOrderId);
        return true;
    }

    private void deleteGuadan() {
        getCompositeSubscription().add(mBillModel.deleteGuadan(mOrderId).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                App.showShortToast("删除挂单失败");
            }

            @Override
            public void onNext(Boolean deleted) {
                // A false answer leaves the screen open with no message; only a true one shows the
                // success toast and closes it.
                if (deleted) {
                    App.showShortToast("删除挂单成功");
                    finish();
                }
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_resume:   //继续点单: billing re-parks the cart under this order number and then closes
                if (fillBill()) {
                    Intent intent = new Intent(this, BillingActivity.class);
                    intent.putExtra("finishFlag", "finish");
                    intent.putExtra("order_id", mOrderId);
                    intent.putExtra("withoutListId", mWithoutListId);
                    startActivity(intent);
                    // This screen closes as the next one opens, so back navigation skips it.
                    finish();
                }
                break;
            case R.id.tv_settlement:   //结算
                if (fillBill()) {
                    Intent intent = new Intent(this, SettlementActivity.class);
                    // The extra's name and its value both tag the caller. The amount is sent as
                    // the text of the float total, for example "17.0".
                    intent.putExtra("SingleGuadanDetailsActivity", "SingleGuadanDetailsActivity");
                    intent.putExtra("total_money", String.valueOf(mSumMoney));
                    intent.putExtra("withoutListId", mWithoutListId);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_delete:
                // Deletion runs at once, with no confirmation step.
                deleteGuadan();
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the products held in the shared Bill as a cart list, keeps the count and money totals
 * current, and returns the displayed total when the screen closes. Bill keeps parallel maps keyed
 * by the same product key, and both the list conversion and onCalculate read every map with that
 * key. The adapter calls updateShopCar after a change, which recalculates and, when asked,
 * rebuilds the list. All exits put the total's text in the result extra total_money.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.adapter.BillingActivitySecondCategoryAdapter;
import com.evvonia.adapter.ShopCarAdapter;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.ShopCarItem;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.utils.CalculateUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsActivity extends BaseActivity implements BillingActivitySecondCategoryAdapter.OnCalculateListener, ShopCarAdapter.UpdateShopCars{

    /**
     * Result code for the toolbar and settlement exits; the back key sends RESULT_OK instead, so
     * the caller sees different codes for the same extra.
     */
    private static final int RESULT_CODE = 6;
    private ShopCarAdapter adapter;
    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.tv_settlement)
    TextView mSettlement;
    @BindView(R.id.tv_total_money)
    TextView mSumMoney;
    @BindView(R.id.tv_total_counts)
    TextView mSumCounts;
    @BindView(R.id.tv_clear)
    TextView mClear;
    @BindView(R.id.lv_order_details_edit)
    ListView mOrderDetailsList;
    List<ProductInfo> mProductInfoList = new ArrayList<>();
    private List<ShopCarItem> shopCarItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        // Both calls dereference bound views, so the views must be bound before this point.
        setupToolbar();
        initView();
    }

    public void setupToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String totalmoney = mSumMoney.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("total_money", totalmoney);
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
    }

    private void initView() {
        // onCalculate runs first, so the total views and Bill's sums match the current maps before
        // the list is filled.
        onCalculate();
        shopCarItems = handerBillDataToShopCarItem();
        // On the first call adapter is null, so it is created with the list and attached; setData
        // then hands it the same list.
        if (adapter == null) {
            adapter = new ShopCarAdapter(this, shopCarItems, this);
        mOrderDetailsList.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
        adapter.setData(shopCarItems);
        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // After the Bill instance is discarded, updateShopCar(true) recalculates and
              // rebuilds the list from whatever Bill.sharedInstance() returns next.
              Bill.destroydInstance();
                updateShopCar(true);
            }
        });

        mSettlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String totalmoney = mSumMoney.getText().toString();
                Intent intent = new Intent();
                intent.putExtra("total_money", totalmoney);
                setResult(RESULT_CODE, intent);
                finish();
            }
        });
    }

    //Bill的数据转换成shopCarItem
    private List<ShopCarItem> handerBillDataToShopCarItem() {

        List<ShopCarItem> shopCarItems = new ArrayList<>();
        double totalCount = 0;
        // Every product key must also be in the counts, unit price and member price maps, or
        // unboxing the missing value throws NullPointerException. The specs map may lack the key,
        // because a null spec becomes an empty string.
        for (String key : Bill.sharedInstance().getProductMap().keySet()) {

            String itemProductID = Bill.sharedInstance().getProductMap().get(key).product_id;

            String itemName = Bill.sharedInstance().getProductMap().get(key).sv_p_name;

            String itemSpecs = Bill.sharedInstance().getSpecsMap().get(key);

            float itemCount = Bill.sharedInstance().getCountsMap().get(key);

            float itemUnitPrice = Bill.sharedInstance().getUnitPrice().get(key);

            float itemMemPrice = Bill.sharedInstance().getMemPrice().get(key);

            // Specs are wrapped in parentheses, so L becomes (L).
            shopCarItems.add(new ShopCarItem(itemProductID, itemName, TextUtils.isEmpty(itemSpecs) ? "" : "(" + itemSpecs + ")"
                    , itemCount, itemUnitPrice, itemMemPrice));

            totalCount = totalCount + Bill.sharedInstance().getCountsMap().get(key);

        }

        return shopCarItems;
    }

    public void onBackPressed() {
        String totalmoney = mSumMoney.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("total_money", totalmoney);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateUISumCountsAndMoney() {
        int counts = 0;
        float prices = 0;
        for (String key : Bill.sharedInstance().getCountsMap().keySet()) {
            Integer count = Bill.sharedInstance().getCountsMap().get(key);
            ProductInfo productInfo = Bill.sharedInstance().getProductMap().get(key);
            if (productInfo != null) {
                mProductInfoList.add(productInfo);
                float price = productInfo.sv_p_unitprice * count;
                prices += price;
                counts += count;
            }
        }
        mSumCounts.setText("共 " + counts + " 件商品");
        mSumMoney.setText("" + prices);
        Bill.sharedInstance().setSumPrice(prices);
    }

    /**
     * 重新计算（拆分来计算总价的接口）
     */
    @Override
    public void onCalculate() {
        Log.e("开始计算", "开始计算");
        int sumCounts = 0;
        float sumAmount = 0;

        // Iterates the counts map, so a key counted there but missing from the product map still
        // adds to sumCounts but adds nothing to the amount.
        for (String key : Bill.sharedInstance().getCountsMap().keySet()) {

            Integer counts = Bill.sharedInstance().getCountsMap().get(key);
            Log.e("查看数量", "sumCounts = " + sumCounts + "counts = " + counts);
            sumCounts += counts;
            Log.e("查看数量——", "sumCounts = " + sumCounts + "counts = " + counts);
            ProductInfo productInfo = Bill.sharedInstance().getProductMap().get(key);
            if (productInfo != null) {
                float someoneProduntAmount = 0;
                Log.e("看看bill的信息", "memPrice = " + Bill.sharedInstance().getMemPrice().get(key) + "unitPrice = " + Bill.sharedInstance().getUnitPrice().get(key) + "memPrice = " + Bill.sharedInstance().getMemDiscount());
                //是会员并且是会员专享价
                if (!TextUtils.isEmpty(Bill.sharedInstance().getMemberName())) {
                    // Member pricing applies only when Bill has a non-empty member name. In that
                    // case a nonzero member price that differs from the unit price is charged per
                    // item; otherwise the unit price is scaled by the discount divided by 10. For
                    // example, unit price 20, discount 8.5 and count 2 give 20 × 0.85 × 2 = 34.
                    if (Bill.sharedInstance().getMemPrice().get(key) != 0 && (Bill.sharedInstance().getMemPrice().get(key).floatValue() != Bill.sharedInstance().getUnitPrice().get(key).floatValue())) {
                        someoneProduntAmount = CalculateUtil.multiply(Bill.sharedInstance().getMemPrice().get(key), counts);
                    } else {
                        someoneProduntAmount = CalculateUtil.multiply(CalculateUtil.multiply(Bill.sharedInstance().getUnitPrice().get(key), Bill.sharedInstance().getMemDiscount() / 10.0f), counts);
                    }
                } else {
                    // Without a member name, the plain unit price times the count is charged.
                    someoneProduntAmount = CalculateUtil.multiply(Bill.sharedInstance().getUnitPrice().get(key), counts);
                }
                sumAmount = CalculateUtil.add(sumAmount, someoneProduntAmount);
            }
        }

        // Totals go both to the views and to Bill, so the text read on exit matches Bill's stored
        // sums.
        mSumMoney.setText("" + sumAmount);
        mSumCounts.setText("共 " + sumCounts + " 件商品");
        Bill.sharedInstance().setSumPrice(sumAmount);

        Bill.sharedInstance().setSumCounts(sumCounts);
    }

    @Override
    public void addAction(View view) {

    }

    @Override
    public void addPrint(ProductInfo productInfo) {

    }

    @Override
    public void updateShopCar(boolean needupdate) {
        // Totals are recalculated on every call; the list is rebuilt from Bill and redrawn only
        // when needupdate is true.
        onCalculate();
        if (needupdate) {
            adapter.setData(handerBillDataToShopCarItem());
            adapter.notifyDataSetChanged();
        }
    }
}

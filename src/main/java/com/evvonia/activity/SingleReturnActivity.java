/*
 * Shows the lines of one sale, taken from the intent's "productList", and opens
 * ReturnReasonActivity for a tapped line that has not been returned yet. The order id and the line
 * go along. The first sale record in the reply is passed back as this screen's result, and then
 * the screen closes, so one visit returns at most one line.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvonia.App;
import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.adapter.LvSalesDetailsAdapter;
import com.evvonia.bean.recharge.SaleProductInfo;
import com.evvonia.bean.recharge.SaleRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 单品退货: lists the sale's items; a tapped item goes to ReturnReasonActivity, where the quantity
 * and reason are entered. The refreshed sale record goes back to the caller as "saleRecords".
 */
public class SingleReturnActivity extends BaseToolbarActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code checked in onActivityResult, so only replies from the reason screen are
     * handled.
     */
    private static final int REQUEST_RETURN_REASON = 1;

    private List<SaleProductInfo> mProductList;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_return);
        setTitle("单品退货");
        mOrderId = getIntent().getStringExtra("order_id");
        mProductList = getIntent().getParcelableArrayListExtra("productList");

        ListView listView = (ListView) findViewById(R.id.lv_single_return);
        // An empty flag shows each row's return mark.
        LvSalesDetailsAdapter adapter = new LvSalesDetailsAdapter(this, "");
        adapter.setList(mProductList, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SaleProductInfo productInfo = mProductList.get(position);
        // A status of 2 marks a line that was already returned; it only shows a toast and opens
        // nothing.
        if (productInfo.order_stutia == 2) {
            App.showShortToast("此商品已退货");
            return;
        }
        Intent intent = new Intent(this, ReturnReasonActivity.class);
        intent.putExtra("return_type", 1);
        intent.putExtra("order_id", mOrderId);
        intent.putExtra("productinfos", productInfo);
        startActivityForResult(intent, REQUEST_RETURN_REASON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled reply, or one without data, leaves this screen open for another choice.
        if (requestCode == REQUEST_RETURN_REASON && resultCode == RESULT_OK && data != null) {
            ArrayList<SaleRecord> saleRecords = data.getParcelableArrayListExtra("saleRecord");
            Intent result = new Intent();
            // An empty or missing record list still ends with RESULT_OK, only without the
            // "saleRecords" extra, so the caller has to allow for the extra being absent.
            if (saleRecords != null && !saleRecords.isEmpty()) {
                result.putExtra("saleRecords", saleRecords.get(0));
            }
            setResult(RESULT_OK, result);
            finish();
        }
    }
}

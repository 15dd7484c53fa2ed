/*
 * Sets mParentId from the launch extras before the base onCreate loads the list, then replaces the
 * base result with its own.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evvonia.bean.payment.PaymentCategories;
import com.evvonia.bean.payment.PaymentInfos;

/**
 * 编辑一个一级支出类别下的小类别。返回该一级类别的名称（无类别时返回原支出记录）。
 */
public class EditCategoryDetailsActivity extends EditCategoryActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        PaymentCategories categories = (PaymentCategories) intent.getSerializableExtra("paymentCategories");
        PaymentInfos paymentInfos = (PaymentInfos) intent.getSerializableExtra("paymentInfos");
        Intent result = new Intent();
        // A category extra wins over a payment record; with neither, mParentId stays 0 and an
        // empty result is returned.
        if (categories != null) {
            mParentId = categories.ecategoryid;
            result.putExtra("ecategoryname", categories.ecategoryname);
        } else if (paymentInfos != null) {
            mParentId = paymentInfos.parentid;
            result.putExtra("paymentInfos", paymentInfos);
        }
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, result);
        // Set after super.onCreate so it replaces the base screen's fixed title.
        if (categories != null) {
            mToolbar.setTitle(categories.ecategoryname);
        }
    }
}

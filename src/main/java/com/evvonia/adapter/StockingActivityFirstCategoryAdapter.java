/*
 * Adds nothing to its parent: the rows, the highlight colours and the default first-row selection
 * all come from BillingActivityFirstCategoryAdapter.
 */
package com.evvonia.adapter;

import com.evvonia.bean.product.FirstCategory;

import java.util.List;

/**
 * 盘点页面大分类列表适配器: the billing screen's category list.
 */
public class StockingActivityFirstCategoryAdapter extends BillingActivityFirstCategoryAdapter {

    public StockingActivityFirstCategoryAdapter(List<FirstCategory> categories) {
        super(categories);
    }
}

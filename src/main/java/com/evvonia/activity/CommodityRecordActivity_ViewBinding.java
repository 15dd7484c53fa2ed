/*
 * Fills the four view fields of the sales-record screen from the given source and clears them
 * again on unbind. Each lookup fails if the layout lacks the id or the view has a different type.
 * unbind throws when called a second time because it nulls target at the end.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class CommodityRecordActivity_ViewBinding<T extends CommodityRecordActivity> implements Unbinder {
  protected T target;

  public CommodityRecordActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mCustomerNum = finder.findRequiredViewAsType(source, R.id.tv_customer_num, "field 'mCustomerNum'", TextView.class);
    target.mSalesRecord = finder.findRequiredViewAsType(source, R.id.lv_sales_record, "field 'mSalesRecord'", ListView.class);
    target.mLoading = finder.findRequiredViewAsType(source, R.id.tv_loading, "field 'mLoading'", TextView.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCustomerNum = null;
    target.mSalesRecord = null;
    target.mLoading = null;
    target.mToolbar = null;

    this.target = null;
  }
}

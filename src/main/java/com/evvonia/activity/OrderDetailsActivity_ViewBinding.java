/*
 * Assigns the six views of an OrderDetailsActivity from source by resource id and clears them in
 * unbind. Every lookup is required, so a missing id or a view of the wrong class makes Finder
 * throw, naming the quoted field, and the remaining fields stay unset. unbind nulls the fields and
 * then its own target, so calling it twice throws IllegalStateException.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class OrderDetailsActivity_ViewBinding<T extends OrderDetailsActivity> implements Unbinder {
  protected T target;

  public OrderDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mClear = finder.findRequiredViewAsType(source, R.id.tv_clear, "field 'mClear'", TextView.class);
    target.mOrderDetailsList = finder.findRequiredViewAsType(source, R.id.lv_order_details_edit, "field 'mOrderDetailsList'", ListView.class);
    target.mSumCounts = finder.findRequiredViewAsType(source, R.id.tv_total_counts, "field 'mSumCounts'", TextView.class);
    target.mSumMoney = finder.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mSumMoney'", TextView.class);
    target.mSettlement = finder.findRequiredViewAsType(source, R.id.tv_settlement, "field 'mSettlement'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mClear = null;
    target.mOrderDetailsList = null;
    target.mSumCounts = null;
    target.mSumMoney = null;
    target.mSettlement = null;

    this.target = null;
  }
}

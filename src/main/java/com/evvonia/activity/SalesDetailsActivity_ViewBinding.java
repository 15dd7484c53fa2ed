/*
 * Connects SalesDetailsActivity's view fields to the views in a layout and later disconnects them.
 * The constructor looks up each of the eight views by id, checks its type and stores it in the
 * target's field. unbind nulls the same eight fields and drops the target, so it can run only once
 * after construction.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class SalesDetailsActivity_ViewBinding<T extends SalesDetailsActivity> implements Unbinder {
  protected T target;

  public SalesDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the Finder throw, and
    // the quoted field name appears in that error.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mPrint = finder.findRequiredViewAsType(source, R.id.tv_print_ticket, "field 'mPrint'", TextView.class);
    target.mOrderTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'mOrderTime'", TextView.class);
    target.mMemberName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mMemberName'", TextView.class);
    target.mOrderMoney = finder.findRequiredViewAsType(source, R.id.tv_sales_sum, "field 'mOrderMoney'", TextView.class);
    target.mSalesDetailsList = finder.findRequiredViewAsType(source, R.id.lv_sales_details, "field 'mSalesDetailsList'", ListView.class);
    target.mSingleReturn = finder.findRequiredViewAsType(source, R.id.bt_single_return, "field 'mSingleReturn'", Button.class);
    target.mAllReturn = finder.findRequiredViewAsType(source, R.id.bt_all_return, "field 'mAllReturn'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, because the first call cleared it at the
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mPrint = null;
    target.mOrderTime = null;
    target.mMemberName = null;
    target.mOrderMoney = null;
    target.mSalesDetailsList = null;
    target.mSingleReturn = null;
    target.mAllReturn = null;

    this.target = null;
  }
}

/*
 * Assigns the fragment's nine bound view fields in the constructor and clears them again in
 * unbind. Each lookup goes through findRequiredViewAsType, which makes binding fail when a view id
 * is missing or has another type, and the quoted field name is used in that error. The fields must
 * be bound before the fragment's initView touches them.
 */
package com.evvonia.fragment;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SalesListPagerFragment_ViewBinding<T extends SalesListPagerFragment> implements Unbinder {
  /**
   * Held until unbind so that the fields can be cleared; null afterwards marks the binding as
   * spent.
   */
  protected T target;

  /**
   * Runs every lookup at once, so one missing view stops the whole binding.
   */
  public SalesListPagerFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mDatePicker = finder.findRequiredViewAsType(source, R.id.ll_date_picker, "field 'mDatePicker'", LinearLayout.class);
    target.mStartDate = finder.findRequiredViewAsType(source, R.id.tv_from, "field 'mStartDate'", TextView.class);
    target.mEndDate = finder.findRequiredViewAsType(source, R.id.tv_to, "field 'mEndDate'", TextView.class);
    target.mQuery = finder.findRequiredViewAsType(source, R.id.bt_query, "field 'mQuery'", Button.class);
    target.mSalesAmount = finder.findRequiredViewAsType(source, R.id.tv_sales_amount, "field 'mSalesAmount'", TextView.class);
    target.mSalesCounts = finder.findRequiredViewAsType(source, R.id.tv_sales_counts, "field 'mSalesCounts'", TextView.class);
    target.mSalesSumCounts = finder.findRequiredViewAsType(source, R.id.tv_sales_sum_counts, "field 'mSalesSumCounts'", TextView.class);
    target.mSalesList = finder.findRequiredViewAsType(source, R.id.lv_sale_list, "field 'mSalesList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.mDatePicker = null;
    target.mStartDate = null;
    target.mEndDate = null;
    target.mQuery = null;
    target.mSalesAmount = null;
    target.mSalesCounts = null;
    target.mSalesSumCounts = null;
    target.mSalesList = null;

    this.target = null;
  }
}

/*
 * Copies the views with the listed ids from the source into the fragment's bound fields when
 * constructed, and sets those same fields back to null on unbind.
 */
package com.evvonia.fragment;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class SalesAnalysisFragment_ViewBinding<T extends SalesAnalysisFragment> implements Unbinder {
  protected T target;

  public SalesAnalysisFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when a view is missing or has another type; the quoted field
    // name identifies the field in that error.
    target.mDatePicker = finder.findRequiredViewAsType(source, R.id.ll_date_picker, "field 'mDatePicker'", LinearLayout.class);
    target.mStartDate = finder.findRequiredViewAsType(source, R.id.tv_from, "field 'mStartDate'", TextView.class);
    target.mEndDate = finder.findRequiredViewAsType(source, R.id.tv_to, "field 'mEndDate'", TextView.class);
    target.mQuery = finder.findRequiredViewAsType(source, R.id.bt_query, "field 'mQuery'", Button.class);
    target.mSumMoney = finder.findRequiredViewAsType(source, R.id.tv_sales_sum_money, "field 'mSumMoney'", TextView.class);
    target.mSumProfit = finder.findRequiredViewAsType(source, R.id.tv_sum_profit, "field 'mSumProfit'", TextView.class);
    target.mSaleMoneyCounts = finder.findRequiredViewAsType(source, R.id.tv_than_last_week, "field 'mSaleMoneyCounts'", TextView.class);
    target.mSaleProfitCounts = finder.findRequiredViewAsType(source, R.id.tv_than_last_week_sales_amount, "field 'mSaleProfitCounts'", TextView.class);
    target.mSalesMoney = finder.findRequiredViewAsType(source, R.id.rb_sales_money, "field 'mSalesMoney'", RadioButton.class);
    target.mSalesProfit = finder.findRequiredViewAsType(source, R.id.rb_sales_profit, "field 'mSalesProfit'", RadioButton.class);
    target.chart = finder.findRequiredViewAsType(source, R.id.fl_chart, "field 'chart'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDatePicker = null;
    target.mStartDate = null;
    target.mEndDate = null;
    target.mQuery = null;
    target.mSumMoney = null;
    target.mSumProfit = null;
    target.mSaleMoneyCounts = null;
    target.mSaleProfitCounts = null;
    target.mSalesMoney = null;
    target.mSalesProfit = null;
    target.chart = null;

    // Clearing the target marks the binding as released, which the null check above relies on.
    this.target = null;
  }
}

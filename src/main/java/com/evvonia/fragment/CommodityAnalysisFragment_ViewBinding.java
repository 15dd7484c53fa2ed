/*
 * Binds the commodity analysis views to CommodityAnalysisFragment's fields and clears them again.
 * The constructor resolves each id through the Finder, which fails on a missing or mistyped view.
 * unbind nulls the same fields and then the target, so a second call throws.
 */
package com.evvonia.fragment;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class CommodityAnalysisFragment_ViewBinding<T extends CommodityAnalysisFragment> implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and a null value marks the bindings as already
   * cleared.
   */
  protected T target;

  public CommodityAnalysisFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // All lookups are required, so the fragment's initView can use these fields without null
    // checks.
    target.mDatePicker = finder.findRequiredViewAsType(source, R.id.ll_date_picker, "field 'mDatePicker'", LinearLayout.class);
    target.mStartDate = finder.findRequiredViewAsType(source, R.id.tv_from, "field 'mStartDate'", TextView.class);
    target.mEndDate = finder.findRequiredViewAsType(source, R.id.tv_to, "field 'mEndDate'", TextView.class);
    target.mQuery = finder.findRequiredViewAsType(source, R.id.bt_query, "field 'mQuery'", Button.class);
    target.mSaleCount = finder.findRequiredViewAsType(source, R.id.tv_sales_count, "field 'mSaleCount'", TextView.class);
    target.mSaleMoney = finder.findRequiredViewAsType(source, R.id.tv_sales_money, "field 'mSaleMoney'", TextView.class);
    target.mSaleProfit = finder.findRequiredViewAsType(source, R.id.tv_sales_profit, "field 'mSaleProfit'", TextView.class);
    target.mProfitRate = finder.findRequiredViewAsType(source, R.id.tv_sales_profit_rate, "field 'mProfitRate'", TextView.class);
    target.mCommodityRankingList = finder.findRequiredViewAsType(source, R.id.lv_sales_ranking, "field 'mCommodityRankingList'", ListView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Makes unbind one-shot: a repeated call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDatePicker = null;
    target.mStartDate = null;
    target.mEndDate = null;
    target.mQuery = null;
    target.mSaleCount = null;
    target.mSaleMoney = null;
    target.mSaleProfit = null;
    target.mProfitRate = null;
    target.mCommodityRankingList = null;

    // Dropping the reference lets the fragment be collected once the binding is unbound.
    this.target = null;
  }
}

/*
 * Binds the views of the member analysis screen. The constructor looks up each view in `source` by
 * id and stores it in `target`'s fields: the date row, the two date fields, the query button, the
 * customer and member figures and the ranking list. `unbind` nulls those fields and drops the
 * target. The binding works once: it binds in the constructor and can be unbound a single time.
 */
package com.evvonia.fragment;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class MemberAnalysisFragment_ViewBinding<T extends MemberAnalysisFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup must find a view of the given type under that id. If one is absent or of another
   * type, binding fails, and the quoted field name identifies which view failed.
   */
  public MemberAnalysisFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mDatePicker = finder.findRequiredViewAsType(source, R.id.ll_date_picker, "field 'mDatePicker'", LinearLayout.class);
    target.mStartDate = finder.findRequiredViewAsType(source, R.id.tv_from, "field 'mStartDate'", TextView.class);
    target.mEndDate = finder.findRequiredViewAsType(source, R.id.tv_to, "field 'mEndDate'", TextView.class);
    target.mQuery = finder.findRequiredViewAsType(source, R.id.bt_query, "field 'mQuery'", Button.class);
    target.mSankeSalesCounts = finder.findRequiredViewAsType(source, R.id.tv_individual_sales_count, "field 'mSankeSalesCounts'", TextView.class);
    target.mSankeSalesMoney = finder.findRequiredViewAsType(source, R.id.tv_individual_sales_money, "field 'mSankeSalesMoney'", TextView.class);
    target.mSankeSalesProfit = finder.findRequiredViewAsType(source, R.id.tv_individual_sales_maoli, "field 'mSankeSalesProfit'", TextView.class);
    target.mSankeSalesProfitRate = finder.findRequiredViewAsType(source, R.id.tv_individual_sales_maolilv, "field 'mSankeSalesProfitRate'", TextView.class);
    target.mMemberSalesCounts = finder.findRequiredViewAsType(source, R.id.tv_member_sales_counts, "field 'mMemberSalesCounts'", TextView.class);
    target.mMemberSalesMoney = finder.findRequiredViewAsType(source, R.id.tv_member_sales_money, "field 'mMemberSalesMoney'", TextView.class);
    target.mMemberSalesProfit = finder.findRequiredViewAsType(source, R.id.tv_member_sales_profit, "field 'mMemberSalesProfit'", TextView.class);
    target.mMemberSalesProfitRate = finder.findRequiredViewAsType(source, R.id.tv_member_sales_rate, "field 'mMemberSalesProfitRate'", TextView.class);
    target.mLvRanking = finder.findRequiredViewAsType(source, R.id.lv_sales_ranking, "field 'mLvRanking'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of this method, so calling `unbind` again reaches this line
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the fragment from referencing these views after they are released.
    target.mDatePicker = null;
    target.mStartDate = null;
    target.mEndDate = null;
    target.mQuery = null;
    target.mSankeSalesCounts = null;
    target.mSankeSalesMoney = null;
    target.mSankeSalesProfit = null;
    target.mSankeSalesProfitRate = null;
    target.mMemberSalesCounts = null;
    target.mMemberSalesMoney = null;
    target.mMemberSalesProfit = null;
    target.mMemberSalesProfitRate = null;
    target.mLvRanking = null;

    // Dropping the target marks the binding as spent and lets the fragment be collected.
    this.target = null;
  }
}

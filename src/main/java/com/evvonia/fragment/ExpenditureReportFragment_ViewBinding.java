/*
 * Assigns each @BindView field of ExpenditureReportFragment by looking up its id in the source,
 * and nulls all of those fields again on unbind. findRequiredViewAsType fails when a view is
 * missing or has the wrong type, and the field-name string names the field in that failure. target
 * is cleared after unbinding, so a second unbind call throws IllegalStateException instead of
 * running twice.
 */
package com.evvonia.fragment;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

// Generated code from Butter Knife. Do not modify!
public class ExpenditureReportFragment_ViewBinding<T extends ExpenditureReportFragment> implements Unbinder {
  protected T target;

  public ExpenditureReportFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mDatePicker = finder.findRequiredViewAsType(source, R.id.ll_date_picker, "field 'mDatePicker'", LinearLayout.class);
    target.mStartDate = finder.findRequiredViewAsType(source, R.id.tv_from, "field 'mStartDate'", TextView.class);
    target.mEndDate = finder.findRequiredViewAsType(source, R.id.tv_to, "field 'mEndDate'", TextView.class);
    target.mQuery = finder.findRequiredViewAsType(source, R.id.bt_query, "field 'mQuery'", Button.class);
    target.mChartViewContainer = finder.findRequiredViewAsType(source, R.id.fl_container, "field 'mChartViewContainer'", FrameLayout.class);
    target.mSumExpenditureMoney = finder.findRequiredViewAsType(source, R.id.tv_sum_expenditure_money, "field 'mSumExpenditureMoney'", TextView.class);
    target.mNoData = finder.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mNoData'", TextView.class);
    target.mPaymentList = finder.findRequiredViewAsType(source, R.id.lv_expenditure_report, "field 'mPaymentList'", ListView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDatePicker = null;
    target.mStartDate = null;
    target.mEndDate = null;
    target.mQuery = null;
    target.mChartViewContainer = null;
    target.mSumExpenditureMoney = null;
    target.mNoData = null;
    target.mPaymentList = null;

    this.target = null;
  }
}

/*
 * Binds and unbinds the views of ExpenditureDetailActivity. The constructor looks up each id in
 * source and writes the view straight into the activity's package-visible field. unbind later
 * clears those fields and its own target reference, so the binding can be used once only.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class ExpenditureDetailActivity_ViewBinding<T extends ExpenditureDetailActivity> implements Unbinder {
  protected T target;

  public ExpenditureDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or its view is not of the
    // given class; so the layout must contain all seven views.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mReport = finder.findRequiredViewAsType(source, R.id.iv_report, "field 'mReport'", ImageView.class);
    target.mSumMoney = finder.findRequiredViewAsType(source, R.id.tv_sum_expenditure_money, "field 'mSumMoney'", TextView.class);
    target.mSelectDate = finder.findRequiredViewAsType(source, R.id.tv_select_date, "field 'mSelectDate'", TextView.class);
    target.mNoData = finder.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mNoData'", TextView.class);
    target.mPaymentList = finder.findRequiredViewAsType(source, R.id.lv_expenditure_detail, "field 'mPaymentList'", ListView.class);
    target.mWriteANote = finder.findRequiredViewAsType(source, R.id.ll_write_a_note, "field 'mWriteANote'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mReport = null;
    target.mSumMoney = null;
    target.mSelectDate = null;
    target.mNoData = null;
    target.mPaymentList = null;
    target.mWriteANote = null;

    this.target = null;
  }
}

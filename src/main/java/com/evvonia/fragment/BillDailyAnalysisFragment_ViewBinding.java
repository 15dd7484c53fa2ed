/*
 * Binds the views of a BillDailyAnalysisFragment layout to that fragment's fields and later clears
 * them. The constructor resolves each resource id against the source through the Finder, which
 * checks the view's type and reports the quoted field name when a view is absent. unbind reverses
 * this by nulling the same fields. It then drops its own target reference, so the constructor must
 * run first and a second unbind call throws.
 */
package com.evvonia.fragment;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;
import com.github.mikephil.charting.charts.PieChart;

public class BillDailyAnalysisFragment_ViewBinding<T extends BillDailyAnalysisFragment> implements Unbinder {
  /**
   * Holds the fragment whose fields are filled; it is set to null by unbind, and that null marks
   * the bindings as already cleared.
   */
  protected T target;

  public BillDailyAnalysisFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails here, before the
    // fragment uses a partly bound set of fields.
    target.mDatePicker = finder.findRequiredViewAsType(source, R.id.ll_date_picker, "field 'mDatePicker'", LinearLayout.class);
    target.mStartDate = finder.findRequiredViewAsType(source, R.id.tv_from, "field 'mStartDate'", TextView.class);
    target.mEndDate = finder.findRequiredViewAsType(source, R.id.tv_to, "field 'mEndDate'", TextView.class);
    target.mQuery = finder.findRequiredViewAsType(source, R.id.bt_query, "field 'mQuery'", Button.class);
    target.mSankeConsumption = finder.findRequiredViewAsType(source, R.id.tv__sanke_consumption, "field 'mSankeConsumption'", TextView.class);
    target.mMemberConsumption = finder.findRequiredViewAsType(source, R.id.tv_member_consumption, "field 'mMemberConsumption'", TextView.class);
    target.mMemberSaves = finder.findRequiredViewAsType(source, R.id.tv_member_saves, "field 'mMemberSaves'", TextView.class);
    target.mTotalIncome = finder.findRequiredViewAsType(source, R.id.tv_total_income, "field 'mTotalIncome'", TextView.class);
    target.mRlPieChart = finder.findRequiredViewAsType(source, R.id.rl_pie_chart, "field 'mRlPieChart'", RelativeLayout.class);
    target.mRlBarChart = finder.findRequiredViewAsType(source, R.id.rl_bar_chart, "field 'mRlBarChart'", RelativeLayout.class);
    // Four PieChart fields plus pieChart are bound here, so the layout must supply all five chart
    // ids with views of that type.
    target.pieChart = finder.findRequiredViewAsType(source, R.id.mPieChart, "field 'pieChart'", PieChart.class);
    target.pcReturn = finder.findRequiredViewAsType(source, R.id.pc_return, "field 'pcReturn'", PieChart.class);
    target.pcMemValue = finder.findRequiredViewAsType(source, R.id.pc_mem_value, "field 'pcMemValue'", PieChart.class);
    target.pcSankeExpense = finder.findRequiredViewAsType(source, R.id.pc_sanke_expense, "field 'pcSankeExpense'", PieChart.class);
    target.pcMemExpense = finder.findRequiredViewAsType(source, R.id.pc_mem_expense, "field 'pcMemExpense'", PieChart.class);
    target.rlSankeExpense = finder.findRequiredViewAsType(source, R.id.rl_sanke_expense, "field 'rlSankeExpense'", RelativeLayout.class);
    target.rlMemberExpense = finder.findRequiredViewAsType(source, R.id.rl_member_expense, "field 'rlMemberExpense'", RelativeLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // This guard makes unbind one-shot: a second call finds target null and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDatePicker = null;
    target.mStartDate = null;
    target.mEndDate = null;
    target.mQuery = null;
    target.mSankeConsumption = null;
    target.mMemberConsumption = null;
    target.mMemberSaves = null;
    target.mTotalIncome = null;
    target.mRlPieChart = null;
    target.mRlBarChart = null;
    target.pieChart = null;
    target.pcReturn = null;
    target.pcMemValue = null;
    target.pcSankeExpense = null;
    target.pcMemExpense = null;
    target.rlSankeExpense = null;
    target.rlMemberExpense = null;

    // Clearing the reference after nulling the fields keeps the binding from holding the fragment
    // alive once it is unbound.
    this.target = null;
  }
}

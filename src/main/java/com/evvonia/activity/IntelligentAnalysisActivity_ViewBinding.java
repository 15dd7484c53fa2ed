/*
 * Binds ten views of an IntelligentAnalysisActivity to its fields and later releases them. The
 * constructor looks up each view id in source through the Finder, requiring a view of the stated
 * type, and assigns it to the matching target field. unbind nulls the same fields and then drops
 * the target, so a binding can be undone only once.
 */
package com.evvonia.activity;

import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

import lecho.lib.hellocharts.view.LineChartView;

public class IntelligentAnalysisActivity_ViewBinding<T extends IntelligentAnalysisActivity> implements Unbinder {
  /**
   * The activity whose fields were filled; null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  public IntelligentAnalysisActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field text is what Butter Knife puts in its error message when the id is missing
    // or the view has another type.
    target.title = finder.findRequiredViewAsType(source, R.id.tv_title_top, "field 'title'", TextView.class);
    target.chartTop = finder.findRequiredViewAsType(source, R.id.chart_top, "field 'chartTop'", LineChartView.class);
    target.mDay = finder.findRequiredViewAsType(source, R.id.rb_day, "field 'mDay'", RadioButton.class);
    target.mMonth = finder.findRequiredViewAsType(source, R.id.rb_month, "field 'mMonth'", RadioButton.class);
    target.mYear = finder.findRequiredViewAsType(source, R.id.rb_year, "field 'mYear'", RadioButton.class);
    target.mSalesTrendsDate = finder.findRequiredViewAsType(source, R.id.tv_sales_trends, "field 'mSalesTrendsDate'", TextView.class);
    target.salesAnalysis = finder.findRequiredViewAsType(source, R.id.tv_sales_analysis, "field 'salesAnalysis'", TextView.class);
    target.memberAnalysis = finder.findRequiredViewAsType(source, R.id.tv_member_analysis, "field 'memberAnalysis'", TextView.class);
    target.commodityAnalysis = finder.findRequiredViewAsType(source, R.id.tv_commodity_analysis, "field 'commodityAnalysis'", TextView.class);
    target.managementDaily = finder.findRequiredViewAsType(source, R.id.tv_business_daily, "field 'managementDaily'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.chartTop = null;
    target.mDay = null;
    target.mMonth = null;
    target.mYear = null;
    target.mSalesTrendsDate = null;
    target.salesAnalysis = null;
    target.memberAnalysis = null;
    target.commodityAnalysis = null;
    target.managementDaily = null;

    // Clearing the reference last lets the activity be collected and marks this binding as used
    // up.
    this.target = null;
  }
}

/*
 * Binds the home page fragment's views. The constructor looks up each view in `source` by resource
 * id and stores it in the matching field of `target`. `unbind` later sets those fields to null and
 * releases the target. The binding is one-shot: it binds once in the constructor and can be
 * unbound only once.
 */
package com.evvonia.fragment;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;
import com.evvonia.view.ReboundScrollView;
import com.evvonia.view.SearchView;

/**
 * Keeps the fragment it bound so that `unbind` can reach the same fields. The type parameter lets
 * a subclass of `HomePageFragment` reuse this binding.
 */
public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup goes through ButterKnife's `findRequiredViewAsType`, so every id must exist in
   * `source` with the stated view type. If one is absent or of another type, binding fails with an
   * error that names the quoted field.
   */
  public HomePageFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mSearchCommodity = finder.findRequiredViewAsType(source, R.id.sv_search, "field 'mSearchCommodity'", SearchView.class);
    target.mHomeScrollview = finder.findRequiredViewAsType(source, R.id.home_scrollview, "field 'mHomeScrollview'", ReboundScrollView.class);
    target.mScan = finder.findRequiredViewAsType(source, R.id.home_page_scan, "field 'mScan'", ImageView.class);
    target.gridView = finder.findRequiredViewAsType(source, R.id.gv_main, "field 'gridView'", GridView.class);
    target.salesToday = finder.findRequiredViewAsType(source, R.id.tv_today, "field 'salesToday'", TextView.class);
    target.salesTodayDiff = finder.findRequiredViewAsType(source, R.id.tv_today_difference, "field 'salesTodayDiff'", TextView.class);
    target.salesTodayDiffImgView = finder.findRequiredViewAsType(source, R.id.iv_today_difference, "field 'salesTodayDiffImgView'", ImageView.class);
    target.salesThisWeek = finder.findRequiredViewAsType(source, R.id.tv_this_week, "field 'salesThisWeek'", TextView.class);
    target.salesThisWeekDiff = finder.findRequiredViewAsType(source, R.id.tv_this_week_difference, "field 'salesThisWeekDiff'", TextView.class);
    target.salesThisWeekDiffImgView = finder.findRequiredViewAsType(source, R.id.iv_this_week_difference, "field 'salesThisWeekDiffImgView'", ImageView.class);
    target.salesThisMonth = finder.findRequiredViewAsType(source, R.id.tv_this_month, "field 'salesThisMonth'", TextView.class);
    target.salesThisMonthDiff = finder.findRequiredViewAsType(source, R.id.tv_this_month_difference, "field 'salesThisMonthDiff'", TextView.class);
    target.salesThisMonthDiffImgView = finder.findRequiredViewAsType(source, R.id.iv_this_month_difference, "field 'salesThisMonthDiffImgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of this method, so a second `unbind` call lands here and
    // throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field stops the fragment from holding references to the views once they
    // are released.
    target.mSearchCommodity = null;
    target.mHomeScrollview = null;
    target.mScan = null;
    target.gridView = null;
    target.salesToday = null;
    target.salesTodayDiff = null;
    target.salesTodayDiffImgView = null;
    target.salesThisWeek = null;
    target.salesThisWeekDiff = null;
    target.salesThisWeekDiffImgView = null;
    target.salesThisMonth = null;
    target.salesThisMonthDiff = null;
    target.salesThisMonthDiffImgView = null;

    // Clearing the reference marks this binding as spent and lets the target be collected.
    this.target = null;
  }
}

/*
 * Gives ButterKnife a binder for the fragment: bind passes target, finder and source into a new
 * BillDailyAnalysisFragment_ViewBinding and returns it as the Unbinder.
 */
package com.evvonia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BillDailyAnalysisFragment_ViewBinder implements ViewBinder<BillDailyAnalysisFragment> {
  @Override public Unbinder bind(Finder finder, BillDailyAnalysisFragment target, Object source) {
    return new BillDailyAnalysisFragment_ViewBinding<>(target, finder, source);
  }
}

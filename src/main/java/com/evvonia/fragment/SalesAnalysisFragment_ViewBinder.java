/*
 * Butter Knife view binder for SalesAnalysisFragment: bind creates a
 * SalesAnalysisFragment_ViewBinding, which serves as the returned Unbinder.
 */
package com.evvonia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SalesAnalysisFragment_ViewBinder implements ViewBinder<SalesAnalysisFragment> {
  @Override public Unbinder bind(Finder finder, SalesAnalysisFragment target, Object source) {
    return new SalesAnalysisFragment_ViewBinding<>(target, finder, source);
  }
}

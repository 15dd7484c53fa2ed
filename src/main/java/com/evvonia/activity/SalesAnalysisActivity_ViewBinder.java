/*
 * Butter Knife entry point for SalesAnalysisActivity. bind returns a new
 * SalesAnalysisActivity_ViewBinding, which serves as the Unbinder.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SalesAnalysisActivity_ViewBinder
    implements ViewBinder<SalesAnalysisActivity> {
  @Override public Unbinder bind(Finder finder, SalesAnalysisActivity target, Object source) {
    return new SalesAnalysisActivity_ViewBinding<>(target, finder, source);
  }
}

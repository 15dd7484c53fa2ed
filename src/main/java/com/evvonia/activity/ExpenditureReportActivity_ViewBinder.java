/*
 * Lets ButterKnife bind ExpenditureReportActivity: bind returns a new
 * ExpenditureReportActivity_ViewBinding, whose constructor does every lookup.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExpenditureReportActivity_ViewBinder implements ViewBinder<ExpenditureReportActivity> {
  @Override public Unbinder bind(Finder finder, ExpenditureReportActivity target, Object source) {
    return new ExpenditureReportActivity_ViewBinding<>(target, finder, source);
  }
}

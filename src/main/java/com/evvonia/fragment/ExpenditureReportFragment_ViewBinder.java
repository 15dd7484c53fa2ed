/*
 * Butter Knife's entry point for this fragment: bind creates the
 * ExpenditureReportFragment_ViewBinding, which itself serves as the returned Unbinder.
 */
package com.evvonia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ExpenditureReportFragment_ViewBinder implements ViewBinder<ExpenditureReportFragment> {
  @Override public Unbinder bind(Finder finder, ExpenditureReportFragment target, Object source) {
    return new ExpenditureReportFragment_ViewBinding<>(target, finder, source);
  }
}

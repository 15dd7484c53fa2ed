/*
 * Lets ButterKnife bind ExpenditureDetailActivity: bind returns a new
 * ExpenditureDetailActivity_ViewBinding, whose constructor does every lookup.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExpenditureDetailActivity_ViewBinder implements ViewBinder<ExpenditureDetailActivity> {
  @Override public Unbinder bind(Finder finder, ExpenditureDetailActivity target, Object source) {
    return new ExpenditureDetailActivity_ViewBinding<>(target, finder, source);
  }
}

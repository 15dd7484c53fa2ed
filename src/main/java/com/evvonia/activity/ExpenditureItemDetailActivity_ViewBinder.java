/*
 * Lets ButterKnife bind ExpenditureItemDetailActivity: bind returns a new
 * ExpenditureItemDetailActivity_ViewBinding, whose constructor does every lookup.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExpenditureItemDetailActivity_ViewBinder implements ViewBinder<ExpenditureItemDetailActivity> {
  @Override public Unbinder bind(Finder finder, ExpenditureItemDetailActivity target, Object source) {
    return new ExpenditureItemDetailActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Supplies ButterKnife's binder for SalesFilterActivity by creating a
 * SalesFilterActivity_ViewBinding that fills the target's view fields from source.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SalesFilterActivity_ViewBinder implements ViewBinder<SalesFilterActivity> {
  @Override public Unbinder bind(Finder finder, SalesFilterActivity target, Object source) {
    return new SalesFilterActivity_ViewBinding<>(target, finder, source);
  }
}

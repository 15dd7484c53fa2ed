/*
 * Supplies ButterKnife's binder for SalesListActivity by creating a SalesListActivity_ViewBinding
 * that fills the activity's view fields from source.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SalesListActivity_ViewBinder implements ViewBinder<SalesListActivity> {
  @Override public Unbinder bind(Finder finder, SalesListActivity target, Object source) {
    return new SalesListActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Supplies ButterKnife's binder for SelectCategoryActivity by creating a
 * SelectCategoryActivity_ViewBinding that fills the activity's view fields from source.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectCategoryActivity_ViewBinder implements ViewBinder<SelectCategoryActivity> {
  @Override public Unbinder bind(Finder finder, SelectCategoryActivity target, Object source) {
    return new SelectCategoryActivity_ViewBinding<>(target, finder, source);
  }
}

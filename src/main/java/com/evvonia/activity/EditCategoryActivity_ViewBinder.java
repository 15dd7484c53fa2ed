/*
 * Butter Knife hook that builds an EditCategoryActivity_ViewBinding for the given target and
 * source and returns it as the Unbinder.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EditCategoryActivity_ViewBinder implements ViewBinder<EditCategoryActivity> {
  @Override public Unbinder bind(Finder finder, EditCategoryActivity target, Object source) {
    return new EditCategoryActivity_ViewBinding<>(target, finder, source);
  }
}

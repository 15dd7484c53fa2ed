/*
 * Binder for the activity: bind only creates a ModifyExpenditureActivity_ViewBinding, which fills
 * the target's view fields from source.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModifyExpenditureActivity_ViewBinder
    implements ViewBinder<ModifyExpenditureActivity> {
  @Override
  public Unbinder bind(Finder finder, ModifyExpenditureActivity target, Object source) {
    return new ModifyExpenditureActivity_ViewBinding<>(target, finder, source);
  }
}

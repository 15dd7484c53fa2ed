/*
 * ButterKnife entry point whose bind() only builds a SystemSettingsActivity_ViewBinding, which
 * assigns the activity's annotated view fields.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SystemSettingsActivity_ViewBinder implements ViewBinder<SystemSettingsActivity> {
  @Override public Unbinder bind(Finder finder, SystemSettingsActivity target, Object source) {
    return new SystemSettingsActivity_ViewBinding<>(target, finder, source);
  }
}

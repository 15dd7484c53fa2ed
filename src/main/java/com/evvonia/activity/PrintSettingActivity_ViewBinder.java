/*
 * Supplies the binding for PrintSettingActivity by creating a PrintSettingActivity_ViewBinding
 * over the given finder and source.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrintSettingActivity_ViewBinder implements ViewBinder<PrintSettingActivity> {
  @Override
  public Unbinder bind(Finder finder, PrintSettingActivity target, Object source) {
    return new PrintSettingActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Supplies the binding for PrinterActivity by creating a PrinterActivity_ViewBinding over the
 * given finder and source.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrinterActivity_ViewBinder implements ViewBinder<PrinterActivity> {
  @Override
  public Unbinder bind(Finder finder, PrinterActivity target, Object source) {
    return new PrinterActivity_ViewBinding<>(target, finder, source);
  }
}

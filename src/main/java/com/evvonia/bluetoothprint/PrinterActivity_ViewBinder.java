/*
 * Passes each bind call for a PrinterActivity to a new PrinterActivity_ViewBinding, which it
 * returns as the Unbinder.
 */
package com.evvonia.bluetoothprint;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PrinterActivity_ViewBinder implements ViewBinder<PrinterActivity> {
  @Override public Unbinder bind(Finder finder, PrinterActivity target, Object source) {
    return new PrinterActivity_ViewBinding<>(target, finder, source);
  }
}

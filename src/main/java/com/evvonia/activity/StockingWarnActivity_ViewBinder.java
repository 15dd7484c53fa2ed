/*
 * Creates the StockingWarnActivity_ViewBinding that looks up the activity's views, passing the
 * finder and source straight through.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StockingWarnActivity_ViewBinder implements ViewBinder<StockingWarnActivity> {
  @Override
  public Unbinder bind(Finder finder, StockingWarnActivity target, Object source) {
    return new StockingWarnActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Butter Knife entry point that creates a StockingActivity_ViewBinding for the activity and the
 * given source.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class StockingActivity_ViewBinder implements ViewBinder<StockingActivity> {
  @Override public Unbinder bind(Finder finder, StockingActivity target, Object source) {
    return new StockingActivity_ViewBinding<>(target, finder, source);
  }
}

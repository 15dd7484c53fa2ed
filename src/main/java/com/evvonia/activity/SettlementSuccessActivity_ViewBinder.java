/*
 * Creates a SettlementSuccessActivity_ViewBinding for the target, which looks up its views in
 * source and returns the handle that later unbinds them.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettlementSuccessActivity_ViewBinder implements ViewBinder<SettlementSuccessActivity> {
  @Override
  public Unbinder bind(Finder finder, SettlementSuccessActivity target, Object source) {
    return new SettlementSuccessActivity_ViewBinding<>(target, finder, source);
  }
}

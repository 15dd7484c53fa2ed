/*
 * Creates a SettlementActivity_ViewBinding for the given activity and view source, returning it as
 * the Unbinder that later releases the bindings.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SettlementActivity_ViewBinder implements ViewBinder<SettlementActivity> {
  @Override public Unbinder bind(Finder finder, SettlementActivity target, Object source) {
    return new SettlementActivity_ViewBinding<>(target, finder, source);
  }
}

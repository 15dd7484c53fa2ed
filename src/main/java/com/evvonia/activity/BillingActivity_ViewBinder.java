/*
 * Creates a BillingActivity_ViewBinding for a target, which looks up its views and returns the
 * Unbinder that later clears them.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BillingActivity_ViewBinder implements ViewBinder<BillingActivity> {
  @Override public Unbinder bind(Finder finder, BillingActivity target, Object source) {
    return new BillingActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * ButterKnife's entry point for MobileMicroShopActivity: bind builds a
 * MobileMicroShopActivity_ViewBinding from target, finder and source and returns it as the
 * Unbinder.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MobileMicroShopActivity_ViewBinder implements ViewBinder<MobileMicroShopActivity> {
  @Override public Unbinder bind(Finder finder, MobileMicroShopActivity target, Object source) {
    return new MobileMicroShopActivity_ViewBinding<>(target, finder, source);
  }
}

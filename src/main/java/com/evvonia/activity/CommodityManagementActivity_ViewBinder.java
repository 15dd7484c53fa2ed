/*
 * ButterKnife binder for CommodityManagementActivity: bind returns a new
 * CommodityManagementActivity_ViewBinding as the Unbinder.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommodityManagementActivity_ViewBinder implements ViewBinder<CommodityManagementActivity> {
  @Override public Unbinder bind(Finder finder, CommodityManagementActivity target, Object source) {
    return new CommodityManagementActivity_ViewBinding<>(target, finder, source);
  }
}

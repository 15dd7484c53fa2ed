/*
 * ButterKnife factory for CommodityDetailsActivity: bind creates a
 * CommodityDetailsActivity_ViewBinding, which is also the Unbinder it returns.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommodityDetailsActivity_ViewBinder implements ViewBinder<CommodityDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, CommodityDetailsActivity target, Object source) {
    return new CommodityDetailsActivity_ViewBinding<>(target, finder, source);
  }
}

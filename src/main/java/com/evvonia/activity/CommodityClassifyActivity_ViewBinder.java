/*
 * Butter Knife binder for CommodityClassifyActivity: each bind call creates a
 * CommodityClassifyActivity_ViewBinding that fills the activity's annotated view fields from the
 * given source.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommodityClassifyActivity_ViewBinder implements ViewBinder<CommodityClassifyActivity> {
  @Override
  public Unbinder bind(Finder finder, CommodityClassifyActivity target, Object source) {
    return new CommodityClassifyActivity_ViewBinding<>(target, finder, source);
  }
}

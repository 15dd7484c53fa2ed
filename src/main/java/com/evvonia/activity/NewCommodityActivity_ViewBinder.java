/*
 * Butter Knife entry point for NewCommodityActivity: bind creates a
 * NewCommodityActivity_ViewBinding, which assigns the fields and serves as the Unbinder.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewCommodityActivity_ViewBinder implements ViewBinder<NewCommodityActivity> {
  @Override
  public Unbinder bind(Finder finder, NewCommodityActivity target, Object source) {
    return new NewCommodityActivity_ViewBinding<>(target, finder, source);
  }
}

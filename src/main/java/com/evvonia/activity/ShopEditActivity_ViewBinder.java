/*
 * Creates the ShopEditActivity_ViewBinding that binds the editor's input and counter views and
 * later unbinds them.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShopEditActivity_ViewBinder implements ViewBinder<ShopEditActivity> {
  @Override
  public Unbinder bind(Finder finder, ShopEditActivity target, Object source) {
    return new ShopEditActivity_ViewBinding<>(target, finder, source);
  }
}

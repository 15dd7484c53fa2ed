/*
 * Butter Knife entry point for MyShopActivity: bind returns a MyShopActivity_ViewBinding that
 * fills the fields and unbinds them later.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyShopActivity_ViewBinder implements ViewBinder<MyShopActivity> {
  @Override
  public Unbinder bind(Finder finder, MyShopActivity target, Object source) {
    return new MyShopActivity_ViewBinding<>(target, finder, source);
  }
}

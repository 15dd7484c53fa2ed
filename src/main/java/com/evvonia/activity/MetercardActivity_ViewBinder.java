/*
 * ButterKnife's entry point for MetercardActivity: bind passes target, finder and source to a new
 * MetercardActivity_ViewBinding.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MetercardActivity_ViewBinder implements ViewBinder<MetercardActivity> {
  @Override public Unbinder bind(Finder finder, MetercardActivity target, Object source) {
    return new MetercardActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Butter Knife entry point for SalesDetailsActivity. bind creates the matching
 * SalesDetailsActivity_ViewBinding as the Unbinder.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SalesDetailsActivity_ViewBinder implements ViewBinder<SalesDetailsActivity> {
  @Override public Unbinder bind(Finder finder, SalesDetailsActivity target, Object source) {
    return new SalesDetailsActivity_ViewBinding<>(target, finder, source);
  }
}

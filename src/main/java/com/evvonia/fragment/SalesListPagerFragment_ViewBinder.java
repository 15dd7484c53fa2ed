/*
 * Butter Knife's binder for SalesListPagerFragment: bind creates a
 * SalesListPagerFragment_ViewBinding, which looks up the bound views and is returned as the
 * Unbinder.
 */
package com.evvonia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SalesListPagerFragment_ViewBinder implements ViewBinder<SalesListPagerFragment> {
  @Override
  public Unbinder bind(Finder finder, SalesListPagerFragment target, Object source) {
    return new SalesListPagerFragment_ViewBinding<>(target, finder, source);
  }
}

/*
 * Binds a `MemberAnalysisFragment` by returning a new `MemberAnalysisFragment_ViewBinding`, which
 * finds its views and later unbinds them.
 */
package com.evvonia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MemberAnalysisFragment_ViewBinder implements ViewBinder<MemberAnalysisFragment> {
  @Override
  public Unbinder bind(Finder finder, MemberAnalysisFragment target, Object source) {
    return new MemberAnalysisFragment_ViewBinding<>(target, finder, source);
  }
}

/*
 * Butter Knife view binder for RegisterThirdStepFragment: bind creates a
 * RegisterThirdStepFragment_ViewBinding, which serves as the returned Unbinder.
 */
package com.evvonia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterThirdStepFragment_ViewBinder implements ViewBinder<RegisterThirdStepFragment> {
  @Override public Unbinder bind(Finder finder, RegisterThirdStepFragment target, Object source) {
    return new RegisterThirdStepFragment_ViewBinding<>(target, finder, source);
  }
}

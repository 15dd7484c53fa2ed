/*
 * Butter Knife entry point that binds ForgetFirstStepFragment by creating its ViewBinding, which
 * also serves as the Unbinder.
 */
package com.evvonia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ForgetFirstStepFragment_ViewBinder implements ViewBinder<ForgetFirstStepFragment> {
  @Override public Unbinder bind(Finder finder, ForgetFirstStepFragment target, Object source) {
    return new ForgetFirstStepFragment_ViewBinding<>(target, finder, source);
  }
}

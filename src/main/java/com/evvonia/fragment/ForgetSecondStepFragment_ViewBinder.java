/*
 * Butter Knife entry point that binds ForgetSecondStepFragment by returning a new
 * ForgetSecondStepFragment_ViewBinding, which acts as its Unbinder.
 */
package com.evvonia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class ForgetSecondStepFragment_ViewBinder implements ViewBinder<ForgetSecondStepFragment> {
  @Override public Unbinder bind(Finder finder, ForgetSecondStepFragment target, Object source) {
    return new ForgetSecondStepFragment_ViewBinding<>(target, finder, source);
  }
}

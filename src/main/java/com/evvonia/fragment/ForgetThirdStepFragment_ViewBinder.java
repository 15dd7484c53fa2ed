/*
 * Lets ButterKnife bind a ForgetThirdStepFragment by constructing its ViewBinding and returning it
 * as the Unbinder that later clears the views.
 */
package com.evvonia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForgetThirdStepFragment_ViewBinder implements ViewBinder<ForgetThirdStepFragment> {
  @Override public Unbinder bind(Finder finder, ForgetThirdStepFragment target, Object source) {
    return new ForgetThirdStepFragment_ViewBinding<>(target, finder, source);
  }
}

/*
 * Factory that ButterKnife calls to create the RegisterFirstStepFragment_ViewBinding, which fills
 * and later clears this fragment's six view fields.
 */
package com.evvonia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterFirstStepFragment_ViewBinder implements ViewBinder<RegisterFirstStepFragment> {
  @Override
  public Unbinder bind(Finder finder, RegisterFirstStepFragment target, Object source) {
    return new RegisterFirstStepFragment_ViewBinding<>(target, finder, source);
  }
}

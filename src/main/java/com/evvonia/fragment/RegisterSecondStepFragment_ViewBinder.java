/*
 * Factory that ButterKnife calls to create the RegisterSecondStepFragment_ViewBinding, which binds
 * and later clears this fragment's shop-name, name and next-button fields.
 */
package com.evvonia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RegisterSecondStepFragment_ViewBinder implements ViewBinder<RegisterSecondStepFragment> {
  @Override
  public Unbinder bind(Finder finder, RegisterSecondStepFragment target, Object source) {
    return new RegisterSecondStepFragment_ViewBinding<>(target, finder, source);
  }
}

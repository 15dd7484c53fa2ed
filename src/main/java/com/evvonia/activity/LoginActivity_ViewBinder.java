/*
 * Connects ButterKnife to LoginActivity: bind builds a LoginActivity_ViewBinding, which does the
 * view lookups, and returns it as the Unbinder.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginActivity_ViewBinder implements ViewBinder<com.evvonia.activity.LoginActivity> {
  @Override public Unbinder bind(Finder finder, com.evvonia.activity.LoginActivity target,
      Object source) {
    return new com.evvonia.activity.LoginActivity_ViewBinding<>(target, finder, source);
  }
}

/*
 * Butter Knife entry point for NewMemberActivity: bind constructs a NewMemberActivity_ViewBinding
 * from the finder, target and source and returns it as the Unbinder.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewMemberActivity_ViewBinder implements ViewBinder<NewMemberActivity> {
  @Override
  public Unbinder bind(Finder finder, NewMemberActivity target, Object source) {
    return new NewMemberActivity_ViewBinding<>(target, finder, source);
  }
}

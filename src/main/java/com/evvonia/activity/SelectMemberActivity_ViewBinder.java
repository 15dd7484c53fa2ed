/*
 * Creates a SelectMemberActivity_ViewBinding for the given activity and view source, returning it
 * so the bindings can be released through unbind.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectMemberActivity_ViewBinder implements ViewBinder<SelectMemberActivity> {
  @Override public Unbinder bind(Finder finder, SelectMemberActivity target, Object source) {
    return new SelectMemberActivity_ViewBinding<>(target, finder, source);
  }
}

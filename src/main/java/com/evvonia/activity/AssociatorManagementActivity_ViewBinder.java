/*
 * Gives ButterKnife an AssociatorManagementActivity_ViewBinding built for the target activity and
 * the source to search.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AssociatorManagementActivity_ViewBinder implements ViewBinder<AssociatorManagementActivity> {
  @Override public Unbinder bind(Finder finder, AssociatorManagementActivity target, Object source) {
    return new AssociatorManagementActivity_ViewBinding<>(target, finder, source);
  }
}

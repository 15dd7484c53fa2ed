/*
 * Gives ButterKnife an AssociatorDetailActivity_ViewBinding built for the target activity and the
 * source to search.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AssociatorDetailActivity_ViewBinder implements ViewBinder<AssociatorDetailActivity> {
  @Override public Unbinder bind(Finder finder, AssociatorDetailActivity target, Object source) {
    return new AssociatorDetailActivity_ViewBinding<>(target, finder, source);
  }
}

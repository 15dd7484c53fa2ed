/*
 * Butter Knife factory for this activity: bind hands the finder, target and source to a new
 * GuadanListActivity_ViewBinding.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GuadanListActivity_ViewBinder implements ViewBinder<GuadanListActivity> {
  @Override public Unbinder bind(Finder finder, GuadanListActivity target, Object source) {
    return new GuadanListActivity_ViewBinding<>(target, finder, source);
  }
}

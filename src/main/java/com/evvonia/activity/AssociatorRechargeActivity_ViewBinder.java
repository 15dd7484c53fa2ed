/*
 * Gives ButterKnife the binding for AssociatorRechargeActivity by creating a ViewBinding that
 * looks up its views in source.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AssociatorRechargeActivity_ViewBinder implements ViewBinder<AssociatorRechargeActivity> {
  @Override
  public Unbinder bind(Finder finder, AssociatorRechargeActivity target, Object source) {
    return new AssociatorRechargeActivity_ViewBinding<>(target, finder, source);
  }
}

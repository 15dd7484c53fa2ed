/*
 * Lets ButterKnife bind FastSettleAccountActivity: bind returns a new
 * FastSettleAccountActivity_ViewBinding, whose constructor does every lookup.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FastSettleAccountActivity_ViewBinder implements ViewBinder<FastSettleAccountActivity> {
  @Override public Unbinder bind(Finder finder, FastSettleAccountActivity target, Object source) {
    return new FastSettleAccountActivity_ViewBinding<>(target, finder, source);
  }
}

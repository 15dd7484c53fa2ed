/*
 * Creates the binding object for ContinueTimeActivity; the Unbinder it returns is the one to call
 * when its views are released.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContinueTimeActivity_ViewBinder implements ViewBinder<ContinueTimeActivity> {
  @Override
  public Unbinder bind(Finder finder, ContinueTimeActivity target, Object source) {
    return new ContinueTimeActivity_ViewBinding<>(target, finder, source);
  }
}

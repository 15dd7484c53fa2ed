/*
 * Gives ButterKnife the binding for ReturnReasonActivity by building a
 * ReturnReasonActivity_ViewBinding from the target, finder and source.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class ReturnReasonActivity_ViewBinder implements ViewBinder<ReturnReasonActivity> {
  @Override public Unbinder bind(Finder finder, ReturnReasonActivity target, Object source) {
    return new ReturnReasonActivity_ViewBinding<>(target, finder, source);
  }
}

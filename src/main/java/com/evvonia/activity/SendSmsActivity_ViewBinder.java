/*
 * Creates a SendSmsActivity_ViewBinding for the given activity and view source; the returned
 * Unbinder releases those view fields.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SendSmsActivity_ViewBinder implements ViewBinder<SendSmsActivity> {
  @Override public Unbinder bind(Finder finder, SendSmsActivity target, Object source) {
    return new SendSmsActivity_ViewBinding<>(target, finder, source);
  }
}

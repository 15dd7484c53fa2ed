/*
 * Connects ButterKnife's bind call to FeedbackProblemActivity_ViewBinding, making one new binding
 * each time bind runs.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackProblemActivity_ViewBinder implements ViewBinder<FeedbackProblemActivity> {
  @Override
  public Unbinder bind(Finder finder, FeedbackProblemActivity target, Object source) {
    return new FeedbackProblemActivity_ViewBinding<>(target, finder, source);
  }
}

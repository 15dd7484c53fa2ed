/*
 * Gives ButterKnife the binding for RecommendActivity: bind wraps the target, finder and source in
 * a RecommendActivity_ViewBinding, whose unbind later clears the fields.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

@SuppressWarnings("unchecked")
public final class RecommendActivity_ViewBinder implements ViewBinder<RecommendActivity> {
  @Override public Unbinder bind(Finder finder, RecommendActivity target, Object source) {
    return new RecommendActivity_ViewBinding<>(target, finder, source);
  }
}

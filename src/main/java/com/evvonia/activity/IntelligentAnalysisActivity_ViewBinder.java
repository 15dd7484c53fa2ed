/*
 * Butter Knife factory for this activity: bind returns a new
 * IntelligentAnalysisActivity_ViewBinding created from the given target, finder and source.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class IntelligentAnalysisActivity_ViewBinder implements ViewBinder<IntelligentAnalysisActivity> {
  @Override public Unbinder bind(Finder finder, IntelligentAnalysisActivity target, Object source) {
    return new IntelligentAnalysisActivity_ViewBinding<>(target, finder, source);
  }
}

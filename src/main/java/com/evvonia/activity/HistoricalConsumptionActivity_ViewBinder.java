/*
 * Butter Knife factory for this activity: bind returns a new
 * HistoricalConsumptionActivity_ViewBinding built from the given target, finder and source.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoricalConsumptionActivity_ViewBinder implements ViewBinder<HistoricalConsumptionActivity> {
  @Override public Unbinder bind(Finder finder, HistoricalConsumptionActivity target, Object source) {
    return new HistoricalConsumptionActivity_ViewBinding<>(target, finder, source);
  }
}

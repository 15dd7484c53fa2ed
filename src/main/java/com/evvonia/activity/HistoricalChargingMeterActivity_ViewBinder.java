/*
 * Butter Knife factory for this activity: bind returns a new
 * HistoricalChargingMeterActivity_ViewBinding for the given target, finder and source.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoricalChargingMeterActivity_ViewBinder implements ViewBinder<HistoricalChargingMeterActivity> {
  @Override public Unbinder bind(Finder finder, HistoricalChargingMeterActivity target, Object source) {
    return new HistoricalChargingMeterActivity_ViewBinding<>(target, finder, source);
  }
}

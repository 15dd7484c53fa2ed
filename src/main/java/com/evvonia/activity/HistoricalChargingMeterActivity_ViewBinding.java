/*
 * Does ButterKnife injection for HistoricalChargingMeterActivity: looks up the record list and the
 * toolbar in source and sets the activity's fields; unbind sets them back to null.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class HistoricalChargingMeterActivity_ViewBinding<T extends HistoricalChargingMeterActivity> implements Unbinder {
  protected T target;

  public HistoricalChargingMeterActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mConsumptionList = finder.findRequiredViewAsType(source, R.id.lv_h_consumption, "field 'mConsumptionList'", ListView.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mConsumptionList = null;
    target.mToolbar = null;

    this.target = null;
  }
}

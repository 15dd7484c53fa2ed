/*
 * Does ButterKnife injection for HistoricalConsumptionActivity: looks up the record list in source
 * and sets the activity's field; unbind sets it back to null.
 */
package com.evvonia.activity;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class HistoricalConsumptionActivity_ViewBinding<T extends HistoricalConsumptionActivity> implements Unbinder {
  protected T target;

  public HistoricalConsumptionActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mConsumptionList = finder.findRequiredViewAsType(source, R.id.lv_h_consumption, "field 'mConsumptionList'", ListView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mConsumptionList = null;

    this.target = null;
  }
}

/*
 * Does ButterKnife injection for MetercardActivity. The constructor looks up five required views
 * in source by id and assigns them to the activity's package-visible fields, failing with the
 * given field description if a view is missing or has the wrong type; unbind sets them back to
 * null.
 */
package com.evvonia.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class MetercardActivity_ViewBinding<T extends MetercardActivity> implements Unbinder {
  protected T target;

  public MetercardActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mBNewAdd = finder.findRequiredViewAsType(source, R.id.btn_meter_newadd, "field 'mBNewAdd'", Button.class);
    target.mMeterCard = finder.findRequiredViewAsType(source, R.id.rl_meter_card, "field 'mMeterCard'", RecyclerView.class);
    target.mNewMetercard = finder.findRequiredViewAsType(source, R.id.rl_new_metercard, "field 'mNewMetercard'", RelativeLayout.class);
    target.remmeber = finder.findRequiredViewAsType(source, R.id.tv_remember, "field 'remmeber'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mBNewAdd = null;
    target.mMeterCard = null;
    target.mNewMetercard = null;
    target.remmeber = null;

    this.target = null;
  }
}

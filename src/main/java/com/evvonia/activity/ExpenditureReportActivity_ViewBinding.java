/*
 * Binds ExpenditureReportActivity's container frame and tab bar from source by id, and clears both
 * on unbind.
 */
package com.evvonia.activity;

import android.support.design.widget.TabLayout;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class ExpenditureReportActivity_ViewBinding<T extends ExpenditureReportActivity> implements Unbinder {
  protected T target;

  public ExpenditureReportActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws with the field description if the id is missing or has another view type.
    target.container = finder.findRequiredViewAsType(source, R.id.fl_container, "field 'container'", FrameLayout.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, since target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.mTabLayout = null;

    this.target = null;
  }
}

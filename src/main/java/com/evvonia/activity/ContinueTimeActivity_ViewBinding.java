/*
 * Does ButterKnife injection for ContinueTimeActivity: looks up its toolbar in source and sets the
 * activity's field; unbind sets it back to null.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class ContinueTimeActivity_ViewBinding<T extends ContinueTimeActivity> implements Unbinder {
  protected T target;

  public ContinueTimeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;

    this.target = null;
  }
}

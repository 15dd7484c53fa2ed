/*
 * Fills the two @BindView fields of CommodityClassifyActivity, the toolbar and the new first-level
 * button, by id lookup in the source, and clears them again on unbind.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class CommodityClassifyActivity_ViewBinding<T extends CommodityClassifyActivity> implements Unbinder {
  protected T target;

  public CommodityClassifyActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if a view is missing or of another type, so the layout must
    // contain both ids.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mNewFirstCategory = finder.findRequiredViewAsType(source, R.id.bt_new_first_category, "field 'mNewFirstCategory'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mNewFirstCategory = null;

    this.target = null;
  }
}

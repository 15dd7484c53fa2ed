/*
 * Fills SalesFilterActivity's two tag rows and two text buttons from a layout, and clears them
 * again on unbind. Every lookup is required and type-checked, so a missing id or a wrong view type
 * fails at bind time rather than later.
 */
package com.evvonia.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SalesFilterActivity_ViewBinding<T extends SalesFilterActivity> implements Unbinder {
  protected T target;

  public SalesFilterActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTabBirthday = finder.findRequiredViewAsType(source, R.id.tab_layout_birthday, "field 'mTabBirthday'", TagFlowLayout.class);
    target.mTabSaves = finder.findRequiredViewAsType(source, R.id.tab_layout_saves, "field 'mTabSaves'", TagFlowLayout.class);
    target.mClearSelected = finder.findRequiredViewAsType(source, R.id.tv_clear_selected, "field 'mClearSelected'", TextView.class);
    target.mConfirm = finder.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mConfirm'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind can run once: after the first call target is null, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabBirthday = null;
    target.mTabSaves = null;
    target.mClearSelected = null;
    target.mConfirm = null;

    this.target = null;
  }
}

/*
 * Butter Knife binding that assigns EditCategoryActivity's toolbar, category row, ListView and
 * new-category text to its fields by looking each one up by id in the source. It fails with the
 * quoted field name if a view is missing or of the wrong type. unbind nulls those four fields and
 * the target, and calling it a second time throws IllegalStateException.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class EditCategoryActivity_ViewBinding<T extends EditCategoryActivity> implements Unbinder {
  protected T target;

  public EditCategoryActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.rlCategory = finder.findRequiredViewAsType(source, R.id.rl_category, "field 'rlCategory'", RelativeLayout.class);
    target.mCategoryList = finder.findRequiredViewAsType(source, R.id.lv_edit_category, "field 'mCategoryList'", ListView.class);
    target.mNewCategory = finder.findRequiredViewAsType(source, R.id.tv_new_category, "field 'mNewCategory'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.rlCategory = null;
    target.mCategoryList = null;
    target.mNewCategory = null;

    this.target = null;
  }
}

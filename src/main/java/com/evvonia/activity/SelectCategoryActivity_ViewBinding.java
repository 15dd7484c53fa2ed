/*
 * Binds the category ListView of a SelectCategoryActivity on construction and releases it on
 * unbind; a second unbind throws because the target is nulled after the field.
 */
package com.evvonia.activity;

import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class SelectCategoryActivity_ViewBinding<T extends SelectCategoryActivity> implements Unbinder {
  protected T target;

  public SelectCategoryActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Construction fails if the layout has no such ListView.
    target.mCategoryList = finder.findRequiredViewAsType(source, R.id.lv_select_category, "field 'mCategoryList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCategoryList = null;

    this.target = null;
  }
}

/*
 * Butter Knife binding that, when constructed, looks up each of EditActivity's seven bound views
 * by id in the source and assigns it to the matching field. findRequiredViewAsType fails with the
 * quoted field name if a view is absent or has the wrong type. unbind clears every field and then
 * the target, so the activity no longer holds its views. A second unbind call throws
 * IllegalStateException.
 */
package com.evvonia.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class EditActivity_ViewBinding<T extends EditActivity> implements Unbinder {
  protected T target;

  public EditActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mNewCategory = finder.findRequiredViewAsType(source, R.id.rl_new_category, "field 'mNewCategory'", RelativeLayout.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mCategoryName = finder.findRequiredViewAsType(source, R.id.tv_category_name, "field 'mCategoryName'", TextView.class);
    target.mSmallClassify = finder.findRequiredViewAsType(source, R.id.lv_small_classification, "field 'mSmallClassify'", RecyclerView.class);
    target.mDelete = finder.findRequiredViewAsType(source, R.id.iv_delete, "field 'mDelete'", ImageView.class);
    target.mEdit = finder.findRequiredViewAsType(source, R.id.iv_edit, "field 'mEdit'", ImageView.class);
    target.mLargeClassification = finder.findRequiredViewAsType(source, R.id.rl_large_classification, "field 'mLargeClassification'", RelativeLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNewCategory = null;
    target.mToolbar = null;
    target.mCategoryName = null;
    target.mSmallClassify = null;
    target.mDelete = null;
    target.mEdit = null;
    target.mLargeClassification = null;

    this.target = null;
  }
}

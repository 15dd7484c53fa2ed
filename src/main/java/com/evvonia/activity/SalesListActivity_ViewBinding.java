/*
 * Copies four views of a SalesListActivity's layout into its fields when constructed, and nulls
 * them again on unbind so the binding no longer holds the views. A second unbind throws, because
 * the target reference is cleared last and its null marks the binding as spent.
 */
package com.evvonia.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class SalesListActivity_ViewBinding<T extends SalesListActivity> implements Unbinder {
  protected T target;

  public SalesListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: if a view is missing or has another type, the constructor fails
    // with a message that names the field.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mSalesFilter = finder.findRequiredViewAsType(source, R.id.iv_filter, "field 'mSalesFilter'", ImageView.class);
    target.mFragment = finder.findRequiredViewAsType(source, R.id.fragment, "field 'mFragment'", FrameLayout.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mSalesFilter = null;
    target.mFragment = null;
    target.mTabLayout = null;

    this.target = null;
  }
}

package com.evvonia.activity;

import android.support.design.widget.TabLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

/**
 * Fills the annotated view field of a SalesAnalysisActivity and clears it again on unbind; a
 * binding can be unbound only once.
 */
public class SalesAnalysisActivity_ViewBinding<T extends SalesAnalysisActivity> implements Unbinder {
  protected T target;

  public SalesAnalysisActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;

    this.target = null;
  }
}

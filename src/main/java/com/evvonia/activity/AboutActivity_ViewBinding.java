/*
 * Binds AboutActivity's website row from source by id and clears it again on unbind.
 */
package com.evvonia.activity;

import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  public AboutActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Fails with the field description if the view is missing or is not a RelativeLayout.
    target.mRlWebsite = finder.findRequiredViewAsType(source, R.id.rl_about_official_website, "field 'mRlWebsite'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlWebsite = null;

    this.target = null;
  }
}

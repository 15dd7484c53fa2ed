/*
 * Assigns the six @BindView fields of SystemSettingsActivity from the layout and clears them again
 * on unbind. The constructor looks each id up in source through Finder.findRequiredViewAsType,
 * whose description string names the field in the error raised when a view is missing or has the
 * wrong type.
 */
package com.evvonia.activity;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class SystemSettingsActivity_ViewBinding<T extends SystemSettingsActivity> implements Unbinder {
  protected T target;

  public SystemSettingsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mMyTel = finder.findRequiredViewAsType(source, R.id.tv_my_tel, "field 'mMyTel'", TextView.class);
    target.mCheckUpdate = finder.findRequiredViewAsType(source, R.id.rl_check_for_updates, "field 'mCheckUpdate'", RelativeLayout.class);
    target.mRlPassword = finder.findRequiredViewAsType(source, R.id.rl_password, "field 'mRlPassword'", RelativeLayout.class);
    target.mRlAbout = finder.findRequiredViewAsType(source, R.id.rl_about_us, "field 'mRlAbout'", RelativeLayout.class);
    target.mTvVersion = finder.findRequiredViewAsType(source, R.id.tv_setting_version, "field 'mTvVersion'", TextView.class);
    target.mTvRemind = finder.findRequiredViewAsType(source, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding works once: target is nulled at the end, so a second call throws instead of
    // silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyTel = null;
    target.mCheckUpdate = null;
    target.mRlPassword = null;
    target.mRlAbout = null;
    target.mTvVersion = null;
    target.mTvRemind = null;

    this.target = null;
  }
}

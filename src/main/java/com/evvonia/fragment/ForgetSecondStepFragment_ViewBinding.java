/*
 * Binds a ForgetSecondStepFragment's two EditText fields and its button to views found in source,
 * and clears them again on unbind. The constructor must run before those fields are used, and
 * unbind may run only once.
 */
package com.evvonia.fragment;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class ForgetSecondStepFragment_ViewBinding<T extends ForgetSecondStepFragment> implements Unbinder {
  protected T target;

  public ForgetSecondStepFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mEtPassword = finder.findRequiredViewAsType(source, R.id.et_register_shop_name, "field 'mEtPassword'", EditText.class);
    target.mEtPassword2 = finder.findRequiredViewAsType(source, R.id.et_register_name, "field 'mEtPassword2'", EditText.class);
    target.mBtnNext = finder.findRequiredViewAsType(source, R.id.btn_register_next, "field 'mBtnNext'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPassword = null;
    target.mEtPassword2 = null;
    target.mBtnNext = null;

    this.target = null;
  }
}

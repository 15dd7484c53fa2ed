/*
 * Binds the back-to-login button of a RegisterThirdStepFragment by id and releases it on unbind; a
 * second unbind throws.
 */
package com.evvonia.fragment;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class RegisterThirdStepFragment_ViewBinding<T extends RegisterThirdStepFragment> implements Unbinder {
  protected T target;

  public RegisterThirdStepFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The source must hold this id as a Button, or the lookup throws.
    target.mBtnBack = finder.findRequiredViewAsType(source, R.id.btn_register_back_login, "field 'mBtnBack'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnBack = null;

    this.target = null;
  }
}

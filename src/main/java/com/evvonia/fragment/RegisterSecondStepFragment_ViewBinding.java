/*
 * Binds the fragment's three views by id in the constructor, and each lookup throws if its view is
 * missing or of another class. unbind nulls the fields again.
 */
package com.evvonia.fragment;

import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class RegisterSecondStepFragment_ViewBinding<T extends RegisterSecondStepFragment> implements Unbinder {
  protected T target;

  public RegisterSecondStepFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mEtShopName = finder.findRequiredViewAsType(source, R.id.et_register_shop_name, "field 'mEtShopName'", EditText.class);
    target.mEtName = finder.findRequiredViewAsType(source, R.id.et_register_name, "field 'mEtName'", EditText.class);
    target.mBtnNext = finder.findRequiredViewAsType(source, R.id.btn_register_next, "field 'mBtnNext'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtShopName = null;
    target.mEtName = null;
    target.mBtnNext = null;

    this.target = null;
  }
}

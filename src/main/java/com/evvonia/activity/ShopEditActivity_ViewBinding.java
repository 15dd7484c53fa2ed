/*
 * Binds ShopEditActivity's input field and counter view from source, failing when either id is
 * missing or of another class. Both fields are set to null on unbind.
 */
package com.evvonia.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class ShopEditActivity_ViewBinding<T extends ShopEditActivity> implements Unbinder {
  protected T target;

  public ShopEditActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mEtInput = finder.findRequiredViewAsType(source, R.id.et_shop_edit_input, "field 'mEtInput'", EditText.class);
    target.mTvInputCount = finder.findRequiredViewAsType(source, R.id.tv_shop_edit_input_count, "field 'mTvInputCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtInput = null;
    target.mTvInputCount = null;

    // Clearing target here is what makes a repeated unbind throw.
    this.target = null;
  }
}

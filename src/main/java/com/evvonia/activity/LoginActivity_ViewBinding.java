/*
 * Fills the six bound view fields of LoginActivity and clears them again. The constructor looks up
 * each id in the source as a required view of the stated type, and unbind nulls every field and
 * then its own target.
 */
package com.evvonia.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class LoginActivity_ViewBinding<T extends com.evvonia.activity.LoginActivity> implements Unbinder {
  protected T target;

  public LoginActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or has the wrong type, naming the field
    // in the message, so a layout mismatch shows up at bind time.
    target.mBtnLogin = finder.findRequiredViewAsType(source, R.id.btn_login_login, "field 'mBtnLogin'", Button.class);
    target.mTvForgetPassword = finder.findRequiredViewAsType(source, R.id.tv_login_forget_password, "field 'mTvForgetPassword'", TextView.class);
    target.mTvExperienceAccount = finder.findRequiredViewAsType(source, R.id.tv_login_experience_account, "field 'mTvExperienceAccount'", TextView.class);
    target.mTvRegister = finder.findRequiredViewAsType(source, R.id.tv_login_register_account, "field 'mTvRegister'", TextView.class);
    target.mEtMobile = finder.findRequiredViewAsType(source, R.id.et_login_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtPassword = finder.findRequiredViewAsType(source, R.id.et_login_password, "field 'mEtPassword'", EditText.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnLogin = null;
    target.mTvForgetPassword = null;
    target.mTvExperienceAccount = null;
    target.mTvRegister = null;
    target.mEtMobile = null;
    target.mEtPassword = null;

    this.target = null;
  }
}

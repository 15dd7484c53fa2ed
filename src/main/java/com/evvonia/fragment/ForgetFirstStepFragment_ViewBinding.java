/*
 * Fills each @BindView field of ForgetFirstStepFragment from the inflated view, and nulls those
 * fields on unbind. findRequiredViewAsType fails when an id is missing or has the wrong type.
 * target is set to null after unbinding, so a second unbind throws IllegalStateException.
 */
package com.evvonia.fragment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

// Generated code from Butter Knife. Do not modify!
public class ForgetFirstStepFragment_ViewBinding<T extends ForgetFirstStepFragment> implements Unbinder {
  protected T target;

  public ForgetFirstStepFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mEtMobile = finder.findRequiredViewAsType(source, R.id.et_register_mobile_number, "field 'mEtMobile'", EditText.class);
    target.mEtVerifyCode = finder.findRequiredViewAsType(source, R.id.et_register_mobile_verify_code, "field 'mEtVerifyCode'", EditText.class);
    target.mEtPassword = finder.findRequiredViewAsType(source, R.id.et_register_password, "field 'mEtPassword'", EditText.class);
    target.mBtnNext = finder.findRequiredViewAsType(source, R.id.btn_register_next, "field 'mBtnNext'", Button.class);
    target.mTvProtocol = finder.findRequiredViewAsType(source, R.id.tv_register_deke_service_protocol, "field 'mTvProtocol'", TextView.class);
    target.mTvSendVerifyCode = finder.findRequiredViewAsType(source, R.id.tv_register_request_verify_code, "field 'mTvSendVerifyCode'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtMobile = null;
    target.mEtVerifyCode = null;
    target.mEtPassword = null;
    target.mBtnNext = null;
    target.mTvProtocol = null;
    target.mTvSendVerifyCode = null;

    this.target = null;
  }
}

/*
 * Finds the message box, sign box, send button, selected-member text and input counter by resource
 * id in the given source and stores them in SendSmsActivity's fields; unbind sets the same fields
 * back to null.
 */
package com.evvonia.activity;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class SendSmsActivity_ViewBinding<T extends SendSmsActivity> implements Unbinder {
  protected T target;

  public SendSmsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the view is missing or is not of the stated type, and names the field
    // in the error message.
    target.mEtMessage = finder.findRequiredViewAsType(source, R.id.et_send_sms_message, "field 'mEtMessage'", EditText.class);
    target.mEtSign = finder.findRequiredViewAsType(source, R.id.et_send_sms_message_sign, "field 'mEtSign'", EditText.class);
    target.mTvSendInternal = finder.findRequiredViewAsType(source, R.id.tv_send_sms_send_internal, "field 'mTvSendInternal'", TextView.class);
    target.mTvSelectedAssociator = finder.findRequiredViewAsType(source, R.id.tv_send_sms_selected_associator, "field 'mTvSelectedAssociator'", TextView.class);
    target.mTvInputCount = finder.findRequiredViewAsType(source, R.id.tv_send_sms_text_input_count, "field 'mTvInputCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mEtMessage = null;
    target.mEtSign = null;
    target.mTvSendInternal = null;
    target.mTvSelectedAssociator = null;
    target.mTvInputCount = null;

    this.target = null;
  }
}

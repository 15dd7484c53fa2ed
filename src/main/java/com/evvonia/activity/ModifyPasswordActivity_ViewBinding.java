/*
 * Holds the view lookups for ModifyPasswordActivity. The constructor assigns all three EditText
 * fields at once, and unbind sets them to null and drops the target.
 */
package com.evvonia.activity;

import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class ModifyPasswordActivity_ViewBinding<T extends ModifyPasswordActivity> implements Unbinder {
  protected T target;

  public ModifyPasswordActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is another type, so the
    // layout must contain all three ids.
    target.mEtOldPassword = finder.findRequiredViewAsType(source, R.id.et_old_psw, "field 'mEtOldPassword'", EditText.class);
    target.mEtNewPassword = finder.findRequiredViewAsType(source, R.id.et_new_psw, "field 'mEtNewPassword'", EditText.class);
    target.mEtConfirm = finder.findRequiredViewAsType(source, R.id.et_again_new_psw, "field 'mEtConfirm'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtOldPassword = null;
    target.mEtNewPassword = null;
    target.mEtConfirm = null;

    this.target = null;
  }
}

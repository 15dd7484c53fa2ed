/*
 * Binds the views of a ReturnReasonActivity layout into the activity's fields, and later clears
 * them. The constructor looks up each required view by id and casts it to its declared type.
 * unbind sets every field back to null and drops the target.
 */
package com.evvonia.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

/**
 * Holds the bound activity until unbind runs. A null value marks the bindings as already cleared.
 */
public class ReturnReasonActivity_ViewBinding<T extends ReturnReasonActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required. findRequiredViewAsType gets the field description, so a view that is
   * missing from the layout or has the wrong type fails here during binding rather than at first
   * use.
   */
  public ReturnReasonActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each reason is bound as three views: a RelativeLayout row, a TextView label and a CheckBox.
    // The reasons are quality, not-consistent, input-error and other, bound grouped by view type
    // in that order.
    target.mReturnNumber = finder.findRequiredViewAsType(source, R.id.et_input_number, "field 'mReturnNumber'", EditText.class);
    target.mRemarks = finder.findRequiredViewAsType(source, R.id.et_input_remarks, "field 'mRemarks'", EditText.class);
    target.mRQualityReason = finder.findRequiredViewAsType(source, R.id.rl_quality_reason, "field 'mRQualityReason'", RelativeLayout.class);
    target.mRNotConsistent = finder.findRequiredViewAsType(source, R.id.rl_goods_not_consistent, "field 'mRNotConsistent'", RelativeLayout.class);
    target.mRInputError = finder.findRequiredViewAsType(source, R.id.rl_input_error, "field 'mRInputError'", RelativeLayout.class);
    target.mROtherReason = finder.findRequiredViewAsType(source, R.id.rl_other_reason, "field 'mROtherReason'", RelativeLayout.class);
    target.mTvReasonQuality = finder.findRequiredViewAsType(source, R.id.tv_reason_quality, "field 'mTvReasonQuality'", TextView.class);
    target.mTvNotConsistent = finder.findRequiredViewAsType(source, R.id.tv_goods_not_consistent, "field 'mTvNotConsistent'", TextView.class);
    target.mTvInputError = finder.findRequiredViewAsType(source, R.id.tv_input_error, "field 'mTvInputError'", TextView.class);
    target.mTvOtherReason = finder.findRequiredViewAsType(source, R.id.tv_other_reason, "field 'mTvOtherReason'", TextView.class);
    target.mCbReasonQuality = finder.findRequiredViewAsType(source, R.id.cb_reason_quality, "field 'mCbReasonQuality'", CheckBox.class);
    target.mCbNotConsistent = finder.findRequiredViewAsType(source, R.id.cb_goods_not_consistent, "field 'mCbNotConsistent'", CheckBox.class);
    target.mCbInputError = finder.findRequiredViewAsType(source, R.id.cb_input_error, "field 'mCbInputError'", CheckBox.class);
    target.mCbOtherReason = finder.findRequiredViewAsType(source, R.id.cb_other_reason, "field 'mCbOtherReason'", CheckBox.class);
    target.mConfirm = finder.findRequiredViewAsType(source, R.id.bt_confirm, "field 'mConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReturnNumber = null;
    target.mRemarks = null;
    target.mRQualityReason = null;
    target.mRNotConsistent = null;
    target.mRInputError = null;
    target.mROtherReason = null;
    target.mTvReasonQuality = null;
    target.mTvNotConsistent = null;
    target.mTvInputError = null;
    target.mTvOtherReason = null;
    target.mCbReasonQuality = null;
    target.mCbNotConsistent = null;
    target.mCbInputError = null;
    target.mCbOtherReason = null;
    target.mConfirm = null;

    // Dropping the reference releases the activity and arms the check above against a repeated
    // unbind.
    this.target = null;
  }
}

/*
 * Looks up the views of a NewMemberActivity layout by resource id, stores them in the activity's
 * fields, and clears those fields again on unbind. The constructor needs the layout to be in place
 * already, because every lookup is required. unbind is meant to be called once, and after it this
 * object no longer refers to the activity.
 */
package com.evvonia.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;
import com.evvonia.view.CircleImageView;

public class NewMemberActivity_ViewBinding<T extends NewMemberActivity> implements Unbinder {
  protected T target;

  /**
   * Each findRequiredViewAsType call finds the view with the given id in source and casts it to
   * the given class. ButterKnife's Finder throws an exception naming the quoted field when the
   * view is absent or of another type, so binding stops at the first id the layout lacks.
   */
  public NewMemberActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvScan = finder.findRequiredViewAsType(source, R.id.iv_scan_bar_code, "field 'mIvScan'", ImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mCivProtrait = finder.findRequiredViewAsType(source, R.id.civ_member_portrait, "field 'mCivProtrait'", CircleImageView.class);
    target.mEtNumber = finder.findRequiredViewAsType(source, R.id.et_card_input_number, "field 'mEtNumber'", EditText.class);
    target.mEtName = finder.findRequiredViewAsType(source, R.id.et_card_input_name, "field 'mEtName'", EditText.class);
    target.spinner = finder.findRequiredViewAsType(source, R.id.sp_grade, "field 'spinner'", Spinner.class);
    target.mEtTelephone = finder.findRequiredViewAsType(source, R.id.et_card_input_telephone, "field 'mEtTelephone'", EditText.class);
    target.mRgSex = finder.findRequiredViewAsType(source, R.id.rg_card_sex, "field 'mRgSex'", RadioGroup.class);
    target.mTvBirthday = finder.findRequiredViewAsType(source, R.id.tv_card_input_birthday, "field 'mTvBirthday'", TextView.class);
    target.mEtAddress = finder.findRequiredViewAsType(source, R.id.et_card_input_address, "field 'mEtAddress'", EditText.class);
    target.mEtQQ = finder.findRequiredViewAsType(source, R.id.et_card_input_qq, "field 'mEtQQ'", EditText.class);
    target.mEtWechat = finder.findRequiredViewAsType(source, R.id.et_card_input_wechat, "field 'mEtWechat'", EditText.class);
    target.mEtMail = finder.findRequiredViewAsType(source, R.id.et_card_input_mail, "field 'mEtMail'", EditText.class);
    target.mEtRemarks = finder.findRequiredViewAsType(source, R.id.et_card_input_remarks, "field 'mEtRemarks'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, so the fields are never cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvScan = null;
    target.mTitle = null;
    target.mCivProtrait = null;
    target.mEtNumber = null;
    target.mEtName = null;
    target.spinner = null;
    target.mEtTelephone = null;
    target.mRgSex = null;
    target.mTvBirthday = null;
    target.mEtAddress = null;
    target.mEtQQ = null;
    target.mEtWechat = null;
    target.mEtMail = null;
    target.mEtRemarks = null;

    this.target = null;
  }
}

/*
 * Fills the view fields of a NewMeterardActivity from source by resource id and clears them again
 * in unbind. The constructor runs when the activity binds, so the layout must already contain
 * every id. unbind nulls each field and then its own target reference, so a second call fails.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class NewMeterardActivity_ViewBinding<T extends NewMeterardActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: a missing id, or a view of another class, makes Finder throw with
   * the quoted field name in the message, and fields after that one stay unset.
   */
  public NewMeterardActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mEtRechargeMoney = finder.findRequiredViewAsType(source, R.id.et_associator_recharge_money, "field 'mEtRechargeMoney'", EditText.class);
    target.mEtRechargeCounts = finder.findRequiredViewAsType(source, R.id.et_associator_recharge_counts, "field 'mEtRechargeCounts'", EditText.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.chooseProject = finder.findRequiredViewAsType(source, R.id.tv_choose_project, "field 'chooseProject'", TextView.class);
    target.tvEndTime = finder.findRequiredViewAsType(source, R.id.tv_associator_end_time, "field 'tvEndTime'", TextView.class);
    target.remmeber = finder.findRequiredViewAsType(source, R.id.tv_remember, "field 'remmeber'", TextView.class);
    target.RlEndTime = finder.findRequiredViewAsType(source, R.id.rl_end_time, "field 'RlEndTime'", RelativeLayout.class);
    target.mTvPaymentType = finder.findRequiredViewAsType(source, R.id.tv_associator_recharge_payment_type, "field 'mTvPaymentType'", TextView.class);
    target.mBtnConfirm = finder.findRequiredViewAsType(source, R.id.btn_associator_new_meter_confirm, "field 'mBtnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtRechargeMoney = null;
    target.mEtRechargeCounts = null;
    target.mToolbar = null;
    target.chooseProject = null;
    target.tvEndTime = null;
    target.remmeber = null;
    target.RlEndTime = null;
    target.mTvPaymentType = null;
    target.mBtnConfirm = null;

    this.target = null;
  }
}

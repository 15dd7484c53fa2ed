/*
 * Fills the seven bound view fields of AssociatorRechargeActivity at construction, looking up each
 * by id in source through the Finder. findRequiredViewAsType fails with the quoted field name if a
 * view is missing or of the wrong type. unbind nulls the same fields and drops target, so the
 * activity no longer holds the views. The ids and types here must stay in step with the activity's
 * @BindView declarations.
 */
package com.evvonia.activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class AssociatorRechargeActivity_ViewBinding<T extends AssociatorRechargeActivity> implements Unbinder {
  protected T target;

  public AssociatorRechargeActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mTvBalance = finder.findRequiredViewAsType(source, R.id.tv_associator_recharge_balance, "field 'mTvBalance'", TextView.class);
    target.mEtRechargeMoney = finder.findRequiredViewAsType(source, R.id.et_associator_recharge_money, "field 'mEtRechargeMoney'", EditText.class);
    target.mEtRealPayMoney = finder.findRequiredViewAsType(source, R.id.et_associator_recharge_real_pay_money, "field 'mEtRealPayMoney'", EditText.class);
    target.mEtRemaks = finder.findRequiredViewAsType(source, R.id.et_associator_recharge_remasks, "field 'mEtRemaks'", EditText.class);
    target.mTvPaymentType = finder.findRequiredViewAsType(source, R.id.tv_associator_recharge_payment_type, "field 'mTvPaymentType'", TextView.class);
    target.mBtnConfirm = finder.findRequiredViewAsType(source, R.id.btn_associator_recharge_confirm, "field 'mBtnConfirm'", Button.class);
    target.mCbSendSms = finder.findRequiredViewAsType(source, R.id.cb_associator_recharge_send_sms, "field 'mCbSendSms'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvBalance = null;
    target.mEtRechargeMoney = null;
    target.mEtRealPayMoney = null;
    target.mEtRemaks = null;
    target.mTvPaymentType = null;
    target.mBtnConfirm = null;
    target.mCbSendSms = null;

    this.target = null;
  }
}

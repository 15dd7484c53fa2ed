/*
 * Binds the ten views of the settlement result screen to the matching SettlementSuccessActivity
 * fields and clears them again on unbind. The target reference held here is non-null only between
 * construction and the first unbind.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class SettlementSuccessActivity_ViewBinding<T extends SettlementSuccessActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws if its id is missing from source or the view has the wrong class; the
   * quoted field name is used in that message.
   */
  public SettlementSuccessActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mPayMethod = finder.findRequiredViewAsType(source, R.id.tv_pay_method, "field 'mPayMethod'", TextView.class);
    target.mPrint = finder.findRequiredViewAsType(source, R.id.tv_print_ticket, "field 'mPrint'", TextView.class);
    target.mTradeMoney = finder.findRequiredViewAsType(source, R.id.tv_trade_money, "field 'mTradeMoney'", TextView.class);
    target.mMemberInfos = finder.findRequiredViewAsType(source, R.id.rl_personal_infos, "field 'mMemberInfos'", RelativeLayout.class);
    target.mMemberName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mMemberName'", TextView.class);
    target.mCardBalanceValue = finder.findRequiredViewAsType(source, R.id.tv_card_balance_value, "field 'mCardBalanceValue'", TextView.class);
    target.mCumlativeConsumption = finder.findRequiredViewAsType(source, R.id.tv_cumulative_consumption_value, "field 'mCumlativeConsumption'", TextView.class);
    target.mSendCoupon = finder.findRequiredViewAsType(source, R.id.tv_send_coupon, "field 'mSendCoupon'", TextView.class);
    target.mConfirm = finder.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind, because the target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is set to null so the activity stops holding its views.
    target.mToolbar = null;
    target.mPayMethod = null;
    target.mPrint = null;
    target.mTradeMoney = null;
    target.mMemberInfos = null;
    target.mMemberName = null;
    target.mCardBalanceValue = null;
    target.mCumlativeConsumption = null;
    target.mSendCoupon = null;
    target.mConfirm = null;

    this.target = null;
  }
}

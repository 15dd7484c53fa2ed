/*
 * Looks up each view of the settlement screen in the given source and stores it in the matching
 * SettlementActivity field, then clears those same fields when unbind is called. The constructor
 * runs once before any unbind. Each binding object serves a single target, and the held target
 * reference is what tells a live binding from a cleared one.
 */
package com.evvonia.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;
import com.evvonia.view.CircleImageView;

public class SettlementActivity_ViewBinding<T extends SettlementActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the fields
   * were already released.
   */
  protected T target;

  /**
   * Each findRequiredViewAsType call throws if the id is absent from source or the view is not of
   * the requested class. A layout missing any of these ids therefore fails at bind time rather
   * than later, and the quoted text names the field in that error message.
   */
  public SettlementActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.meterSettle = finder.findRequiredViewAsType(source, R.id.rv_meter_settle, "field 'meterSettle'", RecyclerView.class);
    target.showMeter = finder.findRequiredViewAsType(source, R.id.tv_show_meter, "field 'showMeter'", TextView.class);
    target.mUserInfo = finder.findRequiredViewAsType(source, R.id.rl_user_info, "field 'mUserInfo'", RelativeLayout.class);
    target.mCounpon = finder.findRequiredViewAsType(source, R.id.rl_coupon, "field 'mCounpon'", RelativeLayout.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mMemdiscountAll = finder.findRequiredViewAsType(source, R.id.rl_single_discount1, "field 'mMemdiscountAll'", RelativeLayout.class);
    target.mMemDiscounts = finder.findRequiredViewAsType(source, R.id.tv_mem_discounts, "field 'mMemDiscounts'", TextView.class);
    target.mShouldReceivables = finder.findRequiredViewAsType(source, R.id.tv_should_receivables, "field 'mShouldReceivables'", TextView.class);
    target.mMemberName = finder.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mMemberName'", TextView.class);
    target.mCounts = finder.findRequiredViewAsType(source, R.id.tv_commodity_counts, "field 'mCounts'", TextView.class);
    target.mSumPrice = finder.findRequiredViewAsType(source, R.id.tv_commodity_price, "field 'mSumPrice'", TextView.class);
    target.mOrderDetails = finder.findRequiredViewAsType(source, R.id.tv_details, "field 'mOrderDetails'", TextView.class);
    target.mDiscounts = finder.findRequiredViewAsType(source, R.id.et_discounts, "field 'mDiscounts'", EditText.class);
    target.mPaymentMethod = finder.findRequiredViewAsType(source, R.id.tv_payment_method, "field 'mPaymentMethod'", TextView.class);
    target.mReceivables = finder.findRequiredViewAsType(source, R.id.tv_receivables, "field 'mReceivables'", EditText.class);
    target.etRemark = finder.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    target.mSettlement = finder.findRequiredViewAsType(source, R.id.bt_settlement, "field 'mSettlement'", TextView.class);
    target.mTel = finder.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTel'", TextView.class);
    target.mStoredValue = finder.findRequiredViewAsType(source, R.id.tv_stored_value, "field 'mStoredValue'", TextView.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'mName'", TextView.class);
    // The portrait is looked up as the app's CircleImageView, so the layout element must be that
    // class or a subclass.
    target.headImg = finder.findRequiredViewAsType(source, R.id.civ_item_associator_list_portrait, "field 'headImg'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call, or one on a binding whose target was already cleared, ends here
    // instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to its views, so code that touches them
    // after unbind sees null.
    target.meterSettle = null;
    target.showMeter = null;
    target.mUserInfo = null;
    target.mCounpon = null;
    target.mToolbar = null;
    target.mMemdiscountAll = null;
    target.mMemDiscounts = null;
    target.mShouldReceivables = null;
    target.mMemberName = null;
    target.mCounts = null;
    target.mSumPrice = null;
    target.mOrderDetails = null;
    target.mDiscounts = null;
    target.mPaymentMethod = null;
    target.mReceivables = null;
    target.etRemark = null;
    target.mSettlement = null;
    target.mTel = null;
    target.mStoredValue = null;
    target.mName = null;
    target.headImg = null;

    // Clearing the target last is what makes any later unbind call throw.
    this.target = null;
  }
}

/*
 * Wires the billing screen's views into the fields of a BillingActivity and clears them again. The
 * constructor looks up each layout id in the source through the Finder and assigns the typed view
 * to the matching target field. unbind nulls the same fields and then drops the target, so a
 * binding can be cleared once.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class BillingActivity_ViewBinding<T extends BillingActivity> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a missing id or a view of the wrong class fails here with the
   * quoted field name in the error, rather than leaving a null field.
   */
  public BillingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mMemberName = finder.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mMemberName'", TextView.class);
    target.mSearchCommodity = finder.findRequiredViewAsType(source, R.id.et_billing, "field 'mSearchCommodity'", EditText.class);
    target.mIvScan = finder.findRequiredViewAsType(source, R.id.iv_scan_bar_code, "field 'mIvScan'", ImageView.class);
    target.mSearchResult = finder.findRequiredViewAsType(source, R.id.tv_search_result, "field 'mSearchResult'", TextView.class);
    target.mLeftListView = finder.findRequiredViewAsType(source, R.id.lv_classification, "field 'mLeftListView'", ListView.class);
    target.mRigthListView = finder.findRequiredViewAsType(source, R.id.lv_classification_item, "field 'mRigthListView'", ListView.class);
    target.mSumCounts = finder.findRequiredViewAsType(source, R.id.tv_counts, "field 'mSumCounts'", TextView.class);
    target.mSumAmount = finder.findRequiredViewAsType(source, R.id.tv_sum_amount, "field 'mSumAmount'", TextView.class);
    target.mPending = finder.findRequiredViewAsType(source, R.id.tv_pending, "field 'mPending'", TextView.class);
    target.mSettlement = finder.findRequiredViewAsType(source, R.id.tv_settlement, "field 'mSettlement'", TextView.class);
    target.mSearch = finder.findRequiredViewAsType(source, R.id.rl_billing, "field 'mSearch'", RelativeLayout.class);
    target.rlShowShopCar = finder.findRequiredViewAsType(source, R.id.rl_show_shop_car, "field 'rlShowShopCar'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields cleared are exactly those assigned in the constructor, so the activity keeps no
    // references to views after unbinding.
    target.mToolbar = null;
    target.mMemberName = null;
    target.mSearchCommodity = null;
    target.mIvScan = null;
    target.mSearchResult = null;
    target.mLeftListView = null;
    target.mRigthListView = null;
    target.mSumCounts = null;
    target.mSumAmount = null;
    target.mPending = null;
    target.mSettlement = null;
    target.mSearch = null;
    target.rlShowShopCar = null;

    // Clearing the target is what lets the check above detect repeated calls.
    this.target = null;
  }
}

/*
 * Does ButterKnife injection for AssociatorManagementActivity: looks up each bound view in source
 * by id and sets the activity's package-visible field, failing with the field description if a
 * view is missing or has the wrong type; unbind sets them back to null.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class AssociatorManagementActivity_ViewBinding<T extends AssociatorManagementActivity> implements Unbinder {
  /**
   * Held until unbind so it can clear the same activity's fields, and null afterwards.
   */
  protected T target;

  public AssociatorManagementActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Bound as a plain View with no type check, unlike every other field here.
    target.mRlSendSms = finder.findRequiredView(source, R.id.rl_associator_management_send_sms, "field 'mRlSendSms'");
    // Any missing id stops the constructor with an exception naming the field, and the fields set
    // before it stay assigned.
    target.mCbAll = finder.findRequiredViewAsType(source, R.id.cb_check_all, "field 'mCbAll'", CheckBox.class);
    target.mEtSearch = finder.findRequiredViewAsType(source, R.id.et_associator_manager_search, "field 'mEtSearch'", EditText.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_associator_manager_title, "field 'mTvTitle'", TextView.class);
    target.mTvTotalCount = finder.findRequiredViewAsType(source, R.id.tv_associator_manager_total_count, "field 'mTvTotalCount'", TextView.class);
    target.mIvScan = finder.findRequiredViewAsType(source, R.id.iv_scan_bar_code, "field 'mIvScan'", ImageView.class);
    target.mIvIncrementalMember = finder.findRequiredViewAsType(source, R.id.iv_new_member, "field 'mIvIncrementalMember'", ImageView.class);
    target.mIvFilter = finder.findRequiredViewAsType(source, R.id.iv_filter, "field 'mIvFilter'", ImageView.class);
    // Like the rest, this view must really be a ListView, because findRequiredViewAsType checks
    // the cast before assigning.
    target.mLvAssociators = finder.findRequiredViewAsType(source, R.id.lv_associator_count, "field 'mLvAssociators'", ListView.class);
    target.mLlNoResult = finder.findRequiredViewAsType(source, R.id.ll_associator_management_no_result, "field 'mLlNoResult'", LinearLayout.class);
    // The id is used as it stands in the layout resources; renaming it there breaks this lookup.
    target.mLlNewMember = finder.findRequiredViewAsType(source, R.id.ll_associator_management_no_result_new_mebmber, "field 'mLlNewMember'", LinearLayout.class);
    target.mRlListResult = finder.findRequiredViewAsType(source, R.id.rl_associator_management_list_result, "field 'mRlListResult'", RelativeLayout.class);
    // tb_title is the same id that the other screens' bindings use for their toolbar.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field set in the constructor, so the activity holds no views after unbinding; a
    // field added above needs a matching line here.
    target.mRlSendSms = null;
    target.mCbAll = null;
    target.mEtSearch = null;
    target.mTvTitle = null;
    target.mTvTotalCount = null;
    target.mIvScan = null;
    target.mIvIncrementalMember = null;
    target.mIvFilter = null;
    target.mLvAssociators = null;
    target.mLlNoResult = null;
    target.mLlNewMember = null;
    target.mRlListResult = null;
    target.mToolbar = null;

    // Dropping target last lets the guard above detect a repeated unbind.
    this.target = null;
  }
}

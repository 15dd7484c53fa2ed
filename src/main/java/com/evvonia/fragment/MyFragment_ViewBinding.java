/*
 * Fills each @BindView field of a MyFragment with the view found under the given source, and
 * clears them all again on unbind. The constructor does every lookup once. unbind nulls the same
 * fields and drops the target reference, so it can succeed only once per binding.
 */
package com.evvonia.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;
import com.evvonia.view.ReboundScrollView;

/**
 * T may be MyFragment or a subclass. target is kept only so unbind can reach the fields.
 */
public class MyFragment_ViewBinding<T extends MyFragment> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws when an id is absent or its view is not of the stated class, and
   * the quoted field name appears in that message. A failure stops the constructor at that line,
   * so the fields after it stay unset.
   */
  public MyFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mRe_scrolllview = finder.findRequiredViewAsType(source, R.id.re_scrolllview, "field 'mRe_scrolllview'", ReboundScrollView.class);
    target.mTvShopkeeperName = finder.findRequiredViewAsType(source, R.id.tv_my_name, "field 'mTvShopkeeperName'", TextView.class);
    target.mCoupon = finder.findRequiredViewAsType(source, R.id.tv_coupon, "field 'mCoupon'", TextView.class);
    target.mTvTelephone = finder.findRequiredViewAsType(source, R.id.tv_my_tel, "field 'mTvTelephone'", TextView.class);
    target.mIvShop = finder.findRequiredViewAsType(source, R.id.iv_commodity, "field 'mIvShop'", ImageView.class);
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_title_top, "field 'mTvTitle'", TextView.class);
    target.mRlMyInfo = finder.findRequiredViewAsType(source, R.id.rl_my_infos, "field 'mRlMyInfo'", RelativeLayout.class);
    target.mRlMobileMicroShop = finder.findRequiredViewAsType(source, R.id.rl_mobile_micro_shop, "field 'mRlMobileMicroShop'", RelativeLayout.class);
    target.mRlRecommendToFriend = finder.findRequiredViewAsType(source, R.id.rl_recommended_to_friend, "field 'mRlRecommendToFriend'", RelativeLayout.class);
    target.mRlHelpCenter = finder.findRequiredViewAsType(source, R.id.rl_help_center, "field 'mRlHelpCenter'", RelativeLayout.class);
    target.mRlFeedbackProblem = finder.findRequiredViewAsType(source, R.id.rl_feedback_problem, "field 'mRlFeedbackProblem'", RelativeLayout.class);
    target.mRlOpenShopForum = finder.findRequiredViewAsType(source, R.id.rl_open_shop_forum, "field 'mRlOpenShopForum'", RelativeLayout.class);
    target.mRlSystemSetting = finder.findRequiredViewAsType(source, R.id.rl_system_setting, "field 'mRlSystemSetting'", RelativeLayout.class);
    target.mPrintSetting = finder.findRequiredViewAsType(source, R.id.rl_setting_print, "field 'mPrintSetting'", RelativeLayout.class);
    target.mTvLogout = finder.findRequiredViewAsType(source, R.id.tv_my_logout, "field 'mTvLogout'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRe_scrolllview = null;
    target.mTvShopkeeperName = null;
    target.mCoupon = null;
    target.mTvTelephone = null;
    target.mIvShop = null;
    target.mTvTitle = null;
    target.mRlMyInfo = null;
    target.mRlMobileMicroShop = null;
    target.mRlRecommendToFriend = null;
    target.mRlHelpCenter = null;
    target.mRlFeedbackProblem = null;
    target.mRlOpenShopForum = null;
    target.mRlSystemSetting = null;
    target.mPrintSetting = null;
    target.mTvLogout = null;

    // Dropping the target lets the fragment be collected apart from this binding and marks the
    // binding as spent.
    this.target = null;
  }
}

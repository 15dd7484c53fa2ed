/*
 * Connects AssociatorDetailActivity's package-private view fields to views in the source and
 * disconnects them again. The constructor looks up each id and assigns the matching field, and
 * unbind sets every field to null before dropping the target. The fields must therefore be
 * reachable from this package, and unbind may run only once per binding.
 */
package com.evvonia.activity;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;
import com.evvonia.view.CircleImageView;

public class AssociatorDetailActivity_ViewBinding<T extends AssociatorDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: ButterKnife's findRequiredViewAsType throws when the id is missing or
   * the view is not of the requested type. The quoted field name is used in that error message.
   */
  public AssociatorDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvBack = finder.findRequiredViewAsType(source, R.id.iv_associator_details_back, "field 'mIvBack'", ImageView.class);
    target.mIvMore = finder.findRequiredViewAsType(source, R.id.iv_associator_details_more, "field 'mIvMore'", ImageView.class);
    target.mCivProtrait = finder.findRequiredViewAsType(source, R.id.civ_associator_details_portrait, "field 'mCivProtrait'", CircleImageView.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_associator_details_name, "field 'mTvName'", TextView.class);
    target.tvLoss = finder.findRequiredViewAsType(source, R.id.tv_isLoss, "field 'tvLoss'", TextView.class);
    target.mTvID = finder.findRequiredViewAsType(source, R.id.tv_associator_details_id, "field 'mTvID'", TextView.class);
    target.mTvGrade = finder.findRequiredViewAsType(source, R.id.tv_associator_details_grade, "field 'mTvGrade'", TextView.class);
    target.mTvPoints = finder.findRequiredViewAsType(source, R.id.tv_associator_details_accumulate_points, "field 'mTvPoints'", TextView.class);
    target.mTvCouponCount = finder.findRequiredViewAsType(source, R.id.tv_associator_details_coupon_counts, "field 'mTvCouponCount'", TextView.class);
    target.mTvSavingValues = finder.findRequiredViewAsType(source, R.id.tv_associator_details_savings_values, "field 'mTvSavingValues'", TextView.class);
    target.mTvMeterCardTimes = finder.findRequiredViewAsType(source, R.id.tv_associator_details_meter_card_times, "field 'mTvMeterCardTimes'", TextView.class);
    target.mTvSourceValues = finder.findRequiredViewAsType(source, R.id.tv_associator_details_source_values, "field 'mTvSourceValues'", TextView.class);
    target.mTvTelephone = finder.findRequiredViewAsType(source, R.id.tv_associator_details_telephone, "field 'mTvTelephone'", TextView.class);
    target.mGvFuction = finder.findRequiredViewAsType(source, R.id.gv_associator_details, "field 'mGvFuction'", GridView.class);
  }

  /**
   * A second call finds target already null and throws, since clearing twice is treated as an
   * error.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field is set to null so that the activity stops referencing its views after unbinding.
    target.mIvBack = null;
    target.mIvMore = null;
    target.mCivProtrait = null;
    target.mTvName = null;
    target.tvLoss = null;
    target.mTvID = null;
    target.mTvGrade = null;
    target.mTvPoints = null;
    target.mTvCouponCount = null;
    target.mTvSavingValues = null;
    target.mTvMeterCardTimes = null;
    target.mTvSourceValues = null;
    target.mTvTelephone = null;
    target.mGvFuction = null;

    // The target is cleared last, and this is what the null check above tests on any later call.
    this.target = null;
  }
}

/*
 * Performs the view lookups for MyShopActivity. The constructor assigns the image, nine TextViews
 * and the spinner from the given source in one pass. unbind sets the same fields back to null and
 * clears target, so the activity keeps no references to these views afterwards. The pair must be
 * used once, in order: construct, then unbind.
 */
package com.evvonia.activity;

import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class MyShopActivity_ViewBinding<T extends MyShopActivity> implements Unbinder {
  protected T target;

  public MyShopActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws when its id is missing from the layout or the view has a different type,
    // so a layout change that drops or retypes an id fails at bind time.
    target.mIvPic = finder.findRequiredViewAsType(source, R.id.iv_my_shop_pic, "field 'mIvPic'", ImageView.class);
    target.mTvShopName = finder.findRequiredViewAsType(source, R.id.tv_my_shop_name, "field 'mTvShopName'", TextView.class);
    target.mTvShopShortName = finder.findRequiredViewAsType(source, R.id.tv_my_shop_short_name, "field 'mTvShopShortName'", TextView.class);
    target.mTvRegisterTime = finder.findRequiredViewAsType(source, R.id.tv_my_shop_registration_time, "field 'mTvRegisterTime'", TextView.class);
    target.mTvMobile = finder.findRequiredViewAsType(source, R.id.tv_my_phone_number, "field 'mTvMobile'", TextView.class);
    target.mTvShopkeeperName = finder.findRequiredViewAsType(source, R.id.tv_my_shop_shopkeeper_name, "field 'mTvShopkeeperName'", TextView.class);
    target.mTvTelephone = finder.findRequiredViewAsType(source, R.id.tv_my_shop_telephone, "field 'mTvTelephone'", TextView.class);
    target.mTvShopEmail = finder.findRequiredViewAsType(source, R.id.tv_my_shop_email, "field 'mTvShopEmail'", TextView.class);
    target.mTvShopType = finder.findRequiredViewAsType(source, R.id.tv_my_shop_industry_type, "field 'mTvShopType'", TextView.class);
    // The spinner is typed as Spinner; any other view class under sp_grade fails this lookup.
    target.spinner = finder.findRequiredViewAsType(source, R.id.sp_grade, "field 'spinner'", Spinner.class);
    target.mTvShopAddr = finder.findRequiredViewAsType(source, R.id.tv_my_shop_address, "field 'mTvShopAddr'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvPic = null;
    target.mTvShopName = null;
    target.mTvShopShortName = null;
    target.mTvRegisterTime = null;
    target.mTvMobile = null;
    target.mTvShopkeeperName = null;
    target.mTvTelephone = null;
    target.mTvShopEmail = null;
    target.mTvShopType = null;
    target.spinner = null;
    target.mTvShopAddr = null;

    // Clearing target is what makes the check above catch a repeated unbind.
    this.target = null;
  }
}

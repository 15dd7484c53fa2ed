/*
 * Assigns each @BindView field of CommodityDetailsActivity from the given source and clears those
 * fields again on unbind. The constructor looks every view up by id through the Finder, so every
 * field is set by the time it returns. unbind nulls the fields and then drops its reference to the
 * activity, so each binding can be unbound only once.
 */
package com.evvonia.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.bin.david.form.core.SmartTable;
import com.evvonia.R;

public class CommodityDetailsActivity_ViewBinding<T extends CommodityDetailsActivity>
    implements Unbinder {
  protected T target;

  /**
   * Every lookup is required: the Finder fails when an id is missing or has the wrong view type,
   * and the quoted field description names the field in that failure.
   */
  public CommodityDetailsActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvPic = finder.findRequiredViewAsType(source, R.id.iv_commodity_details_pic, "field 'mIvPic'", ImageView.class);
    target.mTvName = finder.findRequiredViewAsType(source, R.id.tv_commodity_details_name, "field 'mTvName'", TextView.class);
    target.mTvPrice = finder.findRequiredViewAsType(source, R.id.tv_commodity_details_price, "field 'mTvPrice'", TextView.class);
    target.mTvStorage = finder.findRequiredViewAsType(source, R.id.tv_commodity_details_storage, "field 'mTvStorage'", TextView.class);
    target.mTvSaleRecord = finder.findRequiredViewAsType(source, R.id.tv_commodity_details_sales_record, "field 'mTvSaleRecord'", TextView.class);
    target.mTvBarcode = finder.findRequiredViewAsType(source, R.id.tv_commodity_details_barcode, "field 'mTvBarcode'", TextView.class);
    target.mTvClassify = finder.findRequiredViewAsType(source, R.id.tv_commodity_details_classify, "field 'mTvClassify'", TextView.class);
    target.mTvOriginalPrice = finder.findRequiredViewAsType(source, R.id.tv_commodity_details_original_price, "field 'mTvOriginalPrice'", TextView.class);
    target.mTvStandard = finder.findRequiredViewAsType(source, R.id.tv_commodity_details_standard, "field 'mTvStandard'", TextView.class);
    target.mTvProvider = finder.findRequiredViewAsType(source, R.id.tv_commodity_details_provider, "field 'mTvProvider'", TextView.class);
    target.mRlOriginalPrice = finder.findRequiredViewAsType(source, R.id.rl_commodity_details_original_price, "field 'mRlOriginalPrice'", RelativeLayout.class);
    target.stSpecInfo = finder.findRequiredViewAsType(source, R.id.st_spec_info, "field 'stSpecInfo'", SmartTable.class);
    target.llStandList = finder.findRequiredViewAsType(source, R.id.ll_stand_list, "field 'llStandList'", LinearLayout.class);
    target.rlStandard = finder.findRequiredViewAsType(source, R.id.rl_standard, "field 'rlStandard'", RelativeLayout.class);
    // view3 is bound as a plain View, so no type is checked.
    target.view3 = finder.findRequiredView(source, R.id.view_3, "field 'view3'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, because the first one clears target at its
    // end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any use of these fields in the activity sees null.
    target.mIvPic = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mTvStorage = null;
    target.mTvSaleRecord = null;
    target.mTvBarcode = null;
    target.mTvClassify = null;
    target.mTvOriginalPrice = null;
    target.mTvStandard = null;
    target.mTvProvider = null;
    target.mRlOriginalPrice = null;
    target.stSpecInfo = null;
    target.llStandList = null;
    target.rlStandard = null;
    target.view3 = null;

    this.target = null;
  }
}

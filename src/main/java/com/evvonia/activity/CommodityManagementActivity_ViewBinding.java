/*
 * Wires fifteen views of the commodity-management screen into the activity's fields and later
 * clears them. The constructor looks up each view by resource id in the given source through the
 * Finder and stores it on the target, so it must run after the layout holding those ids is in
 * place. unbind nulls every field and then drops the target reference, and it may be called only
 * once.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class CommodityManagementActivity_ViewBinding<T extends CommodityManagementActivity> implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  public CommodityManagementActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view is not of the given class,
    // and the quoted field name goes into that error message, so every lookup here needs its view
    // present in the layout.
    target.mFilter = finder.findRequiredViewAsType(source, R.id.iv_filter, "field 'mFilter'", ImageView.class);
    target.mIvScan = finder.findRequiredViewAsType(source, R.id.iv_scan_bar_code, "field 'mIvScan'", ImageView.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'toolbar'", Toolbar.class);
    target.mIncrementalCommodity = finder.findRequiredViewAsType(source, R.id.iv_new_commodity, "field 'mIncrementalCommodity'", ImageView.class);
    target.mSearchCommodity = finder.findRequiredViewAsType(source, R.id.et_commodity_list, "field 'mSearchCommodity'", EditText.class);
    target.mSumStock = finder.findRequiredViewAsType(source, R.id.tv_sum_stock, "field 'mSumStock'", TextView.class);
    target.tvCompile = finder.findRequiredViewAsType(source, R.id.tv_compile, "field 'tvCompile'", TextView.class);
    target.mSelectAll = finder.findRequiredViewAsType(source, R.id.select_all, "field 'mSelectAll'", TextView.class);
    target.mTvSelectNum = finder.findRequiredViewAsType(source, R.id.tv_select_num, "field 'mTvSelectNum'", TextView.class);
    target.mBtnDelete = finder.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    target.mLlMycollectionBottomDialog = finder.findRequiredViewAsType(source, R.id.ll_mycollection_bottom_dialog, "field 'mLlMycollectionBottomDialog'", LinearLayout.class);
    target.mSumAmount = finder.findRequiredViewAsType(source, R.id.tv_sum_amount, "field 'mSumAmount'", TextView.class);
    target.mSearchResult = finder.findRequiredViewAsType(source, R.id.tv_search_result, "field 'mSearchResult'", TextView.class);
    target.mCommodityClassify = finder.findRequiredViewAsType(source, R.id.tv_commodity_classify, "field 'mCommodityClassify'", TextView.class);
    target.mCommodityList = finder.findRequiredViewAsType(source, R.id.lv_commodity_management, "field 'mCommodityList'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this check because the end of the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFilter = null;
    target.mIvScan = null;
    target.toolbar = null;
    target.mIncrementalCommodity = null;
    target.mSearchCommodity = null;
    target.mSumStock = null;
    target.tvCompile = null;
    target.mSelectAll = null;
    target.mTvSelectNum = null;
    target.mBtnDelete = null;
    target.mLlMycollectionBottomDialog = null;
    target.mSumAmount = null;
    target.mSearchResult = null;
    target.mCommodityClassify = null;
    target.mCommodityList = null;

    // Clearing the reference last lets the guard above detect repeated calls.
    this.target = null;
  }
}

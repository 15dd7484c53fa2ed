/*
 * Binds the twelve @BindView fields of StockingWarnActivity to views found by id in the source,
 * and sets those same fields back to null on unbind. All lookups happen at once in the
 * constructor, and an instance can unbind only once.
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

public class StockingWarnActivity_ViewBinding<T extends StockingWarnActivity> implements Unbinder {
  protected T target;

  public StockingWarnActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is missing or the view is not of
    // the given class; the quoted field name identifies the field in that message.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mTvStockingWarn = finder.findRequiredViewAsType(source, R.id.tv_stocking_warn, "field 'mTvStockingWarn'", TextView.class);
    target.mSearchCommodity = finder.findRequiredViewAsType(source, R.id.et_billing, "field 'mSearchCommodity'", EditText.class);
    target.mIvScan = finder.findRequiredViewAsType(source, R.id.iv_scan_bar_code, "field 'mIvScan'", ImageView.class);
    target.mStockingWarn = finder.findRequiredViewAsType(source, R.id.iv_stocking_warn, "field 'mStockingWarn'", ImageView.class);
    target.mSearchResult = finder.findRequiredViewAsType(source, R.id.tv_search_result, "field 'mSearchResult'", TextView.class);
    target.mStockingTitle = finder.findRequiredViewAsType(source, R.id.tv_stocking_title, "field 'mStockingTitle'", TextView.class);
    target.mLeftListView = finder.findRequiredViewAsType(source, R.id.lv_classification, "field 'mLeftListView'", ListView.class);
    target.mRigthListView = finder.findRequiredViewAsType(source, R.id.lv_classification_item, "field 'mRigthListView'", ListView.class);
    target.mChooseClassify = finder.findRequiredViewAsType(source, R.id.tv_choose_classify, "field 'mChooseClassify'", TextView.class);
    target.mStocking = finder.findRequiredViewAsType(source, R.id.tv_stocking, "field 'mStocking'", TextView.class);
    target.mSearch = finder.findRequiredViewAsType(source, R.id.rl_billing, "field 'mSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so the bindings are cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views.
    target.mToolbar = null;
    target.mTvStockingWarn = null;
    target.mSearchCommodity = null;
    target.mIvScan = null;
    target.mStockingWarn = null;
    target.mSearchResult = null;
    target.mStockingTitle = null;
    target.mLeftListView = null;
    target.mRigthListView = null;
    target.mChooseClassify = null;
    target.mStocking = null;
    target.mSearch = null;

    // Clearing target releases the activity and marks this binding as used.
    this.target = null;
  }
}

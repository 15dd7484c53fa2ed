/*
 * Binds the activity's ten view fields: the constructor looks up each id and casts it through
 * Finder, and unbind later clears them. The fields are package-visible because this class assigns
 * them directly.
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

// Generated code from Butter Knife. Do not modify!
public class StockingActivity_ViewBinding<T extends StockingActivity> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType fails when an id is missing or has the wrong type; the quoted field
   * name identifies which binding failed. Every id used here must exist in the layout that the
   * activity sets.
   */
  public StockingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mSearchCommodity = finder.findRequiredViewAsType(source, R.id.et_billing, "field 'mSearchCommodity'", EditText.class);
    target.mIvScan = finder.findRequiredViewAsType(source, R.id.iv_scan_bar_code, "field 'mIvScan'", ImageView.class);
    target.mStockingWarn = finder.findRequiredViewAsType(source, R.id.iv_stocking_warn, "field 'mStockingWarn'", ImageView.class);
    target.mSearchResult = finder.findRequiredViewAsType(source, R.id.tv_search_result, "field 'mSearchResult'", TextView.class);
    target.mLeftListView = finder.findRequiredViewAsType(source, R.id.lv_classification, "field 'mLeftListView'", ListView.class);
    target.mRigthListView = finder.findRequiredViewAsType(source, R.id.lv_classification_item, "field 'mRigthListView'", ListView.class);
    target.mChooseClassify = finder.findRequiredViewAsType(source, R.id.tv_choose_classify, "field 'mChooseClassify'", TextView.class);
    target.mStocking = finder.findRequiredViewAsType(source, R.id.tv_stocking, "field 'mStocking'", TextView.class);
    target.mSearch = finder.findRequiredViewAsType(source, R.id.rl_billing, "field 'mSearch'", RelativeLayout.class);
  }

  /**
   * A second call finds target already null and throws. Otherwise every view field is nulled so
   * the activity no longer holds its views, and target is dropped.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mSearchCommodity = null;
    target.mIvScan = null;
    target.mStockingWarn = null;
    target.mSearchResult = null;
    target.mLeftListView = null;
    target.mRigthListView = null;
    target.mChooseClassify = null;
    target.mStocking = null;
    target.mSearch = null;

    this.target = null;
  }
}

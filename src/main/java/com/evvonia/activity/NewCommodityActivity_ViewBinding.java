/*
 * Performs the view lookups for NewCommodityActivity. The constructor assigns a title, six
 * EditText inputs, a spinner, a TextView, a scan image and a RecyclerView from the given source.
 * unbind sets every one of those fields back to null and then clears target. Construction must
 * come before unbind, and unbind may run only once per instance.
 */
package com.evvonia.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class NewCommodityActivity_ViewBinding<T extends NewCommodityActivity> implements Unbinder {
  protected T target;

  public NewCommodityActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or has the wrong type, so every id
    // listed here must exist in the bound layout with the stated class.
    target.mTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mEtBarcode = finder.findRequiredViewAsType(source, R.id.et_new_commodity_barcode, "field 'mEtBarcode'", EditText.class);
    target.mEtName = finder.findRequiredViewAsType(source, R.id.et_new_commodity_name, "field 'mEtName'", EditText.class);
    target.mEtPrice = finder.findRequiredViewAsType(source, R.id.et_new_commodity_price, "field 'mEtPrice'", EditText.class);
    target.mEtPurchase = finder.findRequiredViewAsType(source, R.id.et_new_commodity_purchase_price, "field 'mEtPurchase'", EditText.class);
    target.mEtStandard = finder.findRequiredViewAsType(source, R.id.et_new_commodity_standard, "field 'mEtStandard'", EditText.class);
    target.mEtStorage = finder.findRequiredViewAsType(source, R.id.et_new_commodity_storage, "field 'mEtStorage'", EditText.class);
    // This binding also uses the sp_grade id, so the layout it binds to must hold a Spinner under
    // that id.
    target.spinner = finder.findRequiredViewAsType(source, R.id.sp_grade, "field 'spinner'", Spinner.class);
    target.mTvSort = finder.findRequiredViewAsType(source, R.id.tv_new_commodity_sort, "field 'mTvSort'", TextView.class);
    target.mIvScan = finder.findRequiredViewAsType(source, R.id.iv_scan_bar_code, "field 'mIvScan'", ImageView.class);
    // The RecyclerView is bound here only; adapter and layout setup are not done in this class.
    target.mUploadPic = finder.findRequiredViewAsType(source, R.id.rv_new_commodity_pic, "field 'mUploadPic'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mEtBarcode = null;
    target.mEtName = null;
    target.mEtPrice = null;
    target.mEtPurchase = null;
    target.mEtStandard = null;
    target.mEtStorage = null;
    target.spinner = null;
    target.mTvSort = null;
    target.mIvScan = null;
    target.mUploadPic = null;

    // Dropping target releases the activity and lets the check above catch a repeated call.
    this.target = null;
  }
}

/*
 * Binds seventeen views of an InventoryActivity to its @BindView fields and later releases them.
 * The constructor looks up each id in source through the Finder and assigns the typed view to the
 * matching field. Every lookup is required, so a missing id or wrong type fails during binding
 * rather than at first use. unbind nulls the same fields and drops the target, allowing only one
 * unbind per binding.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class InventoryActivity_ViewBinding<T extends InventoryActivity> implements Unbinder {
  /**
   * The bound activity; null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  public InventoryActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvAssociatorManagerTitle = finder.findRequiredViewAsType(source, R.id.tv_associator_manager_title, "field 'tvAssociatorManagerTitle'", TextView.class);
    target.ivFilter = finder.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.ivNewMember = finder.findRequiredViewAsType(source, R.id.iv_new_member, "field 'ivNewMember'", ImageView.class);
    target.tbTitle = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", Toolbar.class);
    target.mSearchInventory = finder.findRequiredViewAsType(source, R.id.et_inventory_search, "field 'mSearchInventory'", EditText.class);
    target.ivScanBarCode = finder.findRequiredViewAsType(source, R.id.iv_scan_bar_code, "field 'ivScanBarCode'", ImageView.class);
    target.rlBilling = finder.findRequiredViewAsType(source, R.id.rl_billing, "field 'rlBilling'", RelativeLayout.class);
    target.tvInventoryClassify = finder.findRequiredViewAsType(source, R.id.tv_inventory_classify, "field 'tvInventoryClassify'", TextView.class);
    target.mSearchResult = finder.findRequiredViewAsType(source, R.id.tv_search_result, "field 'mSearchResult'", TextView.class);
    target.tvInventoryWarn = finder.findRequiredViewAsType(source, R.id.tv_inventory_warn, "field 'tvInventoryWarn'", TextView.class);
    target.rlInventory = finder.findRequiredViewAsType(source, R.id.rl_inventory, "field 'rlInventory'", RelativeLayout.class);
    // Uses the untyped lookup because the back field is declared as a plain View, so no cast is
    // needed.
    target.back = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.lvInventory = finder.findRequiredViewAsType(source, R.id.lv_inventory, "field 'lvInventory'", ListView.class);
    target.tvChoose = finder.findRequiredViewAsType(source, R.id.tv_choose, "field 'tvChoose'", TextView.class);
    target.tvChooseClassify = finder.findRequiredViewAsType(source, R.id.tv_choose_classify, "field 'tvChooseClassify'", TextView.class);
    target.tvChooseOk = finder.findRequiredViewAsType(source, R.id.tv_choose_ok, "field 'tvChooseOk'", TextView.class);
    // The quoted field text is what the Finder reports if this lookup fails.
    target.mCbAll = finder.findRequiredViewAsType(source, R.id.cb_check_all, "field 'mCbAll'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than touching an activity already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvAssociatorManagerTitle = null;
    target.ivFilter = null;
    target.ivNewMember = null;
    target.tbTitle = null;
    target.mSearchInventory = null;
    target.ivScanBarCode = null;
    target.rlBilling = null;
    target.tvInventoryClassify = null;
    target.mSearchResult = null;
    target.tvInventoryWarn = null;
    target.rlInventory = null;
    target.back = null;
    target.lvInventory = null;
    target.tvChoose = null;
    target.tvChooseClassify = null;
    target.tvChooseOk = null;
    target.mCbAll = null;

    // Cleared after the fields so this binding no longer holds the activity and cannot be reused.
    this.target = null;
  }
}

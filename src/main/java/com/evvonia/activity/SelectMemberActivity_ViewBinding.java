/*
 * Finds the search box, member list and scan icon by resource id in the given source and assigns
 * them to the activity's fields, then sets those fields back to null in unbind.
 */
package com.evvonia.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class SelectMemberActivity_ViewBinding<T extends SelectMemberActivity> implements Unbinder {
  protected T target;

  public SelectMemberActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is of another type, and the quoted
    // field name appears in that error.
    target.mSearch = finder.findRequiredViewAsType(source, R.id.et_select_associator, "field 'mSearch'", EditText.class);
    target.mMemberList = finder.findRequiredViewAsType(source, R.id.lv_select_member, "field 'mMemberList'", ListView.class);
    target.mIvScanSelectMember = finder.findRequiredViewAsType(source, R.id.iv_scan_bar_code_select_member, "field 'mIvScanSelectMember'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mSearch = null;
    target.mMemberList = null;
    target.mIvScanSelectMember = null;

    this.target = null;
  }
}

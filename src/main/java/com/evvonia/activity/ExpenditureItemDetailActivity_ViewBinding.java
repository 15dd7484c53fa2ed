/*
 * Binds the six views of ExpenditureItemDetailActivity by id into its package-visible fields in
 * the constructor. unbind clears them and its target reference. A missing id or a view of the
 * wrong class makes the lookup throw with the quoted field name.
 */
package com.evvonia.activity;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class ExpenditureItemDetailActivity_ViewBinding<T extends ExpenditureItemDetailActivity> implements Unbinder {
  protected T target;

  public ExpenditureItemDetailActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'mDate'", TextView.class);
    target.mExpenditureName = finder.findRequiredViewAsType(source, R.id.tv_expenditure_name, "field 'mExpenditureName'", TextView.class);
    target.mExpenditureMoney = finder.findRequiredViewAsType(source, R.id.tv_expenditure_money, "field 'mExpenditureMoney'", TextView.class);
    target.mRemarks = finder.findRequiredViewAsType(source, R.id.tv_remarks_content, "field 'mRemarks'", TextView.class);
    target.mDelete = finder.findRequiredViewAsType(source, R.id.bt_delete, "field 'mDelete'", Button.class);
    target.mModify = finder.findRequiredViewAsType(source, R.id.bt_modify, "field 'mModify'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Guards against a second unbind: once target is null, any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDate = null;
    target.mExpenditureName = null;
    target.mExpenditureMoney = null;
    target.mRemarks = null;
    target.mDelete = null;
    target.mModify = null;

    this.target = null;
  }
}

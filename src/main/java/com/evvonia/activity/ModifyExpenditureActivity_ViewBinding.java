/*
 * Fills the target activity's view fields. The constructor looks up each id in source through the
 * finder and assigns the view, cast to the field's type, to the matching field.
 * findRequiredViewAsType treats every view as required and uses the field description in its error
 * message. unbind sets the same nine fields back to null and drops the target.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class ModifyExpenditureActivity_ViewBinding<T extends ModifyExpenditureActivity> implements Unbinder {
  protected T target;

  public ModifyExpenditureActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    target.mEditCategory = finder.findRequiredViewAsType(source, R.id.tv_edit_category, "field 'mEditCategory'", TextView.class);
    target.mExpenditureName = finder.findRequiredViewAsType(source, R.id.tv_expenditure_name, "field 'mExpenditureName'", TextView.class);
    target.mExpenditureDate = finder.findRequiredViewAsType(source, R.id.tv_expenditure_date, "field 'mExpenditureDate'", TextView.class);
    target.mCategoryGrid = finder.findRequiredViewAsType(source, R.id.gv_expenditure_small_category, "field 'mCategoryGrid'", GridView.class);
    target.mExpenditureMoney = finder.findRequiredViewAsType(source, R.id.et_sum_expenditure_money, "field 'mExpenditureMoney'", EditText.class);
    target.mRemarks = finder.findRequiredViewAsType(source, R.id.et_remarks, "field 'mRemarks'", EditText.class);
    target.mSave = finder.findRequiredViewAsType(source, R.id.bt_save, "field 'mSave'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Unbinding works only once; a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTitle = null;
    target.mEditCategory = null;
    target.mExpenditureName = null;
    target.mExpenditureDate = null;
    target.mCategoryGrid = null;
    target.mExpenditureMoney = null;
    target.mRemarks = null;
    target.mSave = null;

    this.target = null;
  }
}

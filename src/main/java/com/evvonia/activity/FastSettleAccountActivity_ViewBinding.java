/*
 * Binds the checkout screen's views into FastSettleAccountActivity. The constructor looks up each
 * id in source and writes the view straight into the activity's package-visible field. It throws,
 * naming the quoted field, if an id is missing or the view is not of the given class. unbind
 * clears every field and then its target, so a binding can be unbound only once.
 */
package com.evvonia.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;
import com.evvonia.keyboard.MyKeyBoardView;

public class FastSettleAccountActivity_ViewBinding<T extends FastSettleAccountActivity> implements Unbinder {
  protected T target;

  public FastSettleAccountActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mMemberName = finder.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mMemberName'", TextView.class);
    // The layout must use MyKeyBoardView for this id, since the lookup casts to that class.
    target.keyboard_view = finder.findRequiredViewAsType(source, R.id.keyboard_view, "field 'keyboard_view'", MyKeyBoardView.class);
    target.ll_price_select = finder.findRequiredViewAsType(source, R.id.ll_price_select, "field 'll_price_select'", LinearLayout.class);
    // Field names and ids cross over here: showTotal is the TextView tv_show_detail, and
    // showDetail, on the next line, is the EditText tv_show_shine.
    target.showTotal = finder.findRequiredViewAsType(source, R.id.tv_show_detail, "field 'showTotal'", TextView.class);
    target.showDetail = finder.findRequiredViewAsType(source, R.id.tv_show_shine, "field 'showDetail'", EditText.class);
    target.privilegeCount = finder.findRequiredViewAsType(source, R.id.tv_privilege_count, "field 'privilegeCount'", TextView.class);
    target.receivableCount = finder.findRequiredViewAsType(source, R.id.tv_receivable_count, "field 'receivableCount'", TextView.class);
    target.ll_moneyTouch = finder.findRequiredViewAsType(source, R.id.ll_money_touch, "field 'll_moneyTouch'", LinearLayout.class);
    target.cutZero = finder.findRequiredViewAsType(source, R.id.tv_cut_zero, "field 'cutZero'", TextView.class);
    // adiscount is bound to tv_discount, which is separate from userDiscont, bound to
    // tv_user_discount, a few lines below.
    target.adiscount = finder.findRequiredViewAsType(source, R.id.tv_discount, "field 'adiscount'", TextView.class);
    target.userInfo = finder.findRequiredViewAsType(source, R.id.rl_user_info, "field 'userInfo'", RelativeLayout.class);
    target.userName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
    target.userPhone = finder.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'userPhone'", TextView.class);
    target.userDiscont = finder.findRequiredViewAsType(source, R.id.tv_user_discount, "field 'userDiscont'", TextView.class);
    target.userCut = finder.findRequiredViewAsType(source, R.id.tv_user_cut, "field 'userCut'", TextView.class);
    target.rvPaystyle = finder.findRequiredViewAsType(source, R.id.rv_paystyle, "field 'rvPaystyle'", RecyclerView.class);
    target.ivDelete = finder.findRequiredViewAsType(source, R.id.delete_image_view, "field 'ivDelete'", ImageView.class);
    // hasPrivilege is the RelativeLayout rl_prince_privilege, not a boolean.
    target.hasPrivilege = finder.findRequiredViewAsType(source, R.id.rl_prince_privilege, "field 'hasPrivilege'", RelativeLayout.class);
  }

  /**
   * Clears all nineteen fields set in the constructor and then target; a second call finds target
   * null and throws.
   */
  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mMemberName = null;
    target.keyboard_view = null;
    target.ll_price_select = null;
    target.showTotal = null;
    target.showDetail = null;
    target.privilegeCount = null;
    target.receivableCount = null;
    target.ll_moneyTouch = null;
    target.cutZero = null;
    target.adiscount = null;
    target.userInfo = null;
    target.userName = null;
    target.userPhone = null;
    target.userDiscont = null;
    target.userCut = null;
    target.rvPaystyle = null;
    target.ivDelete = null;
    target.hasPrivilege = null;

    this.target = null;
  }
}

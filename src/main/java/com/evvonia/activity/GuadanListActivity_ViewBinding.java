/*
 * Fills the activity's three bound view fields from the layout when constructed, and sets them
 * back to null on unbind.
 */
package com.evvonia.activity;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GuadanListActivity_ViewBinding<T extends GuadanListActivity> implements Unbinder {
  protected T target;

  public GuadanListActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails if an id is missing or has the wrong view type; the quoted
    // field name goes into that error message.
    target.mNoGuadan = finder.findRequiredViewAsType(source, R.id.tv_no_data, "field 'mNoGuadan'", TextView.class);
    target.mGuadanList = finder.findRequiredViewAsType(source, R.id.lv_pending_list, "field 'mGuadanList'", ListView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws because target was set to null at the end of
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNoGuadan = null;
    target.mGuadanList = null;
    target.refreshLayout = null;

    this.target = null;
  }
}

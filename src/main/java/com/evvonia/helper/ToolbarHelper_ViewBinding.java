/*
 * Finds the three toolbar views in the source by ID, casts them and stores them on the target;
 * unbind sets them back to null.
 */
package com.evvonia.helper;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class ToolbarHelper_ViewBinding<T extends ToolbarHelper> implements Unbinder {
  protected T target;

  public ToolbarHelper_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or of the wrong type, naming the field
    // in its message.
    target.mTvTitle = finder.findRequiredViewAsType(source, R.id.tv_tool_bar_title, "field 'mTvTitle'", TextView.class);
    target.mIvBack = finder.findRequiredViewAsType(source, R.id.iv_tool_bar_back, "field 'mIvBack'", ImageView.class);
    target.mIvMore = finder.findRequiredViewAsType(source, R.id.iv_tool_bar_more, "field 'mIvMore'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvBack = null;
    target.mIvMore = null;

    this.target = null;
  }
}

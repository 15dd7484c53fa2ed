/*
 * Gives ButterKnife a binding that fills a ToolbarHelper's view fields from the source and can
 * clear them later.
 */
package com.evvonia.helper;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ToolbarHelper_ViewBinder implements ViewBinder<ToolbarHelper> {
  @Override
  public Unbinder bind(Finder finder, ToolbarHelper target, Object source) {
    return new ToolbarHelper_ViewBinding<>(target, finder, source);
  }
}

/*
 * Creates the field binding for a CommodityAnalysisFragment, bound against the given source
 * through the Finder.
 */
package com.evvonia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommodityAnalysisFragment_ViewBinder implements ViewBinder<CommodityAnalysisFragment> {
  @Override
  public Unbinder bind(Finder finder, CommodityAnalysisFragment target, Object source) {
    return new CommodityAnalysisFragment_ViewBinding<>(target, finder, source);
  }
}

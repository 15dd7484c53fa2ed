/*
 * Creates the binding for CommodityRecordActivity; the returned Unbinder is what later clears the
 * bound fields.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommodityRecordActivity_ViewBinder implements ViewBinder<CommodityRecordActivity> {
    @Override
    public Unbinder bind(Finder finder, CommodityRecordActivity target, Object source) {
        return new CommodityRecordActivity_ViewBinding<>(target, finder, source);
    }
}

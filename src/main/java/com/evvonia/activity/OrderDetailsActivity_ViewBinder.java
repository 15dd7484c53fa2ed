/*
 * Hands ButterKnife a new OrderDetailsActivity_ViewBinding, which fills the activity's view fields
 * and serves as the Unbinder that clears them.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderDetailsActivity_ViewBinder implements ViewBinder<OrderDetailsActivity> {
	@Override
	public Unbinder bind(Finder finder, OrderDetailsActivity target, Object source) {
		return new OrderDetailsActivity_ViewBinding<>(target, finder, source);
	}
}

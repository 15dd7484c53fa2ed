/*
 * Hands ButterKnife a new NewMeterardActivity_ViewBinding, which fills the activity's view fields
 * and serves as the Unbinder that clears them.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewMeterardActivity_ViewBinder implements ViewBinder<NewMeterardActivity> {
	@Override
	public Unbinder bind(Finder finder, NewMeterardActivity target, Object source) {
		return new NewMeterardActivity_ViewBinding<>(target, finder, source);
	}
}

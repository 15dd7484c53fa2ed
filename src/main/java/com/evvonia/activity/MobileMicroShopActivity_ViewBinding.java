package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * MobileMicroShopActivity binds no views; this only keeps the target until unbind.
 */
public class MobileMicroShopActivity_ViewBinding<T extends MobileMicroShopActivity> implements Unbinder {
  protected T target;

  public MobileMicroShopActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}

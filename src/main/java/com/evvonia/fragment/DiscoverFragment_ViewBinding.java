package com.evvonia.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * DiscoverFragment binds no views; this only keeps the target until unbind.
 */
public class DiscoverFragment_ViewBinding<T extends DiscoverFragment> implements Unbinder {
  protected T target;

  public DiscoverFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
  }
}

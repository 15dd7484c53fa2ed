/*
 * The Butter Knife ViewBinder for InventoryActivity: bind just creates an
 * InventoryActivity_ViewBinding, which does every lookup in its constructor and is returned as the
 * Unbinder.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class InventoryActivity_ViewBinder implements ViewBinder<InventoryActivity> {
  @Override
  public Unbinder bind(Finder finder, InventoryActivity target, Object source) {
    return new InventoryActivity_ViewBinding<>(target, finder, source);
  }

}

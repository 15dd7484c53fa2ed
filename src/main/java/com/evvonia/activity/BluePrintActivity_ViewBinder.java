/*
 * Butter Knife binder that creates the binding object connecting BluePrintActivity's annotated
 * fields to their views.
 */
package com.evvonia.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BluePrintActivity_ViewBinder implements ViewBinder<BluePrintActivity> {

    @Override
    public Unbinder bind(Finder finder, BluePrintActivity target, Object source) {
        return new BluePrintActivity_ViewBinding<>(target, finder, source);
    }
}

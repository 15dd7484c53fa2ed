/*
 * Wires the printer settings screen's views into a PrinterActivity's fields, one lookup per field,
 * and nulls the same fields on unbind. The constructor needs a source whose views already hold
 * every listed id. unbind may run only once, since it clears target and a second call throws.
 */
package com.evvonia.bluetoothprint;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

/**
 * Fills the annotated view fields of a PrinterActivity and clears them again on unbind; a binding
 * can be unbound only once.
 */
public class PrinterActivity_ViewBinding<T extends PrinterActivity> implements Unbinder {
  protected T target;

  public PrinterActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or, for the typed lookups, if the view
    // is not of the named class; the string names the field in that error.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mPrinter = finder.findRequiredViewAsType(source, R.id.bt_printer, "field 'mPrinter'", Button.class);
    target.mSearchBt = finder.findRequiredViewAsType(source, R.id.bt_search_bt, "field 'mSearchBt'", Button.class);
    target.mShangMiPrinter = finder.findRequiredViewAsType(source, R.id.tv_shangmi, "field 'mShangMiPrinter'", TextView.class);
    target.mBluetoothPrinter = finder.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'mBluetoothPrinter'", TextView.class);
    target.mOpenPrinter = finder.findRequiredViewAsType(source, R.id.tv_on, "field 'mOpenPrinter'", TextView.class);
    target.mClosePrinter = finder.findRequiredViewAsType(source, R.id.tv_off, "field 'mClosePrinter'", TextView.class);
    target.mBondedDevices = finder.findRequiredViewAsType(source, R.id.bondDevices, "field 'mBondedDevices'", ListViewForScrollView.class);
    target.mConnectedDevice = finder.findRequiredViewAsType(source, R.id.tv_connected_device, "field 'mConnectedDevice'", TextView.class);
    target.mSelectPrint = finder.findRequiredViewAsType(source, R.id.tv_select_type_of_printer, "field 'mSelectPrint'", TextView.class);
    target.mTypePrint = finder.findRequiredViewAsType(source, R.id.rl_type_of_printer, "field 'mTypePrint'", RelativeLayout.class);
    target.mSize = finder.findRequiredViewAsType(source, R.id.rl_size_of_printer, "field 'mSize'", RelativeLayout.class);
    target.mPairedDevice = finder.findRequiredViewAsType(source, R.id.tv_paired_device, "field 'mPairedDevice'", TextView.class);
    target.mSizePrint = finder.findRequiredViewAsType(source, R.id.tv_select_size_of_printer, "field 'mSizePrint'", TextView.class);
    // The two back views are bound as plain View, with no type check.
    target.mBack1 = finder.findRequiredView(source, R.id.back_1, "field 'mBack1'");
    target.mBack = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mConfirm = finder.findRequiredViewAsType(source, R.id.bt_confirm, "field 'mConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so the activity no longer refers to
    // these views.
    target.mToolbar = null;
    target.mPrinter = null;
    target.mSearchBt = null;
    target.mShangMiPrinter = null;
    target.mBluetoothPrinter = null;
    target.mOpenPrinter = null;
    target.mClosePrinter = null;
    target.mBondedDevices = null;
    target.mConnectedDevice = null;
    target.mSelectPrint = null;
    target.mTypePrint = null;
    target.mSize = null;
    target.mPairedDevice = null;
    target.mSizePrint = null;
    target.mBack1 = null;
    target.mBack = null;
    target.mConfirm = null;

    // Cleared last, so a second unbind fails at the check above.
    this.target = null;
  }
}

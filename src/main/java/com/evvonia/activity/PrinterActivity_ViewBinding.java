/*
 * Fills the annotated view fields of PrinterActivity from the given source in its constructor and
 * nulls them again in unbind. Every lookup is required, so a missing or wrongly typed id stops
 * binding with an exception that names the field. unbind may run only once, after which the
 * binding holds no target.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class PrinterActivity_ViewBinding<T extends PrinterActivity> implements Unbinder {
  /**
   * Null after unbind; that null is the marker the guard in unbind checks.
   */
  protected T target;

  public PrinterActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mConfirm = finder.findRequiredViewAsType(source, R.id.bt_confirm, "field 'mConfirm'", Button.class);
    // The ids and classes here, such as bt_printer as Button and the printer choices as TextView,
    // must match the field types declared in PrinterActivity, or the type check fails.
    target.mPrinter = finder.findRequiredViewAsType(source, R.id.bt_printer, "field 'mPrinter'", Button.class);
    target.mSearchBt = finder.findRequiredViewAsType(source, R.id.bt_search_bt, "field 'mSearchBt'", Button.class);
    target.mShangMiPrinter = finder.findRequiredViewAsType(source, R.id.tv_shangmi, "field 'mShangMiPrinter'", TextView.class);
    target.mBluetoothPrinter = finder.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'mBluetoothPrinter'", TextView.class);
    target.mOpenPrinter = finder.findRequiredViewAsType(source, R.id.tv_on, "field 'mOpenPrinter'", TextView.class);
    target.mClosePrinter = finder.findRequiredViewAsType(source, R.id.tv_off, "field 'mClosePrinter'", TextView.class);
    target.mUnpairedDevice = finder.findRequiredViewAsType(source, R.id.tv_unpaired_device, "field 'mUnpairedDevice'", TextView.class);
    target.mUnBondDevices = finder.findRequiredViewAsType(source, R.id.unbondDevices, "field 'mUnBondDevices'", ListView.class);
    target.mBondedDevices = finder.findRequiredViewAsType(source, R.id.bondDevices, "field 'mBondedDevices'", ListView.class);
    target.mConnectedDevice = finder.findRequiredViewAsType(source, R.id.tv_connected_device, "field 'mConnectedDevice'", TextView.class);
    target.mSelectPrint = finder.findRequiredViewAsType(source, R.id.tv_select_type_of_printer, "field 'mSelectPrint'", TextView.class);
    target.mTypePrint = finder.findRequiredViewAsType(source, R.id.rl_type_of_printer, "field 'mTypePrint'", RelativeLayout.class);
    target.mSize = finder.findRequiredViewAsType(source, R.id.rl_size_of_printer, "field 'mSize'", RelativeLayout.class);
    target.mSizePrint = finder.findRequiredViewAsType(source, R.id.tv_select_size_of_printer, "field 'mSizePrint'", TextView.class);
    target.mPairedDevice = finder.findRequiredViewAsType(source, R.id.tv_paired_device, "field 'mPairedDevice'", TextView.class);
    // mBack1 and mBack are checked for presence only and stored as plain View.
    target.mBack1 = finder.findRequiredView(source, R.id.back_1, "field 'mBack1'");
    target.mBack = finder.findRequiredView(source, R.id.back, "field 'mBack'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a repeated unbind instead of nulling an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set by the constructor is nulled here so the activity drops its view references;
    // add or remove entries in both places together.
    target.mToolbar = null;
    target.mConfirm = null;
    target.mPrinter = null;
    target.mSearchBt = null;
    target.mShangMiPrinter = null;
    target.mBluetoothPrinter = null;
    target.mOpenPrinter = null;
    target.mClosePrinter = null;
    target.mUnpairedDevice = null;
    target.mUnBondDevices = null;
    target.mBondedDevices = null;
    target.mConnectedDevice = null;
    target.mSelectPrint = null;
    target.mTypePrint = null;
    target.mSize = null;
    target.mSizePrint = null;
    target.mPairedDevice = null;
    target.mBack1 = null;
    target.mBack = null;

    // Cleared after the fields, so any further unbind hits the guard.
    this.target = null;
  }
}

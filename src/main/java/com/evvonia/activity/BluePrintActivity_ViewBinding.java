/*
 * Fills the view fields of a BluePrintActivity from a layout source and later clears them. The
 * constructor looks up each field by its resource id through the Finder and writes it straight
 * into the target. So the target's fields must be reachable from this package, and the views must
 * already exist in source when the binding is built. unbind() undoes this once: it nulls every
 * field the constructor set and drops its own reference, so a second call fails.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;
import com.evvonia.bluetoothprint.ListViewForScrollView;

/**
 * Typed on T, which may be BluePrintActivity or any subclass of it; the fields written are the
 * ones BluePrintActivity declares.
 */
public class BluePrintActivity_ViewBinding<T extends BluePrintActivity> implements Unbinder {
  /**
   * Held from construction until unbind(); null afterwards marks the bindings as cleared.
   */
  protected T target;

  public BluePrintActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each findRequiredViewAsType call looks the id up in source and casts the view to the given
    // class. A missing view or a wrong type makes it throw, and the quoted field name is what
    // appears in that error message.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.mPrinter = finder.findRequiredViewAsType(source, R.id.bt_printer_test, "field 'mPrinter'", Button.class);
    target.mConfirm = finder.findRequiredViewAsType(source, R.id.bt_confirm, "field 'mConfirm'", Button.class);
    target.spinner = finder.findRequiredViewAsType(source, R.id.sp_grade, "field 'spinner'", Spinner.class);
    target.mSearchBt = finder.findRequiredViewAsType(source, R.id.bt_search_bt, "field 'mSearchBt'", Button.class);
    target.mShangMiPrinter = finder.findRequiredViewAsType(source, R.id.tv_shangmi, "field 'mShangMiPrinter'", TextView.class);
    target.mBluetoothPrinter = finder.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'mBluetoothPrinter'", TextView.class);
    target.mEtIntnet = finder.findRequiredViewAsType(source, R.id.et_internet, "field 'mEtIntnet'", EditText.class);
    target.mIntnetPrinter = finder.findRequiredViewAsType(source, R.id.tv_internet, "field 'mIntnetPrinter'", TextView.class);
    target.mOpenPrinter = finder.findRequiredViewAsType(source, R.id.tv_on, "field 'mOpenPrinter'", TextView.class);
    target.mClosePrinter = finder.findRequiredViewAsType(source, R.id.tv_off, "field 'mClosePrinter'", TextView.class);
    target.mBondedDevices = finder.findRequiredViewAsType(source, R.id.bondDevices, "field 'mBondedDevices'", ListViewForScrollView.class);
    target.mConnectedDevice = finder.findRequiredViewAsType(source, R.id.tv_connected_device, "field 'mConnectedDevice'", TextView.class);
    target.mSelectPrint = finder.findRequiredViewAsType(source, R.id.tv_select_type_of_printer, "field 'mSelectPrint'", TextView.class);
    target.mTypePrint = finder.findRequiredViewAsType(source, R.id.rl_type_of_printer, "field 'mTypePrint'", RelativeLayout.class);
    target.mSize = finder.findRequiredViewAsType(source, R.id.rl_size_of_printer, "field 'mSize'", RelativeLayout.class);
    target.mSizePrint = finder.findRequiredViewAsType(source, R.id.tv_select_size_of_printer, "field 'mSizePrint'", TextView.class);
    target.mPairedDevice = finder.findRequiredViewAsType(source, R.id.tv_paired_device, "field 'mPairedDevice'", TextView.class);
    // These three fields are plain Views, so findRequiredView only checks that the id exists and
    // does no cast.
    target.mBack1 = finder.findRequiredView(source, R.id.back_1, "field 'mBack1'");
    target.mBack = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mLine = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mSize58 = finder.findRequiredViewAsType(source, R.id.tv_58mm, "field 'mSize58'", TextView.class);
    target.mSize80 = finder.findRequiredViewAsType(source, R.id.tv_80mm, "field 'mSize80'", TextView.class);
    target.mPrintAccount = finder.findRequiredViewAsType(source, R.id.rl_printer_account, "field 'mPrintAccount'", RelativeLayout.class);
    target.mIntnetPrint = finder.findRequiredViewAsType(source, R.id.rl_intnet_printer, "field 'mIntnetPrint'", RelativeLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A cleared binding cannot be unbound again; this guard turns a double unbind into an
    // exception rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the views, and the layout behind them, be released even while
    // the activity object is still reachable.
    target.mToolbar = null;
    target.mPrinter = null;
    target.mConfirm = null;
    target.spinner = null;
    target.mSearchBt = null;
    target.mShangMiPrinter = null;
    target.mBluetoothPrinter = null;
    target.mEtIntnet = null;
    target.mIntnetPrinter = null;
    target.mOpenPrinter = null;
    target.mClosePrinter = null;
    target.mBondedDevices = null;
    target.mConnectedDevice = null;
    target.mSelectPrint = null;
    target.mTypePrint = null;
    target.mSize = null;
    target.mSizePrint = null;
    target.mPairedDevice = null;
    target.mBack1 = null;
    target.mBack = null;
    target.mLine = null;
    target.mSize58 = null;
    target.mSize80 = null;
    target.mPrintAccount = null;
    target.mIntnetPrint = null;

    // Clearing target last is what arms the guard above for any later call.
    this.target = null;
  }
}

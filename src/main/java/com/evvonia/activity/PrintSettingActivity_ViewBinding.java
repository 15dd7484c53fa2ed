/*
 * Looks up each view the print-settings screen needs in the given source and stores it in the
 * matching field of the target activity, then clears those fields on unbind. The constructor does
 * every lookup at once, so the target's fields are usable as soon as it returns. unbind may be
 * called at most once and nulls every field it set plus its own reference. Three entries (mBack1,
 * mBack, mLine) are stored as plain views with no type check.
 */
package com.evvonia.activity;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;
import com.evvonia.bluetoothprint.ListViewForScrollView;

public class PrintSettingActivity_ViewBinding<T extends PrintSettingActivity> implements Unbinder {
  /**
   * Held only so unbind can reach the fields; it is null after unbind, and that is how a second
   * unbind is detected.
   */
  protected T target;

  public PrintSettingActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field in its quoted label if the id
    // is absent from source or the view is not of the given class. A layout change that drops or
    // retypes one of these ids therefore breaks binding here.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.tb_title, "field 'mToolbar'", Toolbar.class);
    target.tvUsb = finder.findRequiredViewAsType(source, R.id.tv_usb, "field 'tvUsb'", CheckBox.class);
    target.tvUsbName = finder.findRequiredViewAsType(source, R.id.tv_usb_name, "field 'tvUsbName'", TextView.class);
    target.mPrinter = finder.findRequiredViewAsType(source, R.id.bt_printer_test, "field 'mPrinter'", Button.class);
    target.btUsbTest = finder.findRequiredViewAsType(source, R.id.bt_usb_test, "field 'btUsbTest'", Button.class);
    target.mConfirm = finder.findRequiredViewAsType(source, R.id.bt_confirm, "field 'mConfirm'", Button.class);
    target.spinner = finder.findRequiredViewAsType(source, R.id.sp_grade, "field 'spinner'", Spinner.class);
    target.mSearchBt = finder.findRequiredViewAsType(source, R.id.bt_search_bt, "field 'mSearchBt'", Button.class);
    // The printer-type choices are bound as CheckBox here, so the layout must declare these ids as
    // check boxes.
    target.mShangMiPrinter = finder.findRequiredViewAsType(source, R.id.tv_shangmi, "field 'mShangMiPrinter'", CheckBox.class);
    target.mBluetoothPrinter = finder.findRequiredViewAsType(source, R.id.tv_bluetooth, "field 'mBluetoothPrinter'", CheckBox.class);
    target.mEtIntnet = finder.findRequiredViewAsType(source, R.id.et_internet, "field 'mEtIntnet'", EditText.class);
    target.mIntnetPrinter = finder.findRequiredViewAsType(source, R.id.tv_internet, "field 'mIntnetPrinter'", CheckBox.class);
    target.mOpenPrinter = finder.findRequiredViewAsType(source, R.id.tv_on, "field 'mOpenPrinter'", TextView.class);
    target.mClosePrinter = finder.findRequiredViewAsType(source, R.id.tv_off, "field 'mClosePrinter'", TextView.class);
    // The bonded-device list must be the ListViewForScrollView class in the layout, not a plain
    // ListView.
    target.mBondedDevices = finder.findRequiredViewAsType(source, R.id.bondDevices, "field 'mBondedDevices'", ListViewForScrollView.class);
    target.mConnectedDevice = finder.findRequiredViewAsType(source, R.id.tv_connected_device, "field 'mConnectedDevice'", TextView.class);
    target.mSelectPrint = finder.findRequiredViewAsType(source, R.id.tv_select_type_of_printer, "field 'mSelectPrint'", TextView.class);
    target.mTypePrint = finder.findRequiredViewAsType(source, R.id.rl_type_of_printer, "field 'mTypePrint'", RelativeLayout.class);
    target.mSize = finder.findRequiredViewAsType(source, R.id.rl_size_of_printer, "field 'mSize'", RelativeLayout.class);
    target.mSizePrint = finder.findRequiredViewAsType(source, R.id.tv_select_size_of_printer, "field 'mSizePrint'", TextView.class);
    target.mPairedDevice = finder.findRequiredViewAsType(source, R.id.tv_paired_device, "field 'mPairedDevice'", TextView.class);
    // These three use findRequiredView, which checks presence only; the fields accept any View.
    target.mBack1 = finder.findRequiredView(source, R.id.back_1, "field 'mBack1'");
    target.mBack = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mLine = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mSize58 = finder.findRequiredViewAsType(source, R.id.tv_58mm, "field 'mSize58'", TextView.class);
    target.mSize80 = finder.findRequiredViewAsType(source, R.id.tv_80mm, "field 'mSize80'", TextView.class);
    target.mPrintAccount = finder.findRequiredViewAsType(source, R.id.rl_printer_account, "field 'mPrintAccount'", RelativeLayout.class);
    target.mIntnetPrint = finder.findRequiredViewAsType(source, R.id.rl_intnet_printer, "field 'mIntnetPrint'", RelativeLayout.class);
    target.rlUsbPrinter = finder.findRequiredViewAsType(source, R.id.rl_usb_printer, "field 'rlUsbPrinter'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call, or a call after the bindings were cleared, lands here instead of nulling
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field set in the constructor so the activity stops referring to the views; keep
    // this list in step with the lookups above when adding or removing a binding.
    target.mToolbar = null;
    target.tvUsb = null;
    target.tvUsbName = null;
    target.mPrinter = null;
    target.btUsbTest = null;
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
    target.rlUsbPrinter = null;

    // Cleared last, so the guard above rejects any later unbind.
    this.target = null;
  }
}

package com.evvonia.bluetoothprint;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The views of one row of a Bluetooth device list (item_bluetooth_device).
 */
public class ViewHolder {
    public CheckBox cbDevice;
    public TextView tvDeviceName;
}

/*
 * Reads the devices that the USB manager reports once, when the screen opens, and lists their
 * system device names. Tapping a row returns that name as the result and closes the screen.
 * Leaving without a tap keeps Android's default cancelled result.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.BaseActivity;
import com.evvonia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the attached USB devices; picking one returns its device name under
 * EXTRA_DEVICE_ADDRESS.
 */
public class UsbDeviceListActivity extends BaseActivity {
    /**
     * The value stored under this key is the name from UsbDevice.getDeviceName().
     */
    public static final String EXTRA_DEVICE_ADDRESS = "device_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usb_device_list);
        setTitle(R.string.printing_usb_devices);
        // Final so that the click listener can read it; row positions index straight into it.
        final List<String> names = new ArrayList<>();
        UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
        if (usbManager != null && usbManager.getDeviceList() != null) {
            // The order follows the manager's map. Devices plugged in later appear only when the
            // screen is opened again.
            for (UsbDevice device : usbManager.getDeviceList().values()) {
                names.add(device.getDeviceName());
            }
        }
        ListView list = (ListView) findViewById(R.id.lv_usb_devices);
        // When there are no devices, the list shows the no-device text instead.
        list.setEmptyView((TextView) findViewById(R.id.tv_no_usb_device));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DEVICE_ADDRESS, names.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }
}

package com.evvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.activity.PrintSettingActivity;
import com.evvonia.utils.PrefUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PrintingJobsTest {

    /** A paired Bluetooth printer (class imaging/printer). */
    static BluetoothDevice pairPrinter(String address, String name) {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance(address);
        shadowOf(printer).setName(name);
        shadowOf(printer).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, 0x0680)));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        return printer;
    }

    /** J50: choose the paired Bluetooth printer, connect it and switch it on. */
    @Test
    public void printSettingChoosesBluetoothPrinter() throws Exception {
        TestServer.start();
        TestServer.login("13800005001", "123456");
        pairPrinter("00:11:22:33:44:55", "Printer58");

        final PrintSettingActivity screen = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.tv_bluetooth)).setChecked(true);
        ListView devices = (ListView) screen.findViewById(R.id.bondDevices);
        assertEquals(1, devices.getAdapter().getCount());
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        screen.findViewById(R.id.bt_printer_test).performClick();
        TestServer.pumpUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) screen.findViewById(R.id.tv_connected_device)).getText().toString().startsWith("已连接");
            }
        });
        assertEquals("已连接：Printer58", ((TextView) screen.findViewById(R.id.tv_connected_device)).getText().toString());
        screen.findViewById(R.id.bt_confirm).performClick();
        assertTrue(screen.isFinishing());

        // What the checkout reads before printing.
        assertTrue(PrefUtils.getInstance(screen).getBoolean("bluetooth_printer"));
        SharedPreferences sp = screen.getSharedPreferences(Credential.sharedInstance().getPrefsName(), Context.MODE_PRIVATE);
        assertEquals("open", sp.getString("switch", "open"));
        String saved = screen.getSharedPreferences("config", Context.MODE_PRIVATE).getString("blueDevice", null);
        assertEquals("00:11:22:33:44:55", new Gson().fromJson(saved, BluetoothDevice.class).getAddress());
    }
}

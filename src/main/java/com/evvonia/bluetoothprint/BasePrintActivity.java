package com.evvonia.bluetoothprint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.velrorio.cloudpos.aidl.AidlDeviceService;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Base of the screens that print receipts: connects a Bluetooth printer over RFCOMM (SPP) off the
 * main thread and hands the open socket to onConnected(socket, taskType); it also binds the
 * cloud-POS device service where one is installed and hands it to onDeviceConnected.
 */
public abstract class BasePrintActivity extends BaseActivity {
    public static final String LKL_SERVICE_ACTION = "lkl_cloudpos_mid_service";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * One thread, so the connects and prints of several copies run one after another; it ends
     * when idle, since prints may still come after the screen has closed.
     */
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    private BluetoothSocket mSocket;
    private boolean mServiceBound;
    private volatile boolean mDestroyed;

    {
        mExecutor.allowCoreThreadTimeOut(true);
    }

    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service != null) {
                onDeviceConnected(AidlDeviceService.Stub.asInterface(service));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /** The id of the TextView showing the connection state, or 0 for none. */
    public abstract int getTextviewId();

    /** Called on the connecting thread once the socket to the printer is open. */
    public abstract void onConnected(BluetoothSocket socket, int taskType);

    public abstract void onDeviceConnected(AidlDeviceService serviceManager);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(LKL_SERVICE_ACTION);
        List<ResolveInfo> services = getPackageManager().queryIntentServices(intent, 0);
        // Only where exactly one device service is installed is it bound.
        if (services != null && services.size() == 1) {
            intent.setComponent(new ComponentName(services.get(0).serviceInfo.packageName,
                    services.get(0).serviceInfo.name));
            mServiceBound = bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Connects to the printer and then calls onConnected; the view named by getTextviewId shows
     * the state.
     */
    public void connectDevice(BluetoothDevice device, int taskType, String tag) {
        TextView textView = getTextviewId() != 0 ? (TextView) findViewById(getTextviewId()) : null;
        connectDevice(device, taskType, textView);
    }

    /** Connects to the printer and then calls onConnected; textView (may be null) shows the state. */
    public void connectDevice(final BluetoothDevice device, final int taskType, final TextView textView) {
        if (device == null) {
            App.showShortToast("请先选择打印设备");
            return;
        }
        // A device read back from the saved settings holds only its address: the paired device of
        // that address is the one connected.
        BluetoothDevice paired = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress());
        for (BluetoothDevice bonded : BluetoothUtil.getPairedDevices()) {
            if (bonded.getAddress().equals(device.getAddress())) {
                paired = bonded;
            }
        }
        final BluetoothDevice remote = paired;
        showState(textView, "正在连接：" + remote.getName());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                closeSocket();
                try {
                    mSocket = remote.createRfcommSocketToServiceRecord(SPP_UUID);
                    mSocket.connect();
                } catch (IOException e) {
                    closeSocket();
                    showState(textView, "连接失败：" + remote.getName());
                    return;
                }
                showState(textView, "已连接：" + remote.getName());
                onConnected(mSocket, taskType);
                if (mDestroyed) {
                    closeSocket();
                }
            }
        });
    }

    private void showState(final TextView textView, final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (textView != null) {
                    textView.setText(text);
                } else if (text.startsWith("连接失败")) {
                    App.showShortToast(text);
                }
            }
        });
    }

    private void closeSocket() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mSocket = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The queued prints, and those asked for later, still run; the socket is closed after
        // them.
        mDestroyed = true;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                closeSocket();
            }
        });
        if (mServiceBound) {
            unbindService(mServiceConnection);
            mServiceBound = false;
        }
        super.onDestroy();
    }
}

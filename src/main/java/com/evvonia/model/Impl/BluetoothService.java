/*
 * Handles the Bluetooth side of printing: it discovers, lists, pairs and connects printers, and
 * forwards text to PrintDataService. The constructor registers a broadcast receiver for discovery
 * and adapter-state events. Found devices are sorted into bonded and unbonded lists; when
 * discovery finishes, both lists are rebuilt and the unbonded rows are set to pair on click. Work
 * done on other threads reports back through mHandler, whose message codes 1 to 4 update the
 * status text and the list adapters. A successful connection stores the device address in
 * SharedPreferences under bluetoothAddress, and getConnectedDevice tries that address first.
 */
package com.evvonia.model.Impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvonia.R;
import com.evvonia.utils.ViewUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Set;

/**
 * 开发蓝牙的类
 */
public class BluetoothService {

	private Context context = null; // 上下文
	private TextView mConnectedDevice;
	private BluetoothAdapter bluetoothAdapter; // 蓝牙转配器
	/**
	 * Shared with the threads started by addUnbondDevices, so access is synchronized on the list
	 * itself. Its order matches the rows of unbondAdapter, and the pairing click handler relies on
	 * that to map a row index to a device.
	 */
	private ArrayList<BluetoothDevice> unbondDevices = null; // 存入未配对的蓝牙设备
	/**
	 * Entries are unique by address because they are added through addBondDevices. The bonded
	 * list's click handler picks from it by row index.
	 */
	private ArrayList<BluetoothDevice> bondDevices = null; // 存入已配对的蓝牙设备

	private Button searchDevices = null; // 搜索蓝牙的按钮
	private ListView unbondDevicesListView = null; // 显示未配对的设备
	private ListView bondDevicesListView = null; // 显示配对设备的列表

	private PrintDataService printDataService = null; // 打印的服务类
	private ProgressDialog progressDialog; // 显示搜索蓝牙设备的进度条
	/**
	 * unbondAdapter is created once and refilled in place. The bondAdapter field is replaced by
	 * getConnectedDevice and shown through message 3, while addBondDevicesToListView builds its
	 * own local adapter.
	 */
	private final ArrayAdapter unbondAdapter; // 显示未配对的设备的适配器
	private ArrayAdapter bondAdapter; // 显示已配对的设备的适配器
	private SharedPreferences sp; // 缓存保存蓝牙设备的地址

	public BluetoothService(Context context, TextView mConnectedDevice,
			ListView unbondDevicesListView, ListView bondDevicesListView,
			Button searchDevices, SharedPreferences sp) {

		this.context = context; // 上下文
		this.mConnectedDevice = mConnectedDevice;
		this.unbondDevicesListView = unbondDevicesListView; // 未配对设备的listView
		this.bondDevicesListView = bondDevicesListView; // 已配对设备的listView
		unbondDevices = new ArrayList<BluetoothDevice>(); // 未配对蓝牙设备
		bondDevices = new ArrayList<BluetoothDevice>(); // 已配对蓝牙设备的列表
		this.searchDevices = searchDevices;
		this.sp = sp; // 缓存对象

		// 得到本地蓝牙的适配器实例
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		initIntentFilter(); // 注册广播

		// 得到蓝牙的数据服务类
		printDataService = new PrintDataService(context);

		// 得到未配对的设备适配器
		unbondAdapter = new ArrayAdapter(context, R.layout.unbonddevice_item);
		unbondDevicesListView.setAdapter(unbondAdapter);
		bondDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Positions outside bondDevices are ignored. A chosen row becomes the print target
				// and a connection is tried; on success, its address is saved as the preferred
				// printer.
				if (arg2 < bondDevices.size()) { // 小于已配对设备的size
					BluetoothDevice device = bondDevices.get(arg2);
					String deviceAddress = device.getAddress();
					printDataService.setDeviceAddress(deviceAddress);
					isConnectedDevice();
				}
			}
		});
	}

	// 获得连接成功的设备
	public void getConnectedDevice() {
		// 开启进程获取蓝牙设备
		new Thread(new Runnable() {
			// Tries the address saved in preferences first. If there is none, or it fails, it
			// walks the paired devices until one connects. Each attempt may post message 1 or 2,
			// and message 3 then puts bondAdapter into the list on the handler's thread.
			public void run() {
				// 得到已配对的蓝牙的设备的适配器
				bondAdapter = new ArrayAdapter(context,
						R.layout.bonddevice_item);
				// 开始获取配对的蓝牙设备
				String address = sp.getString("bluetoothAddress", null); // 获得设备的地址
				if (address != null) {
					BluetoothDevice device = printDataService
							.setDeviceAddress(address);
					boolean f = isConnectedDevice(); // 尝试连接设备
					if (f) {
						addBondDevices(device);
						bondAdapter.add(device.getName());
					} else {
						isHasConnectedDevice(); // 尝试连接剩下的设备
					}
				} else {
					isHasConnectedDevice(); // 尝试连接剩下的设备
				}

				Message msg = mHandler.obtainMessage();
				msg.what = 3;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 判断是否有连接成功的设备
	 */
	private void isHasConnectedDevice() {
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter
				.getBondedDevices(); // 得到已经配对的设备
		// Every paired device is added before any connection attempt. Names go into bondAdapter
		// one at a time, and the loop stops at the first device that connects, so devices after it
		// are not added to the adapter.
		if (pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices)
				addBondDevices(device);
			for (BluetoothDevice device : bondDevices) {
				bondAdapter.add(device.getName());
				printDataService.setDeviceAddress(device.getAddress()); // 设置设备的地址
				boolean flag = isConnectedDevice();
				if (flag)
					break;
			}
		}
	}

	public void addBondDevicesToListView() {
		// A fresh local adapter replaces the list's adapter, so rows from earlier calls are
		// dropped; the bondAdapter field is not touched.
		ArrayAdapter bondAdapter = new ArrayAdapter(context,
				R.layout.bonddevice_item);
		bondDevicesListView.setAdapter(bondAdapter);
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter
				.getBondedDevices();
		if (pairedDevices != null && pairedDevices.size() > 0) {
			for (BluetoothDevice device : pairedDevices) {
				addBondDevices(device);
				synchronized (unbondDevices) {
					// A device that is now bonded is taken out of unbondDevices, and the unbonded
					// adapter is refilled from the list so row positions stay aligned with it.
					if (unbondDevices.contains(device)) {
						unbondDevices.remove(device);
						unbondAdapter.clear(); // 清除适配器中的数据
						for (int i = 0; i < unbondDevices.size(); i++) {
							unbondAdapter.add(unbondDevices.get(i).getName());
						}
						ViewUtil.setListViewHeightOnChildren(unbondDevicesListView);
					}
				}
			}

			// Every device in bondDevices is listed and a connection is tried for each, with no
			// early exit. The address left in the print service is the last device's, whether or
			// not it connected.
			for (BluetoothDevice device : bondDevices) {
				bondAdapter.add(device.getName());
				printDataService.setDeviceAddress(device.getAddress());
				isConnectedDevice();
			}
		}

		ViewUtil.setListViewHeightOnChildren(bondDevicesListView);
	}

	/**
	 * 是否连接的设备
	 * 
	 * @return
	 */
	public boolean isConnectedDevice() {
		// Message 1 is posted on failure and message 2 on success, both only when the print
		// service reports a device name. On success, the address is also committed to preferences.
		boolean flag = printDataService.connect(); // 尝试连接设备
		Message msg = mHandler.obtainMessage();
		if (!flag) {
			if (printDataService.getDeviceName() != null) {
				// 提示信息,设备连接失败！
				msg.what = 1;
				mHandler.sendMessage(msg);
			}
		} else {
			if (printDataService.getDeviceName() != null) {
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("bluetoothAddress",
						printDataService.getDeviceAddress());
				editor.commit();

				// 连接成功
				msg.what = 2;
				mHandler.sendMessage(msg);
			}
		}

		return flag;
	}

	/**
	 * 点击未配对的设备时进行配对
	 */
	private void addUnbondDevicesToListView() {
		unbondDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					// createBond is found by reflection and invoked on the tapped device. Any
					// exception, including a row index outside unbondDevices, ends in the failure
					// toast. Both lists are then rebuilt from getBondedDevices.
					Method createBondMethod = BluetoothDevice.class
							.getMethod("createBond");
					BluetoothDevice target;
					synchronized (unbondDevices) {
						target = unbondDevices.get(arg2);
					}
					createBondMethod.invoke(target);
					addBondDevicesToListView();
				} catch (Exception e) {
					Toast.makeText(context, "配对失败！", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * 初始化广播接收器
	 */
	private void initIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

		// 监听蓝牙状态发生变化
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

		// Unregistering first keeps the receiver from being registered twice. When it was not
		// registered, the exception is caught and logged inside unregisterReceiver.
		unregisterReceiver(); // 注销广播
		context.registerReceiver(receiver, intentFilter); // 注册广播
	}

	public void unregisterReceiver() {
		try {
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开启蓝牙设备
	 * 
	 * @param activity
	 */
	@SuppressWarnings("deprecation")
	public void openBluetooth(Activity activity) {
		Intent enableBtIntent = new Intent(
				BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// Request code 1 is returned to the activity's onActivityResult. The ACTION_STATE_CHANGED
		// broadcast re-enables the controls once the adapter reaches STATE_ON.
		activity.startActivityForResult(enableBtIntent, 1);
	}

	/**
	 * 关闭蓝牙设备
	 */
	public void closeBluetooth() {
		bluetoothAdapter.disable();
	}
	
	/**
	 * Fetches the default adapter again when none is held; a device without Bluetooth reports
	 * false.
	 */
	public boolean isOpen(){
		boolean flag=false;
		if (bluetoothAdapter != null) {
			flag=bluetoothAdapter.isEnabled();
		} else {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null) {
				flag=bluetoothAdapter.isEnabled();
			} else {
				flag=false;
			}
		}
		return flag;
	}

	/**
	 * 搜索未配对的设备
	 */
	public void searchDevices() {
		// Clearing under the lock keeps discovery threads from adding while the list is emptied.
		// The adapter rows are cleared separately when ACTION_DISCOVERY_STARTED arrives.
		synchronized (unbondDevices) {
			unbondDevices.clear(); // 清除已有的数据
		}
		// A discovery already running is cancelled, so startDiscovery begins a fresh one.
		if (bluetoothAdapter.isDiscovering()) { // 如果正在搜索
			bluetoothAdapter.cancelDiscovery();
		}
		bluetoothAdapter.startDiscovery();
	}

	/**
	 * 添加未配对的设备
	 * 
	 * @param device
	 *            为未配对的设备
	 */
	public void addUnbondDevices(final BluetoothDevice device) {
		// 在进程中进行
		new Thread(new Runnable() {
			// Runs on its own thread. Devices are kept out of the list when their address is
			// already stored. A device with no name is neither stored nor shown, so list indexes
			// keep matching the visible rows.
			public void run() {
				synchronized (unbondDevices) {
					for (BluetoothDevice dev : unbondDevices) {
						Log.e("ok", "UnbondBle:" + dev.getAddress());
						// 比较读出的设备和已经保存的设备
						if (dev.getAddress().equals(device.getAddress()))
							return;
					}
					if (device.getName() != null) {
						unbondDevices.add(device); // 添加到未配对的设备列表中
						Message msg = mHandler.obtainMessage();
						Bundle data = new Bundle();
						data.putString("device_name", device.getName());
						msg.setData(data);
						msg.what = 4;
						mHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	/**
	 * 添加已配对的设备
	 * 
	 * @param device
	 *            已配对的设备
	 */
	private void addBondDevices(BluetoothDevice device) {
		// Duplicates are judged by address, not by object identity.
		for (BluetoothDevice dev : bondDevices) { // 遍历已经配对的设备
			Log.e("ok", "BondBle:" + dev.getAddress());
			// 比较读出的设备和已经配对的设备
			if (dev.getAddress().equals(device.getAddress()))
				return;
		}
		bondDevices.add(device); // 添加到已经配对的设备列表中
	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that constructs this object.
	 * Worker threads post here so that view changes run on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) { // 连接失败的信息
				mConnectedDevice.setVisibility(View.VISIBLE);
				mConnectedDevice.setText(printDataService.getDeviceName()
						+ "不可打印，请重新连接！");
			} else if (msg.what == 2) {
				mConnectedDevice.setTextColor(Color.rgb(255, 0, 0));
				mConnectedDevice.setVisibility(View.VISIBLE);
				mConnectedDevice.setText(printDataService.getDeviceName()
						+ "连接成功！"); // 设置连接的设备
			} else if (msg.what == 3) {
				if (bondDevicesListView != null && bondAdapter != null) {
					bondDevicesListView.setAdapter(bondAdapter);
					ViewUtil.setListViewHeightOnChildren(bondDevicesListView);
				}
			} else if (msg.what == 4) {// 搜索到未配对的设备
				android.os.Bundle data = msg.getData();
				String device_name = data.getString("device_name");
				if (device_name != null) {
					unbondAdapter.add(device_name);
					ViewUtil.setListViewHeightOnChildren(unbondDevicesListView);
				}
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 创建一个蓝牙搜索的广播接收器
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 设备被发现
				// Devices already bonded go straight into bondDevices. All others go through
				// addUnbondDevices, which shows them only when their address is new.
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (device != null) {
					if (device.getBondState() == BluetoothDevice.BOND_BONDED) { // 设备配对
						addBondDevices(device);
					} else {
						addUnbondDevices(device);
					}
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {
				if (progressDialog != null)
					progressDialog.dismiss(); // 关闭搜索的进度条
				addUnbondDevicesToListView(); // 设置未配对设备的点击配对
				addBondDevicesToListView(); // 添加到已配对的设备列表中
				bluetoothAdapter.cancelDiscovery();
			} else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) { // 开始搜索
				// The dialog is kept in a field so the finish event can dismiss it. unbondAdapter
				// is cleared here to match the list emptied in searchDevices.
				progressDialog = ProgressDialog.show(context, "请稍等...",
						"搜索蓝牙设备中...", true); // 显示进度对话框
				unbondAdapter.clear();
			}

			// 监听蓝牙的状态的变化
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				// Controls are enabled only on STATE_ON and disabled only on STATE_OFF; the
				// turning-on and turning-off states leave them as they were.
				if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
					searchDevices.setEnabled(true);
					bondDevicesListView.setEnabled(true);
					unbondDevicesListView.setEnabled(true);
				} else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
					searchDevices.setEnabled(false);
					bondDevicesListView.setEnabled(false);
					unbondDevicesListView.setEnabled(false);
				}
			}
		}
	};

	// 打印输出
	public void print(String str) {
		printDataService.send(str);
	}

}

/*
 * Lets the user choose and save printer settings: which printer types are enabled (shangmi,
 * Bluetooth, network, USB), an on/off switch, paper size, the account spinner value and which
 * paired Bluetooth device to use. onCreate opens three preference stores, fetches the cached
 * business info, builds the views from the stored flags in initView, and binds GpPrintService,
 * whose binder arrives later through PrinterServiceConnection. The checkbox handlers only change
 * visibility. The confirm button writes the type flags and a per-row selection string and then
 * finishes, while switch, size and spinner choices are written at once. The paired-device list is
 * refilled on every resume. The two test buttons either connect to the selected Bluetooth device
 * through the base class or send an ESC command to the USB printer through the bound service.
 */
package com.evvonia.activity;

import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;

import com.evvonia.App;
import com.evvonia.Credential;
import com.evvonia.R;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bluetoothprint.BasePrintActivity;
import com.evvonia.bluetoothprint.BluetoothUtil;
import com.evvonia.bluetoothprint.ListViewForScrollView;
import com.evvonia.bluetoothprint.PrintUtil;
import com.evvonia.bluetoothprint.ViewHolder;
import com.evvonia.model.Impl.BluetoothPrinter;
import com.evvonia.model.Impl.PrintDataService;
import com.evvonia.model.Impl.ShangMiPrinter;
import com.evvonia.utils.PrefUtils;
import com.google.gson.Gson;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpUtils;
import com.gprinter.io.PortParameters;
import com.gprinter.service.GpPrintService;
import com.velrorio.cloudpos.aidl.AidlDeviceService;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import rx.Subscriber;

/**
 * The activity is its own listener for button clicks, spinner selection and the printer
 * checkboxes, and each callback picks its branch by view id.
 */
public class PrintSettingActivity extends BasePrintActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener {

    public static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /**
     * Task codes passed to connectDevice and handed back in onConnected: 1 only connects, while 2
     * also prints a test image once connected.
     */
    private static final int TASK_TYPE_CONNECT = 1;
    private static final int TASK_TYPE_PRINT = 2;
    @BindView(R.id.rl_intnet_printer)
    RelativeLayout mIntnetPrint;
    @BindView(R.id.bt_usb_test)
    Button btUsbTest;
    @BindView(R.id.back_1)
    View mBack1;
    @BindView(R.id.back)
    View mBack;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.rl_printer_account)
    RelativeLayout mPrintAccount;
    @BindView(R.id.sp_grade)
    Spinner spinner;
    @BindView(R.id.tv_select_type_of_printer)
    TextView mSelectPrint;
    @BindView(R.id.rl_type_of_printer)
    RelativeLayout mTypePrint;
    @BindView(R.id.tv_select_size_of_printer)
    TextView mSizePrint;
    @BindView(R.id.rl_size_of_printer)
    RelativeLayout mSize;
    @BindView(R.id.bt_printer_test)
    Button mPrinter;
    @BindView(R.id.rl_usb_printer)
    RelativeLayout rlUsbPrinter;
    @BindView(R.id.tv_paired_device)
    TextView mPairedDevice;
    @BindView(R.id.tv_internet)
    CheckBox mIntnetPrinter;
    @BindView(R.id.tv_usb)
    CheckBox tvUsb;
    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.tv_usb_name)
    TextView tvUsbName;
    @BindView(R.id.bondDevices)
    ListViewForScrollView mBondedDevices;
    @BindView(R.id.tv_connected_device)
    TextView mConnectedDevice;
    @BindView(R.id.bt_search_bt)
    Button mSearchBt;
    @BindView(R.id.bt_confirm)
    Button mConfirm;
    @BindView(R.id.et_internet)
    EditText mEtIntnet;
    @BindView(R.id.tv_on)
    TextView mOpenPrinter;
    @BindView(R.id.tv_off)
    TextView mClosePrinter;
    @BindView(R.id.tv_80mm)
    TextView mSize80;
    @BindView(R.id.tv_58mm)
    TextView mSize58;
    @BindView(R.id.tv_bluetooth)
    CheckBox mBluetoothPrinter;
    @BindView(R.id.tv_shangmi)
    CheckBox mShangMiPrinter;
    /**
     * sp is the file named by Credential and holds the IP address, print account, switch and size;
     * the static preferences is the "config" file with the Bluetooth row position, row count and
     * saved device; PrefUtils holds the type flags and the USB device name.
     */
    private SharedPreferences sp;
    private  String defaul = "";
    private  String selectall = "";
    /**
     * Row of the chosen Bluetooth device, where -1 means none. It is static, and initView
     * overwrites it from the stored "position", which defaults to 0.
     */
    private static int mSelectedPosition = -1;
    private BluetoothPrinter bluetoothPrinter;
    /**
     * Its decimal string is the key under which saveCheck and getCheck keep the per-row selection
     * string.
     */
    private int id = 0;
    private String account;
    private String printSwitch;
    private ShangMiPrinter shangMiPrinter;
    private String usbDevice;
    private String ipAddress;
    private String usbName;
    private PrefUtils prefUtils;
    /**
     * Read once in initView; the checkSelect methods apply these stored values, not the current
     * checkbox states.
     */
    private boolean isShangmi;
    private boolean isBluetooth;
    private boolean isIntnet;
    private boolean isUSB;
    private  UsbManager usbManager;
    private PendingIntent mPermissionIntent;
    private DeviceListAdapter mAdapter;
    /**
     * Static because DeviceListAdapter is a static nested class and reads it in its instance
     * initializer, so it must be assigned before the adapter is built.
     */
    protected static SharedPreferences preferences;
    protected static BluetoothDevice blueDevice;
    private BusinessInfo businessInfo;
    /**
     * Null until onServiceConnected delivers the binder, and null again after
     * onServiceDisconnected; the USB test checks it before use.
     */
    private GpService mGpService = null;
    private PrinterServiceConnection conn = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printerone);
        sp = getApplication().getSharedPreferences(Credential.sharedInstance().getPrefsName(), Context.MODE_PRIVATE);
        // Assigned before initView runs, because the DeviceListAdapter created there reads this
        // field in its initializer.
        preferences =getSharedPreferences("config", MODE_PRIVATE);
        usbManager = (UsbManager) getSystemService(USB_SERVICE);
        prefUtils = PrefUtils.getInstance(this);
        setToolBar();
        getBusinessInfo();
        initView();
        conn = new PrinterServiceConnection();
        Intent intent = new Intent(this, GpPrintService.class);
        // Binding is asynchronous, so mGpService is still null right after onCreate and is set
        // only when the connection callback runs.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so devices paired in the system Bluetooth settings (opened by the
        // search button) appear on return.
        fillAdapter();

    }

    @Override
    protected void onDestroy() {
        if (bluetoothPrinter != null) {
            bluetoothPrinter.unregisterReceiver();
        }
        shangMiPrinter.unbindService1();
        // Matches the bindService call in onCreate; unbinding a connection that was never bound
        // throws IllegalArgumentException.
        unbindService(conn);
        PrintDataService.disconnect();//断开网口
        Bill.destroydInstance();
        super.onDestroy();

    }

    private void setToolBar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void getBusinessInfo() {
        // The info is used only by the USB test. If the call fails or has not yet emitted,
        // businessInfo stays null and the error path shows a long toast.
        Credential.sharedInstance().cachedInfo().subscribe(new Subscriber<BusinessInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                App.showLongToast("获取商户信息失败，请重新登录！");
            }

            @Override
            public void onNext(BusinessInfo businessInfo) {
                PrintSettingActivity.this.businessInfo = businessInfo;
            }
        });
    }


    private void initView() {
        // These fields are loaded before the checkSelect calls below, which read them.
        ipAddress = sp.getString("ip_address", "");
        usbDevice = PrefUtils.getInstance(this).getString("usb_device");
        isShangmi = prefUtils.getBoolean("shangmi_printer");
        isBluetooth = prefUtils.getBoolean("bluetooth_printer");
        isIntnet = prefUtils.getBoolean("intnet_printer");
        isUSB = prefUtils.getBoolean("usb_printer");
        // These run before the listeners are attached on the following lines, so restoring the
        // stored check states does not fire onCheckedChanged, which for USB would open the device
        // list.
        checkSelectShangmi();
        checkSelectBluetooth();
        checkSelectInternet(ipAddress);
        checkSelectUSB();
        mShangMiPrinter.setOnCheckedChangeListener(this);
        mBluetoothPrinter.setOnCheckedChangeListener(this);
        mIntnetPrinter.setOnCheckedChangeListener(this);
        tvUsb.setOnCheckedChangeListener(this);
        String connectdevice = preferences.getString("connectdevice", "");
        // Defaults to 0, so on a first launch the test button tries the first paired row even
        // though no checkbox is shown checked.
        mSelectedPosition = preferences.getInt("position", 0);
        if (!TextUtils.isEmpty(connectdevice)) {
            mConnectedDevice.setText(connectdevice);
        }

        // Created before getCheck is called below, because getCheck writes into this adapter's
        // selection map.
        if (this.mAdapter == null) {
            this.mAdapter = new DeviceListAdapter(this);
            mBondedDevices.setAdapter(mAdapter);
        }
        mBondedDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Several rows can be checked at once and mSelectedPosition follows the last
                // click. Example: checking row 2 stores "position" 2; clicking it again sets
                // mSelectedPosition to -1, but the stored value stays 2, so the next launch
                // restores row 2.
                mSelectedPosition = i;
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.cbDevice.toggle();
                mAdapter.getIsSelected().put(i, holder.cbDevice.isChecked());
                if (holder.cbDevice.isChecked()) {
                    preferences = getSharedPreferences("config", MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putInt("position", i);
                    edit.commit();

                } else {
                    mSelectedPosition = -1;
                }

                mAdapter.notifyDataSetChanged();
            }
        });
        getCheck();
        btUsbTest.setOnClickListener(this);
        mPrinter.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mSearchBt.setOnClickListener(this);
        spinner.setOnItemSelectedListener(this);
        // Created after the listeners are attached, and released in onDestroy through
        // unbindService1.
        shangMiPrinter = new ShangMiPrinter(this);
        mEtIntnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        mOpenPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPrinterSwitch("open");
            }
        });
        mClosePrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPrinterSwitch("close");
            }
        });
        mSize58.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPrinterSize("size_58");
            }
        });
        mSize80.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPrinterSize("size_80");
            }
        });
        // The stored value is the spinner item's text, and subtracting 1 turns it into a position
        // when the items read "1", "2" and so on. Example: "3" selects position 2. A non-numeric
        // value makes parseInt throw NumberFormatException.
        if (sp.getString("printaccount", "") != null && !TextUtils.isEmpty(sp.getString("printaccount", ""))) {
            String printaccount = sp.getString("printaccount", "");
            spinner.setSelection(Integer.parseInt(printaccount) - 1, true);
        }
        // These default to "open" and "size_58". Each select method also writes the value straight
        // back to sp.
        String switchState = sp.getString("switch", "open");
        if (switchState != null && !TextUtils.isEmpty(switchState)) {
            selectPrinterSwitch(switchState);
        }
        String printSize = sp.getString("print_size", "size_58");
        if (printSize != null && !TextUtils.isEmpty(printSize)) {
            selectPrinterSize(printSize);
        }

    }

    /**
     * Copies the stored shangmi flag onto its checkbox; no other view depends on this box.
     */
    private void checkSelectShangmi() {
        if (isShangmi) {
            mShangMiPrinter.setChecked(true);
        } else {
            mShangMiPrinter.setChecked(false);
        }
    }

    /**
     * When the stored USB flag is set, shows the test button and the name label and fills the
     * label with the saved device name if there is one. Otherwise it removes the button and makes
     * the label INVISIBLE, so it keeps its space.
     */
    private void checkSelectUSB() {
        if (isUSB) {
            tvUsb.setChecked(true);
            btUsbTest.setVisibility(View.VISIBLE);
            tvUsbName.setVisibility(View.VISIBLE);
            if (usbDevice != null && !TextUtils.isEmpty(usbDevice)) {
                tvUsbName.setVisibility(View.VISIBLE);
                tvUsbName.setText(usbDevice);
            } else
                tvUsbName.setVisibility(View.VISIBLE);

        } else {
            btUsbTest.setVisibility(View.GONE);
            tvUsbName.setVisibility(View.INVISIBLE);
            tvUsbName.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The address field stays visible even when no address is saved, so one can be typed in; the
     * saved text is restored only when present.
     */
    private void checkSelectInternet(String ipAddress) {
        if (isIntnet) {
            mIntnetPrinter.setChecked(true);
            if (ipAddress != null && !TextUtils.isEmpty(ipAddress)) {
                mEtIntnet.setVisibility(View.VISIBLE);
                mEtIntnet.setText(ipAddress);
            } else
                mEtIntnet.setVisibility(View.VISIBLE);
        } else {
            mEtIntnet.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows or hides the whole Bluetooth section as one unit. GONE views give up their space,
     * while the two back views become INVISIBLE and keep theirs.
     */
    private void checkSelectBluetooth() {
        if (isBluetooth) {
            mBluetoothPrinter.setChecked(true);
            mPrinter.setVisibility(View.VISIBLE);
            mBondedDevices.setVisibility(View.VISIBLE);
            mConnectedDevice.setVisibility(View.VISIBLE);
            mSearchBt.setVisibility(View.VISIBLE);
            mPairedDevice.setVisibility(View.VISIBLE);
            mBack1.setVisibility(View.VISIBLE);
            mBack.setVisibility(View.VISIBLE);
        } else {
            mPrinter.setVisibility(View.GONE);
            mBondedDevices.setVisibility(View.GONE);
            mConnectedDevice.setVisibility(View.GONE);
            mSearchBt.setVisibility(View.GONE);
            mPairedDevice.setVisibility(View.GONE);
            mBack1.setVisibility(View.INVISIBLE);
            mBack.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only visibility changes here, and nothing is saved until the confirm button is pressed;
        // the shangmi box has no case, so toggling it changes no view.
        switch (buttonView.getId()) {
            case R.id.tv_bluetooth:
                if (isChecked) {
                    mPrinter.setVisibility(View.VISIBLE);
                    mBondedDevices.setVisibility(View.VISIBLE);
                    mConnectedDevice.setVisibility(View.VISIBLE);
                    mSearchBt.setVisibility(View.VISIBLE);
                    mPairedDevice.setVisibility(View.VISIBLE);
                    mBack1.setVisibility(View.VISIBLE);
                    mBack.setVisibility(View.VISIBLE);

                } else {
                    mPrinter.setVisibility(View.GONE);
                    mBondedDevices.setVisibility(View.GONE);
                    mConnectedDevice.setVisibility(View.GONE);
                    mSearchBt.setVisibility(View.GONE);
                    mPairedDevice.setVisibility(View.GONE);
                    mBack1.setVisibility(View.INVISIBLE);
                    mBack.setVisibility(View.INVISIBLE);
                }
                break;

            case R.id.tv_internet:
                if (isChecked) {
                    mEtIntnet.setVisibility(View.VISIBLE);
                } else {
                    mEtIntnet.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.tv_usb:
                // Runs on both checking and unchecking, opening the USB device list with request
                // code 2, which onActivityResult matches.
                startActivityForResult(new Intent(this, UsbDeviceListActivity.class), 2);

                if (isChecked) {
                    btUsbTest.setVisibility(View.VISIBLE);
                    tvUsbName.setVisibility(View.VISIBLE);
                } else {
                    btUsbTest.setVisibility(View.GONE);
                    tvUsbName.setVisibility(View.INVISIBLE);
                }
            default:
                break;
        }
    }

    /**
     * A value other than "open" or "close" changes no view but is still saved.
     */
    private void selectPrinterSwitch(String printSwitch) {
        if (printSwitch.equals("open")) {
            mOpenPrinter.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_white_bg);
            mOpenPrinter.setTextColor(Color.rgb(52, 178, 6));
            mClosePrinter.setBackgroundResource(R.color.color_white);
            mClosePrinter.setTextColor(Color.rgb(51, 51, 51));
            mBondedDevices.setVisibility(View.VISIBLE);
            mConnectedDevice.setVisibility(View.VISIBLE);
            mSelectPrint.setVisibility(View.VISIBLE);
            mTypePrint.setVisibility(View.VISIBLE);
            mSizePrint.setVisibility(View.VISIBLE);
            mSize.setVisibility(View.VISIBLE);
            mPairedDevice.setVisibility(View.VISIBLE);
            mSearchBt.setVisibility(View.VISIBLE);
            mBack1.setVisibility(View.VISIBLE);
            mBack.setVisibility(View.VISIBLE);
            mPrinter.setVisibility(View.VISIBLE);
            mConnectedDevice.setVisibility(View.VISIBLE);
            mPrintAccount.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mIntnetPrint.setVisibility(View.VISIBLE);
            rlUsbPrinter.setVisibility(View.VISIBLE);
            // Re-applies the stored type flags so each section's inner views match them once
            // shown. With the listeners attached, a setChecked call that changes a box's state
            // fires onCheckedChanged.
            checkSelectShangmi();
            checkSelectBluetooth();
            checkSelectInternet(ipAddress);
            checkSelectUSB();

        } else if (printSwitch.equals("close")) {
            mClosePrinter.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_white_bg);
            mClosePrinter.setTextColor(Color.rgb(52, 178, 6));
            mOpenPrinter.setBackgroundResource(R.color.color_white);
            mOpenPrinter.setTextColor(Color.rgb(51, 51, 51));
            mBondedDevices.setVisibility(View.GONE);
            mConnectedDevice.setVisibility(View.GONE);
            mSelectPrint.setVisibility(View.INVISIBLE);
            mTypePrint.setVisibility(View.INVISIBLE);
            mSizePrint.setVisibility(View.INVISIBLE);
            mSize.setVisibility(View.INVISIBLE);
            mSearchBt.setVisibility(View.INVISIBLE);
            mPairedDevice.setVisibility(View.GONE);
            mBack1.setVisibility(View.INVISIBLE);
            mBack.setVisibility(View.INVISIBLE);
            mPrintAccount.setVisibility(View.GONE);
            mLine.setVisibility(View.INVISIBLE);
            mPrinter.setVisibility(View.GONE);
            rlUsbPrinter.setVisibility(View.INVISIBLE);
            mIntnetPrint.setVisibility(View.INVISIBLE);
        }
        // Written with commit, which is synchronous, on every call including the restore from
        // initView.
        this.printSwitch = printSwitch;
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("switch", printSwitch);
        editor.commit();
    }

    /**
     * Same pattern as the switch: the chosen size gets the green stroke and green text, the other
     * gets a white background and dark text. An unknown value is saved without any visual change.
     */
    private void selectPrinterSize(String size) {
        if (size.equals("size_58")) {
            mSize58.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_white_bg);
            mSize58.setTextColor(Color.rgb(52, 178, 6));
            mSize80.setBackgroundResource(R.color.color_white);
            mSize80.setTextColor(Color.rgb(51, 51, 51));
        } else if (size.equals("size_80")) {
            mSize80.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_white_bg);
            mSize80.setTextColor(Color.rgb(52, 178, 6));
            mSize58.setBackgroundResource(R.color.color_white);
            mSize58.setTextColor(Color.rgb(51, 51, 51));
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("print_size", size);
        editor.commit();
    }

    /**
     * Lists paired Bluetooth devices with one checkbox per row. The check states live in
     * isSelected, keyed by row position, rather than in the views, because rows are recycled.
     */
    public static class DeviceListAdapter extends ArrayAdapter<BluetoothDevice> {
        HashMap<Integer, Boolean> isSelected = new HashMap<>();
        private int adapterCount;

        {
            // An instance initializer runs before the constructor body and reads the outer static
            // preferences, so that field must already be set. getView overwrites this value, and
            // nothing else here reads it.
            adapterCount = preferences.getInt("adapterCount", 3);

        }

        public DeviceListAdapter(Context context) {
            super(context, 0);
            initData();
        }

        private void initData() {


            // Seeds positions 0 to 4 with false. Rows beyond those have no entry until clicked,
            // and the null checks in getView and on confirm handle that.
            for (int i = 0; i < 5; i++) {
                isSelected.put(i, false);
            }

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            BluetoothDevice device = getItem(position);
            // The ViewHolder is inflated and filled only for a new row view; recycled views reuse
            // the holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_bluetooth_device, parent, false);
                holder.tvDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
                holder.cbDevice = (CheckBox) convertView.findViewById(R.id.cb_device);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvDeviceName.setText(device.getName());
            // The row count is stored and committed synchronously on every bind of every row.
            adapterCount = getCount();
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt("adapterCount", adapterCount);
            edit.commit();
            // Skipped when the position has no entry, which avoids unboxing a null Boolean.
            if (getIsSelected().get(position) != null) {
                holder.cbDevice.setChecked(getIsSelected().get(position));
            }
            return convertView;
        }


        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;

        }


    }

    @Override
    public void onDeviceConnected(AidlDeviceService serviceManager) {

    }

    /**
     * Restores row check states from the string saved by the confirm button, one character per row
     * with '1' meaning checked. Example: "010" with count 3 marks only row 1. Rows marked '0' keep
     * their current value rather than being cleared.
     */
    public void getCheck() {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.getPreferences(MODE_PRIVATE);
        String counter = mPerferences.getString(String.valueOf(id), defaul);

        // count comes from the config file while counter comes from the default preferences; the
        // confirm button writes both together.
        int count = preferences.getInt("count", 0);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (!TextUtils.isEmpty(counter) && counter.length() > 0 && counter.charAt(i) == '1') {
                    mAdapter.getIsSelected().put(i, true);
                }

            }

        }
    }


    // 保存
    public void saveCheck(String ID, String data) {
        // Writes to the app's default preferences, the same store getCheck reads.
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        mEditor.putString(ID, data);
        mEditor.commit();
    }



    /**
     * 填充已配对的列表数据
     */
    private void fillAdapter() {
        // Replaces the list contents with the returned devices. isSelected is not rebuilt here, so
        // its entries follow row positions, not devices.
        List<BluetoothDevice> printerDevices = BluetoothUtil.getPairedPrinterDevices();
        mAdapter.clear();
        mAdapter.addAll(printerDevices);
        refreshButtonText(printerDevices);
    }

    private void refreshButtonText(List<BluetoothDevice> bluetoothDevices) {
        if (bluetoothDevices.size() > 0) {
        }
    }

    /**
     * 连接打印设备
     *
     * @param taskType 任务类别（连接/打印）
     */
    public void connectDevice(int taskType, int mSelectedPosition) {
        // The parameter shadows the static field of the same name, and the only caller passes that
        // field.
        int count = mAdapter.getCount();
        if (count == 0) {
            App.showShortToast("请先选择打印设备");
            return;
        }
        // A negative position means no row was ever chosen; a position beyond the current count
        // (the device was unpaired since) chooses none either.
        if (mSelectedPosition >= 0 && mSelectedPosition < count) {
            BluetoothDevice item = mAdapter.getItem(mSelectedPosition);
            if (item != null) {
                // Hands the device, the task type and the status label to the base class's
                // connect.
                super.connectDevice(item, taskType, mConnectedDevice);
            }
            // Kept in the shared static field and saved as JSON under "blueDevice" in the config
            // file.
            blueDevice = item;
            saveObject("blueDevice", item);
        } else
            App.showShortToast("还未选择打印设备");

    }

    /**
     * Writes into the static config file, so preferences must be assigned before this is called.
     */
    public  void saveObject(String key, Object obj) {
        SharedPreferences.Editor edit = preferences.edit();
        Gson gson = new Gson();
        // Serializes with the runtime class; obj must not be null or getClass throws. Of a
        // BluetoothDevice only the address is kept: its binder fields can't be read back by Gson,
        // and the printing screens connect to the paired device of that address.
        String str = obj instanceof BluetoothDevice
                ? gson.toJson(Collections.singletonMap("mAddress", ((BluetoothDevice) obj).getAddress()))
                : gson.toJson(obj, obj.getClass());
        edit.putString(key, str);
        edit.commit();
    }

    /**
     * 连接成功后，执行任务
     *
     * @param socket 蓝牙连接
     * @param taskType 任务类别（连接/打印）
     */
    @Override
    public void onConnected(BluetoothSocket socket, int taskType) {
        // The test button passes TASK_TYPE_CONNECT, so from this screen the connection is made and
        // nothing is printed. Only TASK_TYPE_PRINT decodes the bundled image and passes it with
        // the socket to PrintUtil.printTest.
        switch (taskType) {
            case TASK_TYPE_CONNECT:// 连接完成
                break;
            case TASK_TYPE_PRINT:// 连接完成后，打印数据
                Bitmap image = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_xitongshezhi);
                PrintUtil.printTest(socket, image);
                break;
            default:
                break;
        }
    }

    /**
     * 提供连接信息的TextView
     */
    @Override
    public int getTextviewId() {
        // Returns the id of the label that also backs mConnectedDevice.
        return R.id.tv_connected_device;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled USB list leaves the previous name and flag untouched.
        if (resultCode == RESULT_OK) {


            if (requestCode == 2) {
                // The name comes back under the list's EXTRA_DEVICE_ADDRESS key and is saved as
                // "usb_device" even when empty, and the USB test then rejects an empty name.
                usbName = data.getStringExtra(UsbDeviceListActivity.EXTRA_DEVICE_ADDRESS);
                if (!TextUtils.isEmpty(usbName)) {
                    tvUsbName.setText(usbName);
                }
                PortParameters mPortParam = new PortParameters();
                tvUsbName.setVisibility(View.VISIBLE);
                mPortParam.setUsbDeviceName(usbName);
                PrefUtils.getInstance(this).putString("usb_device", usbName);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_search_bt:
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;
            case R.id.bt_confirm:
                // Each type flag is written in turn, so an early return at the IP check leaves the
                // shangmi and Bluetooth flags already saved.
                if (mShangMiPrinter.isChecked()) {
                    PrefUtils.getInstance(this).put("shangmi_printer", true);
                } else {
                    PrefUtils.getInstance(this).put("shangmi_printer", false);
                }
                if (mBluetoothPrinter.isChecked()) {
                    PrefUtils.getInstance(this).put("bluetooth_printer", true);
                } else {
                    PrefUtils.getInstance(this).put("bluetooth_printer", false);
                }
                if (mIntnetPrinter.isChecked()) {
                    // This local shadows the ipAddress field, which is not updated here; the next
                    // initView reads the saved value instead.
                    String ipAddress = mEtIntnet.getText().toString();
                    if (!TextUtils.isEmpty(ipAddress)) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("ip_address", ipAddress);
                        editor.commit();
                    } else if (TextUtils.isEmpty(ipAddress) && sp.getString("printer", "shangMi").equals("internet")) {
                        App.showLongToast("IP地址不能为空");
                        return;
                    }
                    PrefUtils.getInstance(this).put("intnet_printer", true);
                } else {
                    PrefUtils.getInstance(this).put("intnet_printer", false);
                }
                if (tvUsb.isChecked()) {
                    PrefUtils.getInstance(this).put("usb_printer", true);
                } else {
                    PrefUtils.getInstance(this).put("usb_printer", false);
                }
                // Builds one character per list row, '1' for a checked row. Example: three rows
                // with only row 1 checked give "010". A row with no map entry counts as unchecked.
                String str = "";
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    if (mAdapter.getIsSelected() != null) {
                        if (Boolean.TRUE.equals(mAdapter.getIsSelected().get(i))) {
                            str = str + "1";
                        } else {
                            str = str + "0";
                        }
                    }
                }
                // The row count and the string go to two different stores; getCheck reads both and
                // walks the string up to that count.
                SharedPreferences.Editor edit = preferences.edit();
                edit.putInt("count", mAdapter.getCount());
                edit.commit();
                saveCheck(String.valueOf(id), str);
                finish();

                break;
            case R.id.bt_usb_test:
                try {
                    // Uses the name saved by onActivityResult rather than the label text.
                    String usbDevice = PrefUtils.getInstance(this).getString("usb_device");
                    if (TextUtils.isEmpty(usbDevice)) {
                        App.showShortToast("请先选择USB打印设备");
                        return;
                    }
                    // Requires the print service to be bound; mGpService stays null until
                    // onServiceConnected and after onServiceDisconnected.
                    if (mGpService == null) {
                        App.showShortToast("打印机不可用，请检查！");
                        return;
                    }
                    // Opens port 0 for the saved device before anything is sent; sendEscCommand
                    // then uses the same port index 0.
                    mGpService.openPort(0, 2, usbDevice, 0);
                    //创建ESC打印指令
                    EscCommand esc = new EscCommand();
                    // Builds the buffer in order: initialize, feed one line, center, double height
                    // and width, the text, then print and feed 3 lines.
                    esc.addInitializePrinter();
                    esc.addPrintAndFeedLines((byte) 1);
                    //设置打印居中
                    esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
                    //设置为倍高倍宽
                    esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF,
                            EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
                    //打印文字
                    esc.addText("打印测试成功\n");
                    //打印并走纸3行
                    esc.addPrintAndFeedLines((byte) 3);
                    //发送数据
                    Vector<Byte> datas =  esc.getCommand();
                    // The service takes the command as a Base64 string of the raw bytes.
                    String sss = Base64.encodeToString(GpUtils.ByteTo_byte(datas),
                            Base64.DEFAULT);
                    mGpService.sendEscCommand(0, sss);
                    // Text added after sendEscCommand is not sent; businessInfo is null if the
                    // cached info never arrived.
                    if (businessInfo != null && !TextUtils.isEmpty(businessInfo.sv_us_shortname)) {
                        esc.addText(businessInfo.sv_us_shortname + "\n");
                    } else {
                        esc.addText("欢饮光临\n");
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.bt_printer_test:
                // Uses the static selected row; with nothing chosen it is 0 by default, so the
                // first paired device is tried.
                connectDevice(TASK_TYPE_CONNECT, mSelectedPosition);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Saves the item's text, which initView parses as a number to restore the position. This
        // may also run for the selection set in initView, rewriting the same value.
        account = adapterView.getItemAtPosition(i).toString();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("printaccount", account);
        editor.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Its callbacks are the only code that sets mGpService after it starts out as null.
     */
    class PrinterServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            mGpService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the AIDL proxy; calls through that proxy throw RemoteException
            // if the service process dies.
            mGpService = GpService.Stub.asInterface(service);
        }
    }


}

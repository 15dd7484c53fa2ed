/*
 * Lets the user choose and save printer settings: the printer type (shangMi, bluetooth or
 * internet), an on/off switch, the paper size, a spinner value saved as "printaccount", an IP
 * address, and which paired Bluetooth devices are checked. onCreate opens two preference stores
 * and requests the cached business info. initView then restores the saved choices by replaying
 * them through selectPrinter, selectPrinterSwitch and selectPrinterSize, and each of these
 * restyles the views and writes its value back to sp. The static "config" store is shared with the
 * nested DeviceListAdapter, so it must be assigned before the adapter is built. onResume refills
 * the device list, and the test button hands the selected device to the base class to connect.
 */
package com.evvonia.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.google.gson.Gson;
import com.velrorio.cloudpos.aidl.AidlDeviceService;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

/**
 * Acts as the click listener for the search, confirm and test buttons and as the spinner's
 * selection listener; the other views get anonymous listeners in initView.
 */
public class BluePrintActivity extends BasePrintActivity
        implements View.OnClickListener, Spinner.OnItemSelectedListener {

    /**
     * Task codes go through connectDevice to the base class and come back in onConnected. Only
     * TASK_TYPE_PRINT prints there, so the test button, which passes TASK_TYPE_CONNECT, only
     * connects.
     */
    private static final int TASK_TYPE_CONNECT = 1;
    private static final int TASK_TYPE_PRINT = 2;

    private DeviceListAdapter mAdapter;
    private BluetoothPrinter bluetoothPrinter;
    /**
     * Static, so it outlives a single activity instance. initView overwrites it from the saved
     * "position" (default 0), and unchecking a row sets it to -1, which connectDevice treats as no
     * selection.
     */
    private static int mSelectedPosition = -1;

    @BindView(R.id.bondDevices)
    ListViewForScrollView mBondedDevices;

    @BindView(R.id.tv_paired_device)
    TextView mPairedDevice;

    @BindView(R.id.bt_printer_test)
    Button mPrinter;

    @BindView(R.id.bt_confirm)
    Button mConfirm;

    @BindView(R.id.bt_search_bt)
    Button mSearchBt;

    @BindView(R.id.tb_title)
    Toolbar mToolbar;

    @BindView(R.id.back)
    View mBack;


    @BindView(R.id.back_1)
    View mBack1;

    @BindView(R.id.tv_connected_device)
    TextView mConnectedDevice;

    @BindView(R.id.sp_grade)
    Spinner spinner;

    @BindView(R.id.tv_shangmi)
    TextView mShangMiPrinter;

    @BindView(R.id.tv_bluetooth)
    TextView mBluetoothPrinter;

    @BindView(R.id.tv_internet)
    TextView mIntnetPrinter;

    @BindView(R.id.et_internet)
    EditText mEtIntnet;

    @BindView(R.id.tv_on)
    TextView mOpenPrinter;
    @BindView(R.id.tv_off)
    TextView mClosePrinter;
    @BindView(R.id.tv_select_type_of_printer)
    TextView mSelectPrint;
    @BindView(R.id.rl_type_of_printer)
    RelativeLayout mTypePrint;
    @BindView(R.id.tv_select_size_of_printer)
    TextView mSizePrint;
    @BindView(R.id.rl_size_of_printer)
    RelativeLayout mSize;
    @BindView(R.id.rl_printer_account)
    RelativeLayout mPrintAccount;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.rl_intnet_printer)
    RelativeLayout mIntnetPrint;

    @BindView(R.id.tv_58mm)
    TextView mSize58;
    @BindView(R.id.tv_80mm)
    TextView mSize80;

    /**
     * Store named by Credential's prefs name. It holds printer, switch, print_size, printaccount
     * and ip_address, while the static "config" store holds the device-selection data.
     */
    private SharedPreferences sp;

    private ShangMiPrinter shangMiPrinter;
    private String selectall = "";

    private String account;
    private String printerType;
    private String printSwitch;
    private String printSize;

    private BusinessInfo businessInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printerone);

        sp = getApplication().getSharedPreferences
                (Credential.sharedInstance().getPrefsName(), Context.MODE_PRIVATE);
        // Must be assigned before initView builds DeviceListAdapter, because the adapter's field
        // initializer reads this store.
        preferences = getSharedPreferences("config", Context.MODE_PRIVATE);

        setToolBar();

        //获取商户信息
        initData();
        // initView runs right after the subscription is made, so businessInfo may still be null
        // while the views are set up.
        initView();
    }

    private void setToolBar () {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {

        // Releases the printer receiver and service, drops the print-data connection and clears
        // the shared Bill instance before the base teardown.
        if (bluetoothPrinter != null) bluetoothPrinter.unregisterReceiver();
        shangMiPrinter.unbindService1();
        PrintDataService.disconnect();
        Bill.destroydInstance();

        super.onDestroy();
    }

    private void initData() {

        // The subscriber only stores the emitted info; on error it shows a toast and businessInfo
        // stays null.
        Credential.sharedInstance().cachedInfo().subscribe(new Subscriber<BusinessInfo>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                App.showLongToast("获取商户信息失败，请重新登录！");
            }

            @Override
            public void onNext(BusinessInfo businessInfo) {
                BluePrintActivity.this.businessInfo = businessInfo;
            }
        });
    }

    /**
     * Fallback that getCheck uses when no flag string has been saved.
     */
    private String defaul = "";

    private void initView() {

        // A saved connected-device name is shown as stored; otherwise the view keeps its layout
        // text.
        String connectdevice = preferences.getString("connectdevice", "");
        mSelectedPosition = preferences.getInt("position", 0);

        if (!TextUtils.isEmpty(connectdevice))
            mConnectedDevice.setText(connectdevice);

        // The null check keeps any existing adapter.
        if (mAdapter == null) {
            mAdapter = new DeviceListAdapter(this);
            mBondedDevices.setAdapter(mAdapter);
        }

        // A tap toggles the row's checkbox through the holder stored as the view tag, and copies
        // the new state into the adapter's isSelected map so getView draws the same state on
        // rebind.
        mBondedDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mSelectedPosition = i;
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.cbDevice.toggle();

                mAdapter.getIsSelected().put(i, holder.cbDevice.isChecked());

                // Only a check stores the position; unchecking leaves the old saved position but
                // clears mSelectedPosition.
                if (holder.cbDevice.isChecked()) {
                    // Reopens the same "config" store before writing; commit writes synchronously.
                    preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putInt("position", i);
                    edit.commit();
                } else {
                    mSelectedPosition = -1;
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // Must run after the adapter exists, because getCheck writes into the adapter's isSelected
        // map.
        getCheck();
        mPrinter.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mSearchBt.setOnClickListener(this);

        spinner.setOnItemSelectedListener(this);

        // Created before the saved settings are replayed; onDestroy calls into it without a null
        // check.
        shangMiPrinter = new ShangMiPrinter(this);

        // Each type button restyles through selectPrinter, which also saves the choice; only the
        // internet type shows the IP field.
        mShangMiPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPrinter("shangMi");
                mEtIntnet.setVisibility(View.INVISIBLE);
            }
        });

        mBluetoothPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPrinter("bluetooth");
                mEtIntnet.setVisibility(View.INVISIBLE);
            }
        });

        mIntnetPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPrinter("internet");
                mEtIntnet.setVisibility(View.VISIBLE);
            }
        });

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

        // The saved spinner text is parsed as a 1-based number, so a stored "2" selects index 1.
        // Setting the selection fires onItemSelected, which saves the value again.
        if (sp.getString("printaccount", "") != null && !TextUtils.isEmpty(sp.getString("printaccount", ""))) {
            String printaccount = sp.getString("printaccount", "");
            spinner.setSelection(Integer.parseInt(printaccount) - 1, true);
        }

        // Falls back to shangMi when nothing is saved; selectPrinter then saves the restored value
        // again.
        printerType = sp.getString("printer", "shangMi");//默认是商米打印机

        String ip_address = sp.getString("ip_address", "");

        if (printerType != null && !TextUtils.isEmpty(printerType)) {
            selectPrinter(printerType);
            // For the internet type the IP field is shown in both branches; the saved address is
            // filled in only when one exists.
            if (printerType.equals("internet") && ip_address != null && !TextUtils.isEmpty(ip_address)) {
                mEtIntnet.setVisibility(View.VISIBLE);
                mEtIntnet.setText(ip_address);
            } else if (printerType.equals("internet") && TextUtils.isEmpty(ip_address)) {
                mEtIntnet.setVisibility(View.VISIBLE);
            }
        }

        // Runs after selectPrinter because selectPrinterSwitch reads printerType. Its open branch
        // also re-applies the shangMi or internet layout over the views it has just made visible.
        if (sp.getString("switch", "open") != null && !TextUtils.isEmpty(sp.getString("switch", "open"))) {
            printSwitch = sp.getString("switch", "open");
            selectPrinterSwitch(printSwitch);
        }

        // Defaults to size_58 when nothing is saved; the replay commits the value again.
        if (sp.getString("print_size", "size_58") != null && !TextUtils.isEmpty(sp.getString("print_size", "size_58"))) {
            printSize = sp.getString("print_size", "size_58");
            selectPrinterSize(printSize);
        }
    }

    /**
     * Highlights the chosen type with the green stroke background and text rgb(52,178,6), and
     * resets the other two to a white background with grey rgb(51,51,51) text. shangMi and
     * internet hide the same Bluetooth device views, and bluetooth shows them. An unknown string
     * changes no views but is still stored and saved.
     */
    private void selectPrinter(String printertype) {

        if (printertype.equals("shangMi")) {

            mShangMiPrinter.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_white_bg);
            mShangMiPrinter.setTextColor(Color.rgb(52, 178, 6));

            mBluetoothPrinter.setBackgroundResource(R.color.color_white);
            mBluetoothPrinter.setTextColor(Color.rgb(51, 51, 51));

            mIntnetPrinter.setBackgroundResource(R.color.color_white);
            mIntnetPrinter.setTextColor(Color.rgb(51, 51, 51));

            mConnectedDevice.setVisibility(View.GONE);
            mSearchBt.setVisibility(View.INVISIBLE);
            mPairedDevice.setVisibility(View.INVISIBLE);
            mBack1.setVisibility(View.INVISIBLE);
            mBack.setVisibility(View.INVISIBLE);
            mBondedDevices.setVisibility(View.GONE);
            mPrinter.setVisibility(View.GONE);

        } else if (printertype.equals("bluetooth")) {

            mBluetoothPrinter.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_white_bg);
            mBluetoothPrinter.setTextColor(Color.rgb(52, 178, 6));

            mShangMiPrinter.setBackgroundResource(R.color.color_white);
            mShangMiPrinter.setTextColor(Color.rgb(51, 51, 51));

            mIntnetPrinter.setBackgroundResource(R.color.color_white);
            mIntnetPrinter.setTextColor(Color.rgb(51, 51, 51));

            mBondedDevices.setVisibility(View.VISIBLE);
            mConnectedDevice.setVisibility(View.VISIBLE);
            mSearchBt.setVisibility(View.VISIBLE);
            mPairedDevice.setVisibility(View.VISIBLE);
            mBondedDevices.setVisibility(View.VISIBLE);
            mPrinter.setVisibility(View.VISIBLE);

        } else if (printertype.equals("internet")) {

            mIntnetPrinter.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_white_bg);
            mIntnetPrinter.setTextColor(Color.rgb(52, 178, 6));

            mShangMiPrinter.setBackgroundResource(R.color.color_white);
            mShangMiPrinter.setTextColor(Color.rgb(51, 51, 51));

            mBluetoothPrinter.setBackgroundResource(R.color.color_white);
            mBluetoothPrinter.setTextColor(Color.rgb(51, 51, 51));

            mConnectedDevice.setVisibility(View.GONE);
            mSearchBt.setVisibility(View.INVISIBLE);
            mPairedDevice.setVisibility(View.INVISIBLE);
            mBack1.setVisibility(View.INVISIBLE);
            mBack.setVisibility(View.INVISIBLE);
            mBondedDevices.setVisibility(View.GONE);
            mPrinter.setVisibility(View.GONE);
        }

        // Kept in the field so selectPrinterSwitch can re-apply the type layout later.
        printerType = printertype;

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("printer", printertype);
        editor.commit();
    }

    /**
     * open shows every settings group. For shangMi or internet it then calls selectPrinter again
     * to hide the Bluetooth views it has just shown, which also saves "printer" again. close hides
     * the type, size, spinner and IP groups and the device list.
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
            mPairedDevice.setVisibility(View.VISIBLE);
            mSearchBt.setVisibility(View.VISIBLE);
            mBack1.setVisibility(View.VISIBLE);
            mBack.setVisibility(View.VISIBLE);
            mPrinter.setVisibility(View.VISIBLE);
            mConnectedDevice.setVisibility(View.VISIBLE);

            mPrintAccount.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mIntnetPrint.setVisibility(View.VISIBLE);

            // Needs printerType to be non-null; initView assigns it before this is called.
            if (printerType.equals("shangMi")) {
                selectPrinter(printerType);
            }
            if (printerType.equals("internet")) {
                selectPrinter(printerType);
            }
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
            mPairedDevice.setVisibility(View.INVISIBLE);
            mBack1.setVisibility(View.INVISIBLE);
            mBack.setVisibility(View.INVISIBLE);

            mPrintAccount.setVisibility(View.GONE);
            mLine.setVisibility(View.INVISIBLE);
            mPrinter.setVisibility(View.GONE);
            mIntnetPrint.setVisibility(View.INVISIBLE);
        }

        this.printSwitch = printSwitch;

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("switch", printSwitch);
        editor.commit();
    }

    /**
     * Only restyles the two size buttons. An unknown size leaves the styles as they are but is
     * still saved.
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

    // Restores the checked devices from a saved string of '0'/'1' flags.
    public void getCheck() {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences mSharedPreferences = getPreferences(MODE_PRIVATE);

        // The flag string is read from default shared preferences under the numeric
        // android.R.attr.id as key, while count comes from the "config" store; the confirm button
        // writes both. Example: count 3 with "101" marks positions 0 and 2 as checked.
        String counter = mPerferences.getString(String.valueOf(android.R.attr.id), defaul);
        int count = preferences.getInt("count", 0);

        if (count > 0) {
            for (int i = 0; i < count; i++) {
                if (counter.charAt(i) == '1') {
                    mAdapter.getIsSelected().put(i, true);
                }
            }
        }
    }

    /**
     * Writes data under ID in default shared preferences, the same store getCheck reads from.
     */
    public void saveCheck(String ID, String data) {
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences mSharedPreferences = getPreferences(MODE_PRIVATE);

        SharedPreferences.Editor mEditor = mPerferences.edit();

        mEditor.putString(ID, data);
        mEditor.commit();

    }
    /**
     * Static so the static nested DeviceListAdapter can read it; assigned in onCreate.
     */
    protected static SharedPreferences preferences;

    @Override
    protected void onResume() {
        super.onResume();
        // Refilling on each resume picks up devices paired in the system settings that the search
        // button opens.
        fillAdapter();
    }

    @Override
    public void onDeviceConnected(AidlDeviceService serviceManager) {

    }

    private void fillAdapter() {
        // Clears the list and adds the devices again, so positions follow the order BluetoothUtil
        // returns. Saved checks and the saved position refer to positions, not to devices.
        List<BluetoothDevice> printerDevices = BluetoothUtil.getPairedPrinterDevices();
        mAdapter.clear();
        mAdapter.addAll(printerDevices);
        refreshButtonText(printerDevices);
    }

    private void refreshButtonText(List<BluetoothDevice> printerDevices) {

        if (printerDevices.size() > 0) {

        }
    }

    /**
     * The parameter hides the static field of the same name. A position past the list end counts
     * as no selection; a null device skips the connect but is still stored as blueDevice and saved.
     */
    public void connectDevice(int taskType, int mSelectedPosition) {
        if (mSelectedPosition >= 0 && mSelectedPosition < mAdapter.getCount()) {
            BluetoothDevice device = mAdapter.getItem(mSelectedPosition);
            if (device != null) {
                super.connectDevice(device, taskType, mConnectedDevice);
            }
            // The chosen device is also written as JSON under "blueDevice" in the "config" store.
            blueDevice = device;
            saveObject("blueDevice", device);
        } else {
            App.showShortToast("还未选择打印设备");
        }
    }

    /**
     * Static so the last chosen device can be read without this instance.
     */
    protected static BluetoothDevice blueDevice;

    /**
     * Serializes obj with Gson using its runtime class and commits the JSON text to the "config"
     * store; obj must be non-null for getClass.
     */
    public void saveObject(String key, Object obj) {
        SharedPreferences.Editor edit = preferences.edit();
        String str = new Gson().toJson(obj, obj.getClass());
        edit.putString(key, str);
        edit.commit();
    }

    @Override
    public void onConnected(BluetoothSocket socket, int taskType) {
        // Only print tasks act here: they decode a bundled image and print a test page with it.
        // Connect-only tasks do nothing more after the connection.
        switch (taskType) {
            case TASK_TYPE_PRINT:
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_xitongshezhi);
                PrintUtil.printTest(socket, bitmap);
                break;
        }
    }

    @Override
    public int getTextviewId() {
        // Tells the base class which view shows the connected device.
        return R.id.tv_connected_device;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_search_bt:
                Intent intent1 = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent1);
                break;
            case R.id.bt_confirm:
                // Builds one character per adapter row, "1" for checked and "0" otherwise; rows
                // with no entry in the map count as unchecked. Example: three rows with only row 1
                // checked give "010".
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
                // count and the flag string are saved together so getCheck reads exactly count
                // characters.
                SharedPreferences.Editor edit = preferences.edit();
                edit.putInt("count", mAdapter.getCount());
                edit.commit();
                saveCheck(String.valueOf(android.R.attr.id), str);

                String ipAddress = mEtIntnet.getText().toString();

                // A non-empty IP is saved whatever the printer type. An empty one stops the
                // confirm only when the saved type is internet, and the break keeps the activity
                // open.
                if (!TextUtils.isEmpty(ipAddress)) {
                    SharedPreferences.Editor editor1 = sp.edit();
                    editor1.putString("ip_address", ipAddress);
                    editor1.commit();
                } else if (TextUtils.isEmpty(ipAddress) && sp.getString("printer", "shangMi").equals("internet")) {
                    App.showLongToast("IP地址不能为空");
                    break;
                }

                finish();
                break;
            case R.id.bt_printer_test:
                // Passes TASK_TYPE_CONNECT, so onConnected does not print.
                connectDevice(TASK_TYPE_CONNECT, mSelectedPosition);
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // Saves the item's text, which initView later parses as a number.
        account = adapterView.getItemAtPosition(i).toString();

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("printaccount", account);
        editor.commit();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Holds the paired devices plus a map from position to checked state, and getView reads that
     * map to set each row's checkbox.
     */
    public static class DeviceListAdapter extends ArrayAdapter<BluetoothDevice> {

        HashMap<Integer, Boolean> isSelected = new HashMap<>();

        /**
         * Reads the static preferences at construction, so that store must already be set; getView
         * overwrites this value and saves it again with the current count.
         */
        private int adapterCount = preferences.getInt("adapterCount", 3);

        public DeviceListAdapter(Context context) {
            super(context, 0);
            initData();
        }

        private void initData() {
            // Seeds only positions 0 to 4; getView skips the checkbox update for any position
            // without an entry.
            for (int i = 0; i < 5; i++) {
                isSelected.put(i, false);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            BluetoothDevice device = getItem(position);

            // New rows inflate the item layout and store the holder as the view tag, which the
            // activity's row click listener also reads; recycled rows reuse that holder.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = LayoutInflater.from(getContext()).inflate
                        (R.layout.item_bluetooth_device, parent, false);
                holder.tvDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
                holder.cbDevice = (CheckBox) convertView.findViewById(R.id.cb_device);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvDeviceName.setText(device.getName());
            // Each bind commits the current item count to preferences.
            adapterCount = getCount();
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt("adapterCount", adapterCount);
            edit.commit();
            Log.d("getIsSelected3", "" + getCount());

            // When the map has no entry for this position, a recycled row keeps its earlier
            // checkbox state.
            if (getIsSelected().get(position) != null) {
                holder.cbDevice.setChecked(getIsSelected().get(position));
            }
            return convertView;
        }

        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        /**
         * Replaces the whole map; the checkboxes change only when the rows are next bound.
         */
        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;
        }
    }
}

/*
 * Lets the user pick and connect a receipt printer. It lists the phone's paired Bluetooth devices
 * with a checkbox on each, stores the chosen printer type and on/off switch, and on confirm saves
 * the checked rows and asks the base activity to connect the selected device. onCreate sets the
 * layout, reads the stored choices and wires the listeners, and onResume refills the device list
 * each time the screen returns. Choices live in three preference stores, and the row index chosen
 * last, mSelectedPosition, is what connectDevice uses. A device's address can also be written to a
 * file named "device" and read back from it.
 */
package com.evvonia.bluetoothprint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.App;
import com.evvonia.Credential;
import com.evvonia.R;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.model.Impl.BluetoothPrinter;
import com.evvonia.model.Impl.PrintDataService;
import com.evvonia.model.Impl.ShangMiPrinter;
import com.velrorio.cloudpos.aidl.AidlDeviceService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;

public class PrinterActivity extends BasePrintActivity implements View.OnClickListener {

    /**
     * Task codes handed to the base class's connectDevice and received back in onConnected; 1 is
     * used by the printer button and 2 by the confirm button.
     */
    private static final int TASK_TYPE_CONNECT = 1;
    private static final int TASK_TYPE_PRINT = 2;

    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.bt_printer)
    Button mPrinter;
    @BindView(R.id.bt_search_bt)
    Button mSearchBt;
    @BindView(R.id.tv_shangmi)
    TextView mShangMiPrinter;
    @BindView(R.id.tv_bluetooth)
    TextView mBluetoothPrinter;
    @BindView(R.id.tv_on)
    TextView mOpenPrinter;
    @BindView(R.id.tv_off)
    TextView mClosePrinter;
    @BindView(R.id.bondDevices)
    ListViewForScrollView mBondedDevices;
    @BindView(R.id.tv_connected_device)
    TextView mConnectedDevice;
    @BindView(R.id.tv_select_type_of_printer)
    TextView mSelectPrint;
    @BindView(R.id.rl_type_of_printer)
    RelativeLayout mTypePrint;
    @BindView(R.id.rl_size_of_printer)
    RelativeLayout mSize;
    @BindView(R.id.tv_paired_device)
    TextView mPairedDevice;

    @BindView(R.id.tv_select_size_of_printer)
    TextView mSizePrint;
    @BindView(R.id.back_1)
    View mBack1;
    @BindView(R.id.back)
    View mBack;
    @BindView(R.id.bt_confirm)
      Button mConfirm;

    private DeviceListAdapter mAdapter;
    // 上一次点击的listview子项
    private int mSelectedPosition = -1;

    private BluetoothPrinter bluetoothPrinter;//蓝牙打印机
    private ShangMiPrinter shangMiPrinter;//商米打印机
    /**
     * Static, so it outlives this activity and is shared by every instance; it is overwritten on
     * each connect attempt whose position is in range.
     */
    public static BluetoothDevice blueDevice;
    /**
     * sp, the app-wide store named by Credential, keeps the "printer" and "switch" choices;
     * preferences, the "config" store, keeps the last checked row under "position". The checkbox
     * pattern goes to a third store, the default shared preferences.
     */
    private SharedPreferences sp;
    private SharedPreferences preferences;
    private String printerType;
    private String printSwitch;
    private BusinessInfo businessInfo;

    /**
     * Both are built up to three characters in onCreate, giving "000" and "111"; defaul is the
     * fallback checkbox pattern for getCheck.
     */
    private String defaul = "";
    private String selectall = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printerone);
        sp = getApplication().getSharedPreferences(Credential.sharedInstance().getPrefsName(), Context.MODE_PRIVATE);
        preferences = getSharedPreferences("config", MODE_PRIVATE);
        setToolBar();
        initData();
        initView();

        // This loop runs after initView, so getCheck, called from there, still sees defaul as
        // empty when it uses it as a fallback; once the loop ends, defaul is "000" and selectall
        // is "111".
        for (int n = 0; n < 3; n++) {
            defaul = defaul + "0";
            selectall = selectall + "1";
        }
    }

    private void setToolBar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type and switch choices are already stored when tapped, but the checkbox pattern
                // is saved only by the confirm button, so leaving here discards unsaved ticks.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // shangMiPrinter is created in initView, so this expects onCreate to have run in full;
        // both printer links are released before the superclass teardown.
        shangMiPrinter.unbindService();
        PrintDataService.disconnect();
        Bill.destroydInstance();
        super.onDestroy();
    }


    private void initData() {
        // The callback only stores the result in businessInfo; on error it shows a toast asking
        // the user to log in again, and businessInfo stays null.
        Credential.sharedInstance().cachedInfo()
                .subscribe(new Subscriber<BusinessInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        App.showLongToast("获取商户信息失败，请重新登录！");
                    }

                    @Override
                    public void onNext(BusinessInfo businessInfo) {
                        PrinterActivity.this.businessInfo = businessInfo;
                    }
                });
    }

    private void initView() {

        // Restores the last checked row; with nothing stored it defaults to row 0, so the first
        // paired device counts as selected before any tap.
        mSelectedPosition = preferences.getInt("position", 0);
        mAdapter = new DeviceListAdapter(this);
        mBondedDevices.setAdapter(mAdapter);
        mBondedDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mSelectedPosition = position;
                // Rows are built by DeviceListAdapter.getView, which tags each one with its
                // ViewHolder.
                ViewHolder holder = (ViewHolder) view.getTag();
                holder.cbDevice.toggle();
                // The flag is written under the tapped position, so a checked state follows the
                // row index, not the device.
                mAdapter.getIsSelected().put(position, holder.cbDevice.isChecked());

                // Only a check stores the position; unchecking leaves the previously saved
                // position but clears mSelectedPosition.
                if (holder.cbDevice.isChecked()) {
                    preferences = getSharedPreferences("config", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("position", position);
                    editor.commit();
                } else {
                    mSelectedPosition = -1;
                }

                // Redraws the rows from the map; getView reapplies each row's flag to its
                // checkbox.
                mAdapter.notifyDataSetChanged();
            }
        });


        // Must run after mAdapter is created, because it writes into the adapter's map.
        getCheck();
        mPrinter.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mSearchBt.setOnClickListener(this);
        shangMiPrinter = new ShangMiPrinter(this);


        //保存打印机类型
        mShangMiPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPrinter("shangMi");
            }
        });
        mBluetoothPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPrinter("bluetooth");
            }
        });

        //保存打印开关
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

        // Stored values, or "shangMi" and "open" when none exist, are reapplied. selectPrinter
        // runs first, so selectPrinterSwitch overrides the visibility it gives mConnectedDevice.
        // Example: "shangMi" hides it, then "open" shows it again.
        printerType = sp.getString("printer", "shangMi");
        printSwitch = sp.getString("switch", "open");
        Log.d("kwonhe", printSwitch);
        selectPrinter(printerType);
        selectPrinterSwitch(printSwitch);
    }

    /**
     * 打印机类型
     */
    private void selectPrinter(String printertype) {
        if (printertype.equals("shangMi")) {
            mShangMiPrinter.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_white_bg);
            mShangMiPrinter.setTextColor(Color.rgb(52, 178, 6));
            mBluetoothPrinter.setBackgroundResource(R.color.color_white);
            mBluetoothPrinter.setTextColor(Color.rgb(51, 51, 51));

            // Both types show the device list; only the Bluetooth type also shows the
            // connected-device text.
            mBondedDevices.setVisibility(View.VISIBLE);
            mConnectedDevice.setVisibility(View.GONE);

        } else if (printertype.equals("bluetooth")) {
            mBluetoothPrinter.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_white_bg);
            mBluetoothPrinter.setTextColor(Color.rgb(52, 178, 6));
            mShangMiPrinter.setBackgroundResource(R.color.color_white);
            mShangMiPrinter.setTextColor(Color.rgb(51, 51, 51));
            mBondedDevices.setVisibility(View.VISIBLE);
            mConnectedDevice.setVisibility(View.VISIBLE);
        }
        // Any string is stored, even one that matched neither branch; commit() writes
        // synchronously before it returns.
        printerType = printertype;
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("printer", printertype);
        editor.commit();

    }

    /**
     * 打印机开关
     */
    private void selectPrinterSwitch(String printSwitch) {
        // Open shows all printer settings. Close hides them, using GONE for the device list and
        // connected text so they take no space, and INVISIBLE for the rest so the layout keeps
        // their place.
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
        }
        this.printSwitch = printSwitch;
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("switch", printSwitch);
        editor.commit();
    }


    public void getCheck() {
        // 恢复保存的勾选状态，每个字符对应一个设备，'1' 为选中
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
        getPreferences(MODE_PRIVATE);
        // The key is the framework attribute id turned into a string, the same key the confirm
        // button saves under. Each character is one row, and '1' means checked; for example,
        // "0100" sets row 1 only. At most the first 4 characters are read, and '0' never clears a
        // flag, so rows already true stay true.
        String counter = mPerferences.getString(String.valueOf(android.R.attr.id), defaul);
        for (int i = 0; i < 4 && i < counter.length(); i++) {
            if (counter.charAt(i) == '1') {
                mAdapter.getIsSelected().put(i, true);
            }
        }
    }

    /**
     * 保存是否选中的checkbox
     */
    public void saveCheck(String ID, String data) {
        // Writes to the default shared preferences, the same store getCheck reads from.
        SharedPreferences mPerferences = PreferenceManager.getDefaultSharedPreferences(this);
        getPreferences(MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPerferences.edit();
        mEditor.putString(ID, data);
        mEditor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilled on every resume, so devices paired in the meantime appear, for example through
        // the Bluetooth settings opened by bt_search_bt; checkbox flags stay keyed by position and
        // are not reset.
        fillAdapter();
    }

    @Override
    public void onDeviceConnected(AidlDeviceService serviceManager) {
    }

    private void fillAdapter() {
        List<BluetoothDevice> printerDevices = BluetoothUtil.getPairedDevices();
        mAdapter.clear();
        mAdapter.addAll(printerDevices);

        refreshButtonText(printerDevices);
    }

    private void refreshButtonText(List<BluetoothDevice> printerDevices) {
        if (printerDevices.size() > 0) {
        }
    }

    /**
     * The parameter shadows the field of the same name, and callers pass the field. A position
     * outside the list, including -1 after an uncheck, only shows a toast saying no device is
     * selected yet.
     */
    public void connectDevice(int taskType, int mSelectedPosition) {
        if (mSelectedPosition >= 0 && mSelectedPosition < mAdapter.getCount()) {
            BluetoothDevice device = mAdapter.getItem(mSelectedPosition);
            if (device != null) {

                super.connectDevice(device, taskType, mConnectedDevice);
            }
            // Assigned even when getItem returned null, in which case the static field becomes
            // null.
            blueDevice = device;
            App.showShortToast(blueDevice + "");

        } else {
            Toast.makeText(this, "还未选择打印设备", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the copy fileSave wrote to external storage and turns the stored address back into a
     * device. Any exception, such as a missing file, a rejected class or a malformed address, is
     * printed and null is returned.
     */
    public BluetoothDevice read() {
        BluetoothDevice str = null;
        ObjectInputStream ois = null;
        try {
            ois = deviceInputStream(new FileInputStream(Environment.getExternalStorageDirectory() + "/device"));
            str = BluetoothAdapter.getDefaultAdapter().getRemoteDevice((String) ois.readObject());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return str;
    }

    /**
     * Only the saved address, a String, may be deserialized; any other class in the stream fails
     * with InvalidClassException before it is loaded.
     */
    private static ObjectInputStream deviceInputStream(InputStream in) throws IOException {
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // A String written with writeObject is stored as a string record with no class
                // descriptor, so this check never runs for the expected address and only stops
                // other objects.
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class");
                }
                return super.resolveClass(desc);
            }
        };
    }


    /**
     * Internal-storage counterpart of read(). Only the listed checked exceptions are caught and
     * give null; a runtime exception, such as the IllegalArgumentException getRemoteDevice throws
     * for a malformed address, reaches the caller.
     */
    public  BluetoothDevice readOAuth1() {
        FileInputStream fi = null;
        BluetoothDevice value = null;
        try {
            fi = openFileInput("device");
            ObjectInputStream ois = null;
            ois = deviceInputStream(fi);
            value= BluetoothAdapter.getDefaultAdapter().getRemoteDevice((String) ois.readObject());
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (value != null) {

            return value;

        }
        return null;
    }

    /**
     * Writes the device's address twice (a BluetoothDevice is not Serializable; the readers get
     * the device back by its address): to internal storage, then to external storage when
     * mounted. Failures are only logged, so either copy may be missing.
     */
    public void fileSave(BluetoothDevice bluetoothDevice) {

        try {
            // The internal copy is written with MODE_PRIVATE, which replaces any earlier file;
            // readOAuth1 reads this copy.
            FileOutputStream fos = openFileOutput("device", Context.MODE_PRIVATE);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(bluetoothDevice.getAddress());
            } finally {
                fos.close();
            }
        } catch (java.io.FileNotFoundException e) {
            e.printStackTrace();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }

        // The external copy, which read() reads, is written only when storage is mounted for
        // writing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdCardDir = Environment.getExternalStorageDirectory();//获取跟目录
            File sdFile = new File(sdCardDir, "device");
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(sdFile);
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(bluetoothDevice.getAddress());
                fos.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


    /**
     * Holds the paired devices shown in the list plus one checkbox flag per row position in
     * isSelected; the activity reads and writes that map directly through getIsSelected.
     */
    public static class DeviceListAdapter extends ArrayAdapter<BluetoothDevice> {
        private int pos;
        /**
         * 用来控制CheckBox的选中状况
         */
        HashMap<Integer, Boolean> isSelected = new HashMap<>();

        public DeviceListAdapter(Context context) {
            // Resource 0 is never used for inflation, because getView inflates
            // item_bluetooth_device itself.
            super(context, 0);
            initData();
        }


        /**
         * Only positions 0 to 3 get a flag here; getView adds a false flag for any later
         * position.
         */
        private void initData() {
            for (int i = 0; i < 4; i++) {
                getIsSelected().put(i, false);

            }
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            pos = position;
            final BluetoothDevice device = getItem(position);
            final ViewHolder holder;
            // Recycled rows reuse the ViewHolder from their tag, so the checkbox must be set from
            // the map below rather than kept from the row's previous device.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_bluetooth_device, parent, false);
                holder.tvDeviceName = (TextView) convertView.findViewById(R.id.tv_device_name);
                holder.cbDevice = (CheckBox) convertView.findViewById(R.id.cb_device);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Fills in a missing flag first, so the get calls below never return null and unboxing
            // cannot throw; rows past index 3 get their flag this way.
            if (!getIsSelected().containsKey(position)) {
                getIsSelected().put(position, false);
            }
            holder.tvDeviceName.setText(device.getName());
            holder.cbDevice.setChecked(getIsSelected().get(position));
            if (getIsSelected().get(position)) {
            }
            if (getIsSelected().get(position)) {
            }
            return convertView;
        }

        /**
         * Returns the live map, not a copy; a caller's put changes what getView shows on the next
         * redraw.
         */
        public HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        /**
         * Replacing the map drops all current flags; initData's defaults are not restored.
         */
        public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            this.isSelected = isSelected;
        }
    }

    @Override
    public void onConnected(BluetoothSocket socket, int taskType) {
        // The connect-only task (1) falls to default and does nothing here.
        switch (taskType) {
            case TASK_TYPE_PRINT:
                BitmapFactory.decodeResource(getResources(), R.mipmap.ic_xitongshezhi);
                break;
            default:
                break;
        }
    }

    @Override
    public int getTextviewId() {
        // Gives the base class the id of the text view that shows the connected device.
        return R.id.tv_connected_device;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        // Three separate switches each handle one button, and a click matches at most one of them.
        switch (view.getId()) {

            case R.id.bt_search_bt:
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                break;
        }
        switch (view.getId()) {

            case R.id.bt_printer:
                connectDevice(TASK_TYPE_CONNECT, mSelectedPosition);
                break;
        }

        String str = "";

        switch (view.getId()) {
            case R.id.bt_confirm:
                // Builds one character per row in list order, '1' when the row's flag is true; a
                // missing flag counts as '0' because Boolean.TRUE.equals accepts null. Example:
                // three devices with only row 1 checked give "010". getCheck reads back at most
                // the first 4 characters.
                for (int n = 0; n < mAdapter.getCount(); n++) {
                    if (Boolean.TRUE.equals(mAdapter.getIsSelected().get(n))) {
                        str = str + "1";
                    } else {
                        str = str + "0";
                    }
                }
                Log.d("getIsSelected", mAdapter.getCount() + "");
                saveCheck(String.valueOf(android.R.attr.id), str);
                // finish() is called right after the connect request, so the screen closes without
                // waiting for the outcome.
                connectDevice(TASK_TYPE_PRINT, mSelectedPosition);
               finish();
                break;
        }
    }
}

/*
 * Runs the printer screen: it loads cached merchant info, restores the saved printer type and
 * on/off switch from shared preferences, and lets the user change both, print a test ticket or
 * search for Bluetooth devices. Choices are shown by restyling the option views and are written
 * back to the same preferences under the keys printer and switch. Printing goes through a ShangMi
 * or a Bluetooth printer object built in initView. Those objects, the print data connection and
 * the shared Bill instance are released in onDestroy. The OnclickPrinter methods print through
 * printer objects passed in by the caller, not this screen's own.
 */
package com.evvonia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.Credential;
import com.evvonia.R;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.interf.OnclickPrinter;
import com.evvonia.model.Impl.BluetoothPrinter;
import com.evvonia.model.Impl.PrintDataService;
import com.evvonia.model.Impl.ShangMiPrinter;

import rx.Subscriber;

public class PrinterActivity extends BaseActivity implements OnclickPrinter {

    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.bt_confirm)
    Button mConfirm;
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
    @BindView(R.id.tv_unpaired_device)
    TextView mUnpairedDevice;
    @BindView(R.id.unbondDevices)
    ListView mUnBondDevices;
    @BindView(R.id.bondDevices)
    ListView mBondedDevices;
    @BindView(R.id.tv_connected_device)
    TextView mConnectedDevice;
    @BindView(R.id.tv_select_type_of_printer)
    TextView mSelectPrint;
    @BindView(R.id.bt_printer)
    Button mPrinter;
    @BindView(R.id.rl_type_of_printer)
    RelativeLayout mTypePrint;
    @BindView(R.id.rl_size_of_printer)
    RelativeLayout mSize;
    @BindView(R.id.tv_select_size_of_printer)
    TextView mSizePrint;
    @BindView(R.id.tv_paired_device)
    TextView mPairedDevice;
    @BindView(R.id.back_1)
    View mBack1;
    @BindView(R.id.back)
    View mBack;

    /**
     * Built in initView; selectPrinter, printTicket, onActivityResult and onDestroy all rely on it
     * being set first.
     */
    private BluetoothPrinter bluetoothPrinter;
    private ShangMiPrinter shangMiPrinter;
    /**
     * Filled by the cachedInfo subscription; it stays null if that fails, in which case
     * printTicket reloads instead of printing.
     */
    private BusinessInfo businessInfo;
    /**
     * Current choice, handled here as either shangMi or bluetooth; selectPrinterSwitch reads it,
     * so it must hold a value before that method runs.
     */
    private String printerType;
    private String printSwitch;

    /**
     * Private preferences file named by Credential, holding the printer type under printer and the
     * switch state under switch.
     */
    private SharedPreferences sp;
    /**
     * These four references are set only by the four-argument constructor.
     */
    public SettlementSuccessActivity settlementSuccessActivity;
    public SettlementActivity settlementActivity;
    public SalesDetailsActivity salesDetailsActivity;
    public FastSettleAccountActivity fastSettleAccountActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer);
        String name = Credential.sharedInstance().getPrefsName();
        // Must be assigned before initView, which reads the saved choices and hands sp to
        // BluetoothPrinter.
        sp = getApplication().getSharedPreferences(name, MODE_PRIVATE);
        
        // initData runs first, but businessInfo may still be null when a print is tapped;
        // printTicket covers that case.
        initData();
        initView();
    }

    /**
     * No-argument constructor, the form the Android system uses to create an activity.
     */
    public PrinterActivity() {

    }

    /**
     * Only stores the four activity references. onCreate does not run for an object built this
     * way, so its views, sp and printers stay null. Only methods that rely solely on their
     * parameters, such as printTicket2, printTicket3 and printFast, work on it.
     */
    public PrinterActivity(SettlementSuccessActivity settlementSuccessActivity, SettlementActivity settlementActivity, SalesDetailsActivity salesDetailsActivity, FastSettleAccountActivity fastSettleAccountActivity) {
        this.settlementSuccessActivity = settlementSuccessActivity;
        this.settlementActivity = settlementActivity;
        this.salesDetailsActivity = salesDetailsActivity;
        this.fastSettleAccountActivity = fastSettleAccountActivity;
    }

    @Override
    protected void onDestroy() {
        // Releases the Bluetooth receiver, the ShangMi service binding, the print data connection
        // and the shared Bill before the framework teardown; both printer objects come from
        // initView.
        bluetoothPrinter.unregisterReceiver();
        shangMiPrinter.unbindService();
        PrintDataService.disconnect();
        Bill.destroydInstance();
        super.onDestroy();
    }

    /**
     * 从缓存中读取商户信息
     */
    private void initData() {
        // onNext stores the info; onError only shows a toast asking the user to log in again,
        // leaving businessInfo as it was.
        Credential.sharedInstance().cachedInfo().
                subscribe(new Subscriber<BusinessInfo>() {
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
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printTicket();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The printers must exist before selectPrinter runs below, because picking bluetooth calls
        // bluetoothPrinter.initView. BluetoothPrinter receives the device views, the search
        // button, this activity as callback, and sp.
        shangMiPrinter = new ShangMiPrinter(this);
        bluetoothPrinter = new BluetoothPrinter(this, mConnectedDevice, mUnpairedDevice, mUnBondDevices, mBondedDevices, mSearchBt, this, sp);

        // The search button is handled by BluetoothPrinter itself; onActivityResult calls the same
        // handler.
        mSearchBt.setOnClickListener(bluetoothPrinter);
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

        // Defaults apply on first run: with nothing saved, the type is shangMi and the switch is
        // open.
        printerType = sp.getString("printer", "shangMi"); // shangMi bluetooth
        printSwitch = sp.getString("switch", "open");
        Log.d("printdebug", printSwitch);
        // Type is applied before switch because selectPrinterSwitch reads printerType, and a
        // closed switch must hide the device views that selecting bluetooth just showed.
        selectPrinter(printerType);
        selectPrinterSwitch(printSwitch);

    }

    /**
     * Highlights the chosen option, gives the other one the plain look, shows or hides the
     * Bluetooth device views, then saves the choice. Any other string changes no views but is
     * still stored and saved.
     */
    private void selectPrinter(String printertype) {
        if (printertype.equals("shangMi")) {
            mShangMiPrinter.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_white_bg);
            mShangMiPrinter.setTextColor(Color.rgb(52, 178, 6));
            mBluetoothPrinter.setBackgroundResource(R.color.color_white);
            mBluetoothPrinter.setTextColor(Color.rgb(51, 51, 51));
            mUnpairedDevice.setVisibility(View.GONE);
            mBondedDevices.setVisibility(View.GONE);
            mUnBondDevices.setVisibility(View.GONE);
            mConnectedDevice.setVisibility(View.GONE);
        } else if (printertype.equals("bluetooth")) {
            mBluetoothPrinter.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_white_bg);
            mBluetoothPrinter.setTextColor(Color.rgb(52, 178, 6));
            mShangMiPrinter.setBackgroundResource(R.color.color_white);
            mShangMiPrinter.setTextColor(Color.rgb(51, 51, 51));
            mUnpairedDevice.setVisibility(View.VISIBLE);
            mBondedDevices.setVisibility(View.VISIBLE);
            mUnBondDevices.setVisibility(View.VISIBLE);
            mConnectedDevice.setVisibility(View.VISIBLE);

            // The device lists are built only when the unbonded list has no adapter or an empty
            // one, so returning to bluetooth with a populated list does not rebuild it.
            if (mUnBondDevices.getAdapter() == null || mUnBondDevices.getAdapter().getCount() == 0) {
                bluetoothPrinter.initView();
            }
        }

        printerType = printertype;
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("printer", printertype);
        // commit writes synchronously, so the choice is persisted before the method returns.
        editor.commit();
    }

    /**
     * open restyles the buttons and shows the type, size, paired-device, search and back controls.
     * close hides the device lists with GONE and the other controls with INVISIBLE, so the latter
     * keep their layout space. The value is then stored and saved as in selectPrinter.
     */
    private void selectPrinterSwitch(String printSwitch) {
        if (printSwitch.equals("open")) {
            mOpenPrinter.setBackgroundResource(R.drawable.shape_rectangle_green_stroke_white_bg);
            mOpenPrinter.setTextColor(Color.rgb(52, 178, 6));
            mClosePrinter.setBackgroundResource(R.color.color_white);
            mClosePrinter.setTextColor(Color.rgb(51, 51, 51));
            // These views are shown only when the Bluetooth printer is selected.
            if (printerType.equals("bluetooth")) {
                mUnpairedDevice.setVisibility(View.VISIBLE);
                mBondedDevices.setVisibility(View.VISIBLE);
                mUnBondDevices.setVisibility(View.VISIBLE);
                mConnectedDevice.setVisibility(View.VISIBLE);
                if (mUnBondDevices.getAdapter() == null || mUnBondDevices.getAdapter().getCount() == 0) {
                    bluetoothPrinter.initView();
                }
            }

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
            mUnpairedDevice.setVisibility(View.GONE);
            mBondedDevices.setVisibility(View.GONE);
            mUnBondDevices.setVisibility(View.GONE);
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

    /**
     * 打印销售凭证
     */
    private void printTicket() {
        // With no merchant info yet, this tap only starts a reload and prints nothing; the user
        // has to tap again.
        if (businessInfo != null) {
            if (printerType.equals("shangMi")) {
                // The ShangMi path prints with an empty remark and reports failure by returning
                // false.
                if (!shangMiPrinter.print(businessInfo, "")) {
                    Toast.makeText(this, "商米打印机不可用，请检查！", Toast.LENGTH_SHORT).show();
                }
            } else if (printerType.equals("bluetooth")) {
                try {
                    // Bluetooth printing needs three things: the adapter reports on, the bonded
                    // list has at least one entry, and the connected-device text contains the
                    // success marker. For example, Bluetooth on with two bonded devices but no
                    // success text still shows the toast and returns.
                    if (!bluetoothPrinter.getBluetoothState() || (mBondedDevices.getAdapter() == null || mBondedDevices.getAdapter().getCount() == 0)
                            || !mConnectedDevice.getText().toString().contains("连接成功")) {
                        Toast.makeText(this, "蓝牙打印机不可用，请检查！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A failed Bluetooth print shows a message.
                    if (!bluetoothPrinter.print(businessInfo)) {
                        Toast.makeText(this, "蓝牙打印机不可用，请检查！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "蓝牙打印机不可用，请检查！", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            initData();
        }
    }

    @Override
    public void printTicket2(Context context, BusinessInfo businessInfo, ShangMiPrinter shangMiPrinter, BluetoothPrinter bluetoothPrinter, boolean isShangmi, String remark) {
        // Prints through the given ShangMi printer with the remark only when businessInfo is set
        // and isShangmi is true. Otherwise nothing happens, and the print result is not acted on.
        if (businessInfo != null) {
            if (isShangmi) {
                if (!shangMiPrinter.print(businessInfo, remark)) {
                }
            }
        }
    }

    /**
     * @param context          上下文
     * @param businessInfo     商家信息
     * @param shangMiPrinter   商米打印机
     * @param bluetoothPrinter 蓝牙打印机
     * @param isShangmi        true：商米打印机
     * @param money            金额
     */
    @Override
    public void printTicket3(Context context, BusinessInfo businessInfo, ShangMiPrinter shangMiPrinter, BluetoothPrinter bluetoothPrinter, boolean isShangmi, String money) {
        // Same gating as printTicket2, but prints the amount through print2.
        if (businessInfo != null) {
            if (isShangmi) {
                if (!shangMiPrinter.print2(businessInfo, money)) {
                }
            }
        }
    }

    @Override
    public void printFast(Context context, BusinessInfo businessInfo, ShangMiPrinter shangMiPrinter, boolean isShangmi) {
        // Same gating again, using printfast with no extra text.
        if (businessInfo != null) {
            if (isShangmi) {
                if (!shangMiPrinter.printfast(businessInfo)) {
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code with RESULT_OK re-runs the Bluetooth search handler as if the search
        // button had been tapped.
        if (resultCode == RESULT_OK) {
            bluetoothPrinter.onClick(mSearchBt);
        }
    }

}

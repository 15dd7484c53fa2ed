/*
 * Shows the outcome of a finished sale: the payment method and amount come from the launching
 * intent. When the shared Bill carries a member card number, it also shows that member's name,
 * balance and total spending, fetched through AssociatorModel. onCreate loads preferences, sets up
 * the toolbar and creates the model, then runs initView, which reads those preferences and the
 * intent. Every way out (toolbar back, the confirm button, the back key and onDestroy) calls
 * Bill.destroydInstance, so the shared bill ends with this screen.
 */
package com.evvonia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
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
import com.evvonia.bean.user.User;
import com.evvonia.interf.OnclickPrinter;
import com.evvonia.model.AssociatorModel;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.model.Impl.BluetoothPrinter;
import com.evvonia.model.Impl.PrintDataService;
import com.evvonia.model.Impl.ShangMiPrinter;

import rx.Subscriber;

public class SettlementSuccessActivity extends BaseActivity implements View.OnClickListener {
    private AssociatorModel model;
    @BindView(R.id.tv_pay_method)
    TextView mPayMethod;
    @BindView(R.id.tb_title)
    Toolbar mToolbar;

    @BindView(R.id.tv_print_ticket)
    TextView mPrint;
    @BindView(R.id.tv_trade_money)
    TextView mTradeMoney;
    @BindView(R.id.rl_personal_infos)
    RelativeLayout mMemberInfos;

    @BindView(R.id.tv_name)
    TextView mMemberName;
    @BindView(R.id.tv_card_balance_value)
    TextView mCardBalanceValue;

    @BindView(R.id.tv_cumulative_consumption_value)
    TextView mCumlativeConsumption;

    @BindView(R.id.tv_send_coupon)
    TextView mSendCoupon;
    @BindView(R.id.tv_confirm)
    TextView mConfirm;
    /**
     * Static, so the value written by initData's subscriber is shared by all instances and
     * outlives this activity.
     */
    private static BusinessInfo businessInfo;
    private BluetoothPrinter bluetoothPrinter;
    private ShangMiPrinter shangMiPrinter;
    /**
     * Set in initView from the "printer" preference, falling back to "shangMi" when unset.
     */
    private String printerType;
    private SharedPreferences sp;
    public OnclickPrinter printer;
    private String commondiscount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_success);
        // Preferences are loaded before initView runs, since initView reads the printer setting
        // from sp.
        sp = getApplication().getSharedPreferences(Credential.sharedInstance().getPrefsName(), Context.MODE_PRIVATE);
        setupToolbar();
        if (model == null) {
            model = new AssociatorModelImp();
        }
        initView();
    }
    private void initData() {
        // Subscribes to the cached merchant info. Each emitted value replaces the static
        // businessInfo, and a failure only shows a long toast asking the user to log in again.
        Credential.sharedInstance()
                .cachedInfo()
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
                        SettlementSuccessActivity.businessInfo = businessInfo;
                    }
                });
    }
    private void initView() {
        shangMiPrinter = new ShangMiPrinter(this);
        printerType = sp.getString("printer", "shangMi");
        mSendCoupon.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mPrint.setVisibility(View.INVISIBLE);
        mPrint.setOnClickListener(this);
        //如果是会员界面结算的话则进行以下设置
        String billsettle = getIntent().getStringExtra("SettlementActivity");
        if (billsettle != null && billsettle.equals("SettlementActivity")) {
            String payMethod = getIntent().getStringExtra("payMethod");
            String receivablesMoney = getIntent().getStringExtra("receivablesMoney");
            if (payMethod != null) {
                mPayMethod.setText(payMethod + "   交易成功");
            } else {
                mPayMethod.setText("");
            }
            mTradeMoney.setText("￥ " + receivablesMoney);;
        }
        String fastSettle = getIntent().getStringExtra("FastSettleAccountActivity");
        if (fastSettle != null && fastSettle.equals("FastSettleAccountActivity")) {
            String fastPayMethod = getIntent().getStringExtra("payMethod");
            String fastReceivablesMoney = getIntent().getStringExtra("receivablesMoney");
            mPayMethod.setText(fastPayMethod+"   交易成功");
            mTradeMoney.setText("￥ " + fastReceivablesMoney);;
        }
        //如果不是会员结算
        if (Bill.sharedInstance().getMrCardno() == null) {
            mSendCoupon.setText("添加为会员");
        } else {
            mSendCoupon.setVisibility(View.INVISIBLE);
            mSendCoupon.setText("发送优惠券");
        }
        // The member panel and its detail request run only for member sales, using the same
        // card-number test.
        if (Bill.sharedInstance().getMrCardno() == null) {
            mMemberInfos.setVisibility(View.GONE);
        } else {
            mMemberInfos.setVisibility(View.VISIBLE);
            getAssociatorDetials();
        }
    }
    private void getAssociatorDetials(){
        // Requests the member by the Bill's member id and adds the subscription to the base
        // activity's composite subscription. On error the three member fields keep whatever the
        // layout shows and a long toast says the member could not be fetched.
        getCompositeSubscription().add(model.getAssociatorDetials(Bill.sharedInstance().getMemberId()).subscribe(new Subscriber<User>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                App.showLongToast("获取会员信息失败！");
            }

            @Override
            public void onNext(User user) {
                mMemberName.setText(user.sv_mr_name);
                // Balance and cumulative spending are shown with the yen sign prefixed directly,
                // so a balance of 12.5 reads "￥12.5".
                mCardBalanceValue.setText("￥"+user.sv_mw_availableamount);
                mCumlativeConsumption.setText("￥"+user.sv_mw_sumamount);
                Log.d("mCardBalanceValue1",""+user.sv_mw_availableamount);
            }
        }));
    }

    public void setupToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the shared Bill before finishing ends the sale; onDestroy clears it
                // again, so the call happens twice on this path.
                Bill.destroydInstance();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_print_ticket:
                Intent intent = new Intent(this,PrinterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_send_coupon:
                // Same test as in initView: without a card number the tap opens NewMemberActivity,
                // otherwise it only shows a short toast.
                if (Bill.sharedInstance().getMrCardno() == null) {
                    Intent intents = new Intent(this, NewMemberActivity.class);
                    startActivity(intents);
                } else {
                    Toast.makeText(this, "后台还没有接口！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_confirm:
                Bill.destroydInstance();
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event is handled here, and returning true keeps the default back
        // handling from also running. Repeated events from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Bill.destroydInstance();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // Releases the printer service created in initView and the print connection before the
        // final Bill clear.
        shangMiPrinter.unbindService();
        PrintDataService.disconnect();
        Bill.destroydInstance();
        super.onDestroy();
    }
}

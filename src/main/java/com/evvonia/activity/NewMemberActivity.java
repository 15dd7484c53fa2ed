/*
 * Screen for adding a member or, when launched with a "user" extra, editing one. It fills the form
 * from that User and loads member levels into a spinner. On Complete it builds a User from the
 * fields and sends it through AssociatorModelImp as an add or a modify call. Levels arrive
 * asynchronously and are kept in two index-aligned lists, users and userLevels, so a spinner
 * position maps to a level id stored in grade. When the "nfc_switch" preference is on, Complete
 * opens a prompt instead of submitting: a MifareClassic card tapped while it shows gets the card
 * number and a key block written, and then the same submit runs.
 */
package com.evvonia.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.Intent.MemberChangedIntent;
import com.evvonia.R;
import com.evvonia.api.HTTPResult;
import com.evvonia.bean.user.User;
import com.evvonia.bean.user.UserFilter;
import com.evvonia.model.AssociatorModel;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.utils.DateUtil;
import com.evvonia.utils.FileUtil;
import com.evvonia.utils.GalleryAndPhotoUtils;
import com.evvonia.utils.NoDoubleClickUtils;
import com.evvonia.utils.PrefUtils;
import com.evvonia.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import rx.Subscriber;

/**
 * 添加会员
 */
public class NewMemberActivity extends BaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {
    @BindView(R.id.iv_scan_bar_code)
    ImageView mIvScan;
    @BindView(R.id.et_card_input_number)
    EditText mEtNumber;
    @BindView(R.id.et_card_input_name)
    EditText mEtName;
    @BindView(R.id.et_card_input_telephone)
    EditText mEtTelephone;
    @BindView(R.id.et_card_input_address)
    EditText mEtAddress;
    @BindView(R.id.et_card_input_qq)
    EditText mEtQQ;
    @BindView(R.id.et_card_input_wechat)
    EditText mEtWechat;
    @BindView(R.id.et_card_input_mail)
    EditText mEtMail;
    @BindView(R.id.et_card_input_remarks)
    EditText mEtRemarks;

    @BindView(R.id.rg_card_sex)
    RadioGroup mRgSex;
    @BindView(R.id.tv_card_input_birthday)
    TextView mTvBirthday;
    @BindView(R.id.civ_member_portrait)
    CircleImageView mCivProtrait;
    /**
     * Found by hand in initView rather than bound by ButterKnife, so they must be looked up before
     * initEvents sets their listeners.
     */
    private ImageButton mCancel;
    private ImageButton mComplete;
    @BindView(R.id.tv_title)
    TextView mTitle;


    /**
     * Full URL of the portrait, either from the edited user or from an upload. It stays null for a
     * new member until an upload succeeds, and null is sent as an empty headimg.
     */
    private String mHeaderImgUrl = null;
    private AlertDialog mDialog;
    private DatePicker mDatePicker;
    /**
     * -1 means no birthday is known. onClick sends a birthday only when mYear is above 0. mMonth
     * is 1-based here, so January is 1.
     */
    private int mYear = -1;
    private int mMonth = -1;
    private int mDate = -1;

    private User mUser;
    /**
     * Snapshot of the form taken when Complete is pressed. It is kept in fields because the card
     * write in onNewIntent submits later with these values.
     */
    private String number;
    private String name;
    private String telephone;
    private String birthday;
    private String remark;
    private String address;
    private String qq;
    private String wechat;
    private String mail;

    /**
     * Opens this screen in edit mode: initData finds the "user" extra and fills the form. The
     * result reaches the caller's onActivityResult with requestCode.
     */
    public static final void startActivityForModifyUser(@NonNull Activity act, @NonNull User user, int requestCode) {
        Intent intent = new Intent(act, NewMemberActivity.class);
        intent.putExtra("user", user);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads the edited User that requestModifyUser puts in the result. Returns null when the
     * result is not RESULT_OK or there is no data.
     */
    public static final User getUserFromResult(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null ?
                (User) data.getExtras().getParcelable("user") : null;
    }
    @BindView(R.id.sp_grade)
    Spinner spinner;
    /**
     * Created when the first level list arrives and reused after that.
     */
    private ArrayAdapter<String> adapter;
    /**
     * Member level id of the chosen level, not its label. isNecessaryInfoCompleted requires it to
     * be non-empty.
     */
    private String grade;
    /**
     * Spinner labels and level Users, kept in the same order so one spinner position indexes both.
     * setData may add one placeholder entry until the level list arrives.
     */
    private List<String> userLevels = new LinkedList<>();
    private List<User> users = new LinkedList<>();
    /**
     * Used only for the level request; the add and modify calls create their own model.
     */
    private AssociatorModelImp imp;
    /**
     * Both stay null unless NFC is switched on, present and enabled. onResume and onPause check
     * them before using foreground dispatch.
     */
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    /**
     * Tech string of the last tag that named the full MifareClassic class. writeNFCInfo checks it
     * again before writing.
     */
    private String flagNFC;
    /**
     * Card-write prompt. A tag is written only while this prompt is showing.
     */
    private AlertDialog nfcDialog;
    /**
     * 6-byte key A from getNFCInfo, or null when the preference gives no usable key.
     */
    private byte[] btICPsw;
    /**
     * Read once in onCreate. It enables both the card-write prompt and NFC tag handling.
     */
    private boolean nfc_switch;
    private String modeldevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_member);
        // imp must exist before getMemeberFilters subscribes to its filter request.
        if (imp == null) {
            imp = new AssociatorModelImp();
        }
        getMemeberFilters();

        // Views are bound in initView, so initEvents and initData must run after it. The level
        // request is asynchronous and may finish before or after initData fills the form.
        initView();
        initEvents();
        initData(getIntent());

        // With the switch off, no adapter or pending intent is set up, so onResume and onPause
        // skip foreground dispatch.
        nfc_switch = PrefUtils.getInstance(this).getBoolean("nfc_switch");
        if (nfc_switch) {
            getNFCInfo();
            initNFC();

        }

    }

    /**
     * Builds the 6-byte card key from the "membercard_psw" preference. Only the first 6 characters
     * are used, read as 3 hex bytes, and the last 3 bytes are 0. For example, "A1B2C3" gives A1 B2
     * C3 00 00 00. If the preference is empty, shorter than 6 characters or not hex, btICPsw stays
     * null.
     */
    private void getNFCInfo() {
        String membercard_psw = PrefUtils.getInstance(this).getString("membercard_psw");
        if (!TextUtils.isEmpty(membercard_psw) && membercard_psw.length() >= 6) {
            btICPsw = new byte[6];
            if (membercard_psw.length() > 6) {
                membercard_psw = membercard_psw.substring(0, 6);
            }
            try {
            for (int k = 0; k < 6; k++) {
                if (k >= 0 && k < 3) {
                    int value = Integer.parseInt(membercard_psw.substring(k * 2, k * 2 + 2), 16);         //每两位十六进制转换为一个字节
                    btICPsw[k] = (byte) value;
                } else {
                    btICPsw[k] = 0x00;
                }
            }
            } catch (NumberFormatException e) {
                btICPsw = null;
            }
        }
    }


    private void initNFC() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) {
            App.showShortToast("设备不支持NFC！");
        } else if (!mNfcAdapter.isEnabled()) {
            App.showShortToast("请在系统设置中先启用NFC功能！");
        } else {
            // The pending intent targets this same activity class, so tags found while it is in
            // front come back through onNewIntent.
            mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()), 0);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null filters and tech lists ask for every tag while this activity is in front.
        if (mNfcAdapter != null && mPendingIntent != null) {
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);  //1、解决优先级问题      2、打开显示NFC设备
        }

    }

    @Override
    protected void onPause() {
        // Dispatch is turned off before super.onPause, while the activity is still resumed, which
        // the NFC API requires.
        if (mNfcAdapter != null && mPendingIntent != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (nfc_switch) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag == null) {
                App.showShortToast("无法识别的标签！");
                return;
            }
            String[] techList = tag.getTechList();
            boolean haveMifareUltralight = false;
            // A tech containing the full MifareClassic class name is stored in flagNFC. The loop
            // then stops at the first tech that names MifareClassic.
            for (String tech : techList) {
                if (tech.contains("android.nfc.tech.MifareClassic")) {
                    flagNFC = tech;
                }

                if (tech.indexOf("MifareClassic") >= 0) {
                    haveMifareUltralight = true;
                    break;
                }
            }

            if (!haveMifareUltralight) {
                App.showShortToast("不支持MifareClassic");
            } else if (nfcDialog != null) {         //对话框显示的情况下才能写入数据
                if (nfcDialog.isShowing()) {
                    writeNFCInfo(tag);
                }
            }
        } else {
            // With the switch off, any tag only shows a toast and nothing is written.
            App.showShortToast("NFC会员卡已禁用，请在后台启用！");
        }

    }

    private void writeNFCInfo(Tag tag) {
        // Only a tag whose stored tech string names MifareClassic is written; for any other tag
        // nothing happens.
        if (flagNFC.contains("android.nfc.tech.MifareClassic")) {
            MifareClassic mfc = MifareClassic.get(tag);
            App.showShortToast("写数据啦");
            try {
                mfc.close();
                // After connecting, sector 1 must accept the library's default key A. If it does
                // not, nothing is written and a key error is shown.
                mfc.connect();
                // 获得验证结果
                boolean auth = mfc.authenticateSectorWithKeyA(1, MifareClassic.KEY_DEFAULT);
                if (auth) {
                    App.showShortToast("校验正确");
                    // 对标签进行操作
                    String cardNo = mEtNumber.getText().toString().trim();                           //输入的卡号
                    // The card number becomes two decimal length digits followed by the number,
                    // padded with '0' to 32 characters and read as hex pairs. For example, "12345"
                    // gives "0512345" plus 25 zeros, so block 4 starts 05 12 34 50 00. A number of
                    // 10 to 14 digits is prefixed with its length, and a 20-digit number is cut to
                    // 14 digits and prefixed "14".
                    int length = cardNo.length();
                    int index;
                    if (length < 10) {
                        cardNo = "0" + length + cardNo;
                    } else if (length <= 14 && length >= 10) {
                        cardNo = length + cardNo;
                    } else if (length > 14) {
                        cardNo = cardNo.substring(0, 14);
                        cardNo = cardNo.length() + cardNo;
                    }
                    if (length < 32) {
                        index = 32 - cardNo.length();  //卡号写完之后还剩下的位数
                        for (int i = 0; i < index; i++) {
                            cardNo = cardNo + "0";
                        }
                    }

                    // Only the first 15 bytes are filled from 30 characters, and the last byte
                    // stays 0. A non-hex character such as 'G' throws NumberFormatException, and
                    // the write ends with the failure toast.
                    byte[] bytes = new byte[16];                               //写卡号
                    for (int i = 0; i < 15; i++) {
                        int value = Integer.parseInt(cardNo.substring(i * 2, i * 2 + 2), 16);
                        bytes[i] = (byte) value;
                    }
                    // Block 4 is written before btICPsw is checked, so the number is on the card
                    // even when the key block is skipped.
                    mfc.writeBlock(4, bytes);

                    // Block 7 is the last block of sector 1. It gets the 6 key bytes from btICPsw,
                    // then four fixed bytes, then six 0xFF bytes.
                    byte[] byWritePsw = new byte[16];                                      //写密码
                    // Without a key from the preference the prompt stays open, and no submit is
                    // made.
                    if (btICPsw == null) {
                        App.showShortToast("会员卡密码不能为空，请先在后台设置密码！");
                    } else {
                        for (int i = 0; i < 6; i++) {
                            byWritePsw[i] = btICPsw[i];
                        }
                        // 定义控制位
                        byWritePsw[6] = (byte) 0xFF;
                        byWritePsw[7] = (byte) 0x07;
                        byWritePsw[8] = (byte) 0x80;
                        byWritePsw[9] = (byte) 0x69;

                        for (int j = 10; j < 16; j++) {
                            byWritePsw[j] = (byte) 0xFF;
                        }
                        mfc.writeBlock(7, byWritePsw);
                        // After both blocks are written, the prompt closes and the form is
                        // submitted with the values saved by onClick. It uses the same
                        // add-or-modify choice as the prompt buttons.
                        nfcDialog.dismiss();

                        if (mUser == null) {
                            requestNewUser(number, name, telephone, grade, birthday, address, qq, wechat, mail, remark);
                        } else {
                            requestModifyUser(number, name, telephone, grade, birthday, address, qq, wechat, mail, remark);
                        }

                        App.showShortToast("卡号写入成功：" + mEtNumber.getText().toString().trim());
                    }
                } else {
                    App.showShortToast("秘钥错误！");
                }
            } catch (IOException | NumberFormatException e) {
                e.printStackTrace();
                App.showShortToast("写卡失败！");
            } finally {
                try {
                    mfc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * A "user" extra switches the screen to edit mode: the title changes and setData fills the
     * form. Without it, the screen adds a new member.
     */
    private void initData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            mUser = intent.getExtras().getParcelable("user");
            if (mUser != null) {
                mTitle.setText("修改会员");
                setData(mUser);
            }
        }
    }

    private void setData(User user) {
        if (user != null) {

            if (user.sv_mr_cardno != null) {
                mEtNumber.setText(user.sv_mr_cardno);
            }

            if (user.sv_mr_name != null) {
                mEtName.setText(user.sv_mr_name);
            }
            // grade takes the user's level id at once. If the level label is not listed yet, the
            // user is appended to both lists as a placeholder. setUserLevelArr drops it when it
            // finds the same id at the front of users.
            if (user.sv_ml_name != null) {
                grade = user.memberlevel_id;
                if (!userLevels.contains(user.sv_ml_name)) {
                    userLevels.add(user.sv_ml_name);
                    users.add(user);
                    if (null != adapter) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // The label is already listed, so the spinner just moves to it.
                    int indexOf = userLevels.indexOf(user.sv_ml_name);
                    spinner.setSelection(indexOf);
                }
            }

            mEtTelephone.setText(user.sv_mr_mobile);
            mEtAddress.setText(user.sv_mr_address);
            mEtQQ.setText(user.sv_mr_qq);
            mEtWechat.setText(user.sv_mr_wechat);
            mEtMail.setText(user.sv_mr_email);

            mEtRemarks.setText(user.sv_mr_remark);
            String sex;
            // A missing sex value maps to the unknown button, as does any value other than the two
            // matched strings.
            if (user.sv_mr_nick != null) {
                sex = user.sv_mr_nick.trim();
            } else {
                sex = "保密";
            }
            int checkSexId;
            if (sex.equals("男")) {
                checkSexId = R.id.rbtn_card_male;
            } else if (sex.equals("女")) {
                checkSexId = R.id.rbtn_card_female;
            } else {
                checkSexId = R.id.rbtn_card_unknown;
            }
            mRgSex.check(checkSexId);

            // The stored birthday goes through DateUtil to a Date. A parse error is only logged,
            // and the field stays blank with mYear still -1.
            if (user.sv_mr_birthday != null) {
                String utc;
                try {
                    utc = DateUtil.convertAbnormalUTCToNormalUTC(user.sv_mr_birthday);
                    Date date = DateUtil.convertUTCToDate(utc);
                    Calendar calendar = Calendar.getInstance();
                    if (date != null) {
                        calendar.setTime(date);
                        mYear = calendar.get(Calendar.YEAR);
                        mMonth = calendar.get(Calendar.MONTH) + 1;
                        mDate = calendar.get(Calendar.DATE);
                        // %2d pads with spaces, so 5 March 1990 shows as "1990- 3- 5". onClick
                        // sends this same text as the birthday.
                        mTvBirthday.setText(String.format("%4d-%2d-%2d", mYear, mMonth, mDate));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // mHeaderImgUrl holds the full image URL. Requests later send only its path.
            mHeaderImgUrl = FileUtil.getImage2Url(user.sv_mr_headimg);
            // The portrait loads only when the user has one, and the default avatar is shown while
            // loading and on error.
            if (!TextUtils.isEmpty(user.sv_mr_headimg)) {
                Picasso.with(this).load(FileUtil.getImage2Url(mHeaderImgUrl))
                        .placeholder(R.mipmap.ic_huiyuantouxiang)
                        .error(R.mipmap.ic_huiyuantouxiang)
                        .into(mCivProtrait);
            }
        }
    }

    private void initEvents() {
        // The buttons, the birthday text and the portrait all go to onClick(View), which switches
        // on the view id.
        mIvScan.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mComplete.setOnClickListener(this);
        mTvBirthday.setOnClickListener(this);
        mCivProtrait.setOnClickListener(this);
        // Any click on these text fields empties them. The card number field is not among them.
        mEtName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtName.setText("");
            }
        });
        mEtTelephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtTelephone.setText("");
            }
        });
        mEtAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtAddress.setText("");
            }
        });
        mEtQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtQQ.setText("");
            }
        });
        mEtWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtWechat.setText("");
            }
        });

        mEtMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtMail.setText("");
            }
        });

        mEtRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtRemarks.setText("");
            }
        });

    }

    private void initView() {
        // The two buttons are found by id before ButterKnife binds the annotated fields.
        mCancel = (ImageButton) findViewById(R.id.iv_cancel);
        mComplete = (ImageButton) findViewById(R.id.iv_complete);
        ButterKnife.bind(this, this);
    }

    /**
     * 获取会员等级信息
     */
    private void getMemeberFilters() {

        // The level request's subscription is added to the activity's composite subscription. A
        // null filter is ignored, and an error only shows a toast, leaving the spinner as it was.
        getCompositeSubscription().add(imp.getFilters().subscribe(new Subscriber<UserFilter>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                App.showShortToast("获取会员等级失败！");
            }

            @Override
            public void onNext(UserFilter userFilter) {
                if (userFilter != null) {
                    List<User> userLevel = userFilter.getUserLevel;
                    setUserLevelArr(userLevel);

                }
            }
        }));

    }

    /**
     * Each label is the level name plus its discount and 折; for example, level "Gold" with
     * discount 9 becomes "Gold(9折)". During the scan, a placeholder at the front of users is
     * removed from both lists when its id matches a level. For example, a placeholder with id 3
     * and levels with ids 1, 3 and 5 give labels for 1, 3, 5 and users 1, 3, 5.
     */
    private void setUserLevelArr(List<User> userLevel) {
        for (int i = 0; i < userLevel.size(); i++) {
            if (users.size() > 0) {
                if (users.get(0).memberlevel_id.equals(userLevel.get(i).memberlevel_id)) {
                    users.remove(0);
                    userLevels.remove(0);

                }
            }
            userLevels.add(userLevel.get(i).sv_ml_name + "(" + userLevel.get(i).sv_ml_commondiscount + "折)");
        }

        // Levels are appended after the scan, so a placeholder that was never matched stays in
        // front of them in both lists.
        users.addAll(userLevel);
        if (userLevels.size() != 0) {
            // The adapter wraps userLevels itself, so later changes to the list only need
            // notifyDataSetChanged.
            if (adapter == null) {
                adapter = new ArrayAdapter<String>(NewMemberActivity.this, android.R.layout.simple_spinner_item, userLevels);
                adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
                spinner.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The saved grade is a level id, so the spinner opens on the level with that id.
            for (int i = 0; i < users.size(); i++) {
                if (users.get(i).memberlevel_id.equals(grade)) {
                    spinner.setSelection(i);
                }
            }
            // grade follows every spinner selection by looking up users at the same position, so
            // labels and users must stay in the same order.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    grade = "" + users.get(position).memberlevel_id;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 272 is the gallery request started by the portrait click. The chosen image is compressed
        // and uploaded, and the returned string becomes mHeaderImgUrl and is shown at once.
        if (requestCode == 272) {
            String filePath = GalleryAndPhotoUtils.getBmpPathFromContent(this, data);
            if (TextUtils.isEmpty(filePath)) {
                App.showLongToast("图片路径不存在,无法上传");
                return;
            }

            FileUtil.compressWithUploadImage(filePath, 70, 1024)
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An upload error shows its message and leaves the previous portrait
                            // URL in place.
                            App.showLongToast(e.getMessage());
                        }

                        @Override
                        public void onNext(String s) {
                            mHeaderImgUrl = s;
                            Picasso.with(NewMemberActivity.this).load(s).into(mCivProtrait);
                        }
                    });
        } else if (requestCode == 288) {
            // 288 is the barcode request from the scan icon. A scanned code replaces the card
            // number, and an empty result shows the failure message.
            String barcode = QrCodeActivity.getBarcodeForResult(resultCode, data);
            if (!TextUtils.isEmpty(barcode)) {
                mEtNumber.setText(barcode);
            } else {
                App.showLongToast(R.string.result_msg_scan_barcode_fail);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_bar_code:
                QrCodeActivity.startActivityForBarcode(this, 288);
                break;
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.iv_complete:
                // The fields are copied into the member fields first, because the NFC path submits
                // them later from writeNFCInfo. Optional fields become empty strings, and the
                // birthday is sent only when mYear was set.
                if (isNecessaryInfoCompleted()) {
                    number = mEtNumber.getText().toString();
                    name = mEtName.getText().toString();
                    telephone = mEtTelephone.getText().toString();
                    birthday = (mYear <= 0 ? "" : mTvBirthday.getText().toString());
                    address = (TextUtils.isEmpty(mEtAddress.getText()) ? "" : mEtAddress.getText().toString());
                    qq = (TextUtils.isEmpty(mEtQQ.getText()) ? "" : mEtQQ.getText().toString());
                    wechat = (TextUtils.isEmpty(mEtWechat.getText()) ? "" : mEtWechat.getText().toString());
                    mail = (TextUtils.isEmpty(mEtMail.getText()) ? "" : mEtMail.getText().toString());
                    remark = (TextUtils.isEmpty(mEtRemarks.getText()) ? "" : mEtRemarks.getText().toString());
                    // With NFC on, nothing is sent yet: the prompt waits for a card tap. Either of
                    // its buttons dismisses it and submits without writing a card.
                    if (nfc_switch) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("如需写卡，请将卡片贴近对应区域！").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Each submit runs only when NoDoubleClickUtils.isDoubleClick()
                                // returns false.
                                if (!NoDoubleClickUtils.isDoubleClick()) {
                                    if (mUser == null) {
                                        requestNewUser(number, name, telephone, grade, birthday, address, qq, wechat, mail, remark);
                                    } else {
                                        requestModifyUser(number, name, telephone, grade, birthday, address, qq, wechat, mail, remark);
                                    }
                                }
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (!NoDoubleClickUtils.isDoubleClick()) {
                                    if (mUser == null) {
                                        requestNewUser(number, name, telephone, grade, birthday, address, qq, wechat, mail, remark);
                                    } else {
                                        requestModifyUser(number, name, telephone, grade, birthday, address, qq, wechat, mail, remark);
                                    }
                                }

                            }
                        });
                        // Kept in nfcDialog so that onNewIntent can check whether it is still
                        // showing.
                        nfcDialog = builder.create();

                        nfcDialog.show();
                        return;
                    } else {
                        if (!NoDoubleClickUtils.isDoubleClick()) {
                            if (mUser == null) {
                                requestNewUser(number, name, telephone, grade, birthday, address, qq, wechat, mail, remark);
                            } else {
                                requestModifyUser(number, name, telephone, grade, birthday, address, qq, wechat, mail, remark);
                            }
                        }
                    }

                } else {
                    // Missing fields are reported in the order number, name, telephone. If those
                    // three are filled, the missing value is the level, and the general message is
                    // shown.
                    if (mEtNumber.getText().toString().equals("")) {
                        App.showShortToast("请输入卡号或扫码！");
                    } else if (mEtName.getText().toString().equals("")) {
                        App.showShortToast("请输入名称！");
                    } else if (mEtTelephone.getText().toString().equals("")) {
                        App.showShortToast("请输入电话号码！");
                    } else {
                        App.showLongToast(R.string.error_msg_new_member_uncompleted_msg);
                    }
                }
                break;
            case R.id.civ_member_portrait:
                GalleryAndPhotoUtils.openGallery(this, "请选择", 272);
                break;

            case R.id.tv_card_input_birthday:
                // One date picker dialog is built on first use and reused, so it reopens on the
                // last chosen date. Its buttons go to onClick(DialogInterface, int).
                if (mDialog == null) {
                    mDatePicker = new DatePicker(this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setPositiveButton(R.string.card_input_dialog_confirm, this);
                    builder.setNegativeButton(R.string.card_input_dialog_cancel, this);
                    builder.setView(mDatePicker);
                    mDialog = builder.create();
                }
                mDialog.show();
                break;
        }
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the confirm button saves. DatePicker months start at 0, so one is added to match
        // the 1-based mMonth used by setData. Cancel just closes the dialog.
        if (which == AlertDialog.BUTTON_POSITIVE) {
            mYear = mDatePicker.getYear();
            mMonth = mDatePicker.getMonth() + 1;
            mDate = mDatePicker.getDayOfMonth();
            mTvBirthday.setText(String.format("%4d-%2d-%2d", mYear, mMonth, mDate));
        }
        dialog.dismiss();
    }

    /**
     * Edits mUser in place with the form values. On success the result carries "user_id" and the
     * edited "user", a MemberChangedIntent broadcast is sent and the screen closes. On error the
     * error message, or a default text, is shown.
     */
    private void requestModifyUser(String number, String name, String telephone, String grade, String birthday,
                                   String address, String qq, String wechat, String mail, String remark) {

        if (mUser != null) {
            mUser.sv_mr_cardno = number;
            mUser.sv_mr_name = name;
            mUser.sv_mr_mobile = telephone;
            mUser.memberlevel_id = grade;//这里是会员等级ID
            // The chosen level's name and discount go with it, so the details show the new level.
            for (User level : users) {
                // If no level in users matches grade, mUser keeps its old level name and discount.
                if (level.memberlevel_id.equals(grade)) {
                    mUser.sv_ml_name = level.sv_ml_name;
                    mUser.sv_ml_commondiscount = level.sv_ml_commondiscount;
                }
            }
            mUser.sv_mr_birthday = birthday;
            mUser.sv_mr_address = address;
            mUser.sv_mr_qq = qq;
            mUser.sv_mr_wechat = wechat;
            mUser.sv_mr_email = mail;
            mUser.sv_mr_nick = getSelectedSex();//发送是选中的值
            mUser.sv_mr_remark = remark;      //备注
            // Only the URL's path is stored. An empty string means no image.
            mUser.sv_mr_headimg = (mHeaderImgUrl == null ? "" : Uri.parse(mHeaderImgUrl).getPath());
            AssociatorModel userApi = new AssociatorModelImp();
            userApi.modifyAssociator(mUser).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    String error = e.getMessage();
                    if (error == null) {
                        error = "修改信息失败";
                    }
                    App.showLongToast(error);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    App.showLongToast("修改信息成功");
                    Intent intent = new Intent();
                    intent.putExtra("user_id", mUser.member_id);
                    intent.putExtra("user", mUser);
                    setResult(Activity.RESULT_OK, intent);
                    sendBroadcast(new MemberChangedIntent(mUser));
                    finish();
                }
            });
        }
    }

    /**
     * Creates a User through User.newUser with the main fields and sets the other fields here. On
     * success the launching intent is returned with "isNew" set to true. A failed HTTPResult shows
     * its data, and an error shows the formatted failure string.
     */
    private void requestNewUser(String number, String name, String telephone, String grade, String birthday,
                                String address, String qq, String wechat, String mail, String remark) {
        User newUser = User.newUser(number, name, telephone, grade, birthday);
        newUser.sv_mr_address = address;
        newUser.sv_mr_qq = qq;
        newUser.sv_mr_wechat = wechat;
        newUser.sv_mr_email = mail;
        newUser.sv_mr_remark = remark;
        newUser.sv_mr_nick = getSelectedSex();//选中状态的值
        // Same headimg rule as requestModifyUser: the path of the URL, or an empty string when
        // there is none.
        newUser.sv_mr_headimg = (mHeaderImgUrl == null ? "" : Uri.parse(mHeaderImgUrl).getPath());
        AssociatorModel userApi = new AssociatorModelImp();
        userApi.addAssociator(newUser).subscribe(new Subscriber<HTTPResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                String format = App.get().getString(R.string.result_msg_new_member_submit_fail);
                App.showShortToast(String.format(format, e.getMessage()));
            }

            @Override
            public void onNext(HTTPResult httpResult) {
                if (httpResult.isSuccess()) {
                    App.showShortToast(R.string.result_msg_new_member_submit_success);
                    Intent intent = getIntent();
                    intent.putExtra("isNew", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    App.showShortToast("新增会员失败," + httpResult.getData().toString());
                }
            }
        });
    }


    /**
     * All four values, including the level id in grade, must be non-empty. Whitespace counts as
     * text, because TextUtils.isEmpty only checks the length.
     */
    private boolean isNecessaryInfoCompleted() {
        CharSequence number = mEtNumber.getText();
        CharSequence name = mEtName.getText();
        CharSequence telephone = mEtTelephone.getText();
        boolean res = (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(name) &&
                !TextUtils.isEmpty(grade) && !TextUtils.isEmpty(telephone));
        return res;
    }

    /**
     * With no button checked, the group returns -1, which falls to the default, so the unknown
     * string is sent.
     */
    private String getSelectedSex() {
        int strId;
        switch (mRgSex.getCheckedRadioButtonId()) {
            case R.id.rbtn_card_male:
                strId = R.string.man;
                break;
            case R.id.rbtn_card_female:
                strId = R.string.women;
                break;
            case R.id.rbtn_card_unknown:
            default:
                strId = R.string.unknown;
                break;
        }
        return App.get().getResources().getString(strId);
    }
}

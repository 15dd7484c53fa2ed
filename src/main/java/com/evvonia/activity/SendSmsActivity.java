/*
 * Writes and sends one text message to members whose ids and phone numbers arrive as two string
 * arrays in the launching intent. On start it shows how many members were selected and a counter
 * worked out from the message length, and fills the signature hint with the shop name from cached
 * business info. The send button posts the ids, phones, message and signature through
 * AssociatorModel.sendSms. On success it toasts the server's message, sets RESULT_OK with a
 * send_state extra and closes; otherwise it toasts the returned data.
 */
package com.evvonia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.Credential;
import com.evvonia.R;
import com.evvonia.api.HTTPResult;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.helper.SpanTextViewHelper;
import com.evvonia.helper.ToolbarHelper;
import com.evvonia.model.AssociatorModel;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.utils.NoDoubleClickUtils;

import rx.Subscriber;

public class SendSmsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_send_sms_message)
    EditText mEtMessage;
    @BindView(R.id.et_send_sms_message_sign)
    EditText mEtSign;
    @BindView(R.id.tv_send_sms_send_internal)
    TextView mTvSendInternal;
    @BindView(R.id.tv_send_sms_selected_associator)
    TextView mTvSelectedAssociator;
    @BindView(R.id.tv_send_sms_text_input_count)
    TextView mTvInputCount;
    private SpanTextViewHelper mSpanHelper;
    private AssociatorModel mApiModel;
    private ToolbarHelper mToolBarHelper;
    /**
     * Text pieces placed around the counts in the two status lines, read from App resources when
     * the activity object is constructed.
     */
    private String mInputCountPart_1 = App.get().getString(R.string.send_message_remain_text_count_part_1);
    private String mInputCountPart_2 = App.get().getString(R.string.send_message_remain_text_count_part_2);
    private String mSelectedUserPart_1 = App.get().getString(R.string.send_message_fl_send_message_tv_selected_associator);
    private String mSelectedUserPart_2 = App.get().getString(R.string.wei);
    /**
     * Colour for the selected-member count; mInputCountColor is used for the message counter once
     * the user types, while the first counter is shown in black.
     */
    private int mSendCountColor = App.get().getResources().getColor(R.color.colorPrimary);
    private int mInputCountColor = App.get().getResources().getColor(R.color.color_red);
    /**
     * Signature sent with the message: the shop name from cached business info, or the sign box
     * text when that name is empty at send time.
     */
    private String mShopName;
    /**
     * Sending only goes ahead when mMemberId and mPhones are both non-null and of equal length.
     */
    private String[] mMemberId;
    private String[] mPhones;

    /**
     * Starts this screen for a result with request code 6. Either array may be null, in which case
     * the selected count shows 0 and the send button has no effect.
     */
    public static final void startActivityForSendSms(@NonNull Activity act,
                                                     @Nullable String[] memberId,
                                                     @Nullable String[] phones) {
        Intent intent = new Intent(act, SendSmsActivity.class);
        intent.putExtra("memberId", memberId);
        intent.putExtra("phones", phones);
        act.startActivityForResult(intent, 6);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        ButterKnife.bind(this, this);
        mToolBarHelper = new ToolbarHelper(this);
        mToolBarHelper.setMoreRightInvisible();
        mToolBarHelper.setTitle(R.string.send_message);
        mToolBarHelper.setOnClickListener(this);
        mSpanHelper = new SpanTextViewHelper(this);
        initEvents();
        initData(getIntent());
    }

    private void initData(Intent data) {
        // Arrays missing from the extras leave the fields null.
        if (data != null && data.getExtras() != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                mMemberId = bundle.getStringArray("memberId");
                mPhones = bundle.getStringArray("phones");
            }
        }
        int sendCount = 0;
        if (mMemberId != null) {
            sendCount = mMemberId.length;
        }

        mSpanHelper.append(mSelectedUserPart_1);
        mSpanHelper.append(String.valueOf(sendCount));
        mSpanHelper.setColor(mSendCountColor);
        mSpanHelper.append(mSelectedUserPart_2);
        mTvSelectedAssociator.setText(mSpanHelper.build());
        mSpanHelper.clear();
        mSpanHelper.append(mInputCountPart_1);
        mSpanHelper.append(String.valueOf(0));
        mSpanHelper.setColor(Color.BLACK);
        mSpanHelper.append(mInputCountPart_2);
        mTvInputCount.setText(mSpanHelper.build());
        // Errors from the cached business info are ignored, which leaves mShopName null so onClick
        // falls back to the sign box text.
        Credential.sharedInstance()
                .cachedInfo()
                .subscribe(new Subscriber<BusinessInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BusinessInfo businessInfo) {
                        if (!TextUtils.isEmpty(businessInfo.sv_us_name)) {
                            mEtSign.setHint(businessInfo.sv_us_name);
                            mShopName = businessInfo.sv_us_name;
                        } else {
                            mEtSign.setHint(R.string.send_message_sign_default_hint);
                        }
                    }
                });
    }

    private void initEvents() {
        mTvSendInternal.setOnClickListener(this);
        mEtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows count / 53 + 1 for any non-empty text and 0 for empty text: 1 to 52
                // characters give 1, 53 give 2 and 106 give 3.
                int count = 0;
                if (!TextUtils.isEmpty(s)) {
                    count = s.length();
                }
                if (count > 0) {
                    count = count / 53 + 1;
                }
                mSpanHelper.clear();
                mSpanHelper.append(mInputCountPart_1);
                mSpanHelper.append(String.valueOf(count));
                mSpanHelper.setColor(mInputCountColor);
                mSpanHelper.append(mInputCountPart_2);
                mTvInputCount.setText(mSpanHelper.build());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_sms_send_internal:
                // Without both arrays of matching length the click is ignored and no message is
                // shown.
                if (mMemberId != null && mPhones != null && mMemberId.length == mPhones.length) {
                    if (isNecessaryInfoCompleted()) {
                        if (mApiModel == null) {
                            mApiModel = new AssociatorModelImp();
                        }
                        // mShopName is taken from the sign box only while it is empty, so a name
                        // set here is kept for later sends from this screen.
                        if (TextUtils.isEmpty(mShopName)) {
                            mShopName = mEtSign.getText().toString();
                        }
                        if (!NoDoubleClickUtils.isDoubleClick()) {
                            Log.e("发送短信的数据",mPhones[0]+"---"+mMemberId[0]);
                            mApiModel.sendSms(
                                    mMemberId,
                                    mPhones,
                                    mEtMessage.getText().toString(),
                                    mShopName,
                                    0)
                                    .subscribe(new Subscriber<HTTPResult>() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                            App.showLongToast(e.getMessage());

                                        }

                                        @Override
                                        public void onNext(HTTPResult result) {
                                            if (result.isSuccess()) {

                                                // A server message that already contains the success
                                                // word is shown as it is; any other message gets a
                                                // success prefix in front of it.
                                                String message = result.getData().toString();
                                                if (message.contains("成功")) {
                                                    App.showLongToast(message);
                                                } else {
                                                    App.showLongToast("短信发送成功，" + message);
                                                }
                                                // send_state is added to the launching intent and
                                                // returned with RESULT_OK; it is always true here,
                                                // because this branch runs only on success.
                                                Intent intent = getIntent().putExtra("send_state", result.isSuccess());
                                                setResult(Activity.RESULT_OK, intent);
                                                finish();

                                            } else {
                                                App.showLongToast(result.getData().toString());
                                            }
                                        }
                                    });
                        }
                    } else {
                        // Shown when the message is empty, or when neither a shop name nor sign
                        // text is available.
                        App.showLongToast(R.string.send_message_result_error_no_message);
                    }
                }
                break;
            // The toolbar's back button id is handled here because onCreate registers this
            // activity with the toolbar helper.
            case R.id.iv_tool_bar_back:
                finish();
                break;
        }
    }

    private boolean isNecessaryInfoCompleted() {

        return !TextUtils.isEmpty(mEtMessage.getText())

                && (!TextUtils.isEmpty(mShopName) || !TextUtils.isEmpty(mEtSign.getText()));
    }
}

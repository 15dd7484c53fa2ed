/*
 * First registration screen. It collects mobile, SMS code and password, asks the injected
 * BusinessModel to send and to check the code, and passes mobile and password to the
 * OnNextStepListener once the check emits. The model and the listener come through their setters.
 * A next-step click with no listener is ignored, but the model is used without a null check. A
 * successful send starts a 60-second Timer, stored as the send label's tag so onStop and onFinish
 * can find it and restore the label.
 */
package com.evvonia.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.App;
import com.evvonia.R;
import com.evvonia.model.BusinessModel;

import rx.Subscriber;

public class RegisterFirstStepFragment extends Fragment implements View.OnClickListener{

    @BindView(R.id.et_register_mobile_number)
    EditText mEtMobile;    //注册手机输入框
    @BindView(R.id.et_register_mobile_verify_code)
    EditText mEtVerifyCode;   //验证码输入框
    @BindView(R.id.et_register_password)
    EditText mEtPassword;  //密码输入框
    @BindView(R.id.btn_register_next)
    Button mBtnNext;    //下一步注册按钮
    @BindView(R.id.tv_register_request_verify_code)
    TextView mTvSendVerifyCode;  //发送验证码
    @BindView(R.id.tv_register_deke_service_protocol)
    TextView mTvProtocol; //服务协议

    /**
     * Supplied through setApiModel and used for both the send request and the check request.
     */
    private BusinessModel mApiModel;
    /**
     * Receives mobile and password after the code check. While it is null the next button does
     * nothing.
     */
    private OnNextStepListener mOnNextListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_1, container, false);
        ButterKnife.bind(this, view);
        mBtnNext.setOnClickListener(this);
        mTvProtocol.setOnClickListener(this);
        mTvSendVerifyCode.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The tag holds the running Timer only between a successful send and the end of the
        // countdown, so a non-null tag means a countdown must be stopped. The label is reset so
        // that returning to this screen offers a fresh request.
        if (mTvSendVerifyCode.getTag() != null) {
            Timer timer = (Timer) mTvSendVerifyCode.getTag();
            timer.cancel();
            mTvSendVerifyCode.setText(R.string.get_verify_code);
            mTvSendVerifyCode.setTag(null);
            mTvSendVerifyCode.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_register_next:
                // 校验验证码后跳转到下一步
                if (mOnNextListener != null && isNecessaryInfoCompleted()) {
                    // Captured as final locals because the anonymous subscriber reads them later,
                    // when the check emits.
                    final String mobile = mEtMobile.getText().toString();
                    final String password = mEtPassword.getText().toString();
                    String verifyCode = mEtVerifyCode.getText().toString();
                    // Any error is shown as a long toast of its message and the screen does not
                    // advance. Any emitted value advances, whether it is true or false.
                    mApiModel.checkOutVerifyCode(mobile, verifyCode)
                            .subscribe(new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    App.showLongToast(e.getMessage());
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    mOnNextListener.onSecondStepNext(mobile, password);
                                }
                            });
                }
                break;
            case R.id.tv_register_request_verify_code:
                CharSequence tempText = mEtMobile.getText();
                // An empty mobile field only shows a toast: no request is sent and no countdown
                // starts.
                if (!TextUtils.isEmpty(tempText)) {
                    String phone = tempText.toString();
                    mApiModel.sendVerifyCode(phone)
                            .subscribe(new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    App.showLongToast(e.getMessage());
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    // The countdown runs 60 * 1000 = 60000 ms in 1000 ms ticks, so
                                    // the label counts down once per second until onFinish.
                                    Timer timer = new Timer(60 * 1000, 1000);
                                    timer.start();
                                    // The tag lets onStop cancel the timer. Disabling the label
                                    // blocks another send until the countdown ends or onStop
                                    // resets it.
                                    mTvSendVerifyCode.setTag(timer);
                                    mTvSendVerifyCode.setEnabled(false);
                                }
                            });
                } else {
                    App.showLongToast("获取验证码时手机号不可为空");
                }
                break;
        }
    }

    /**
     * 是否所有信息都被填写
     */
    private boolean isNecessaryInfoCompleted() {
        CharSequence mobile = mEtMobile.getText();
        CharSequence password = mEtPassword.getText();
        CharSequence verifyCode = mEtVerifyCode.getText();
        // TextUtils.isEmpty treats only null and zero-length text as empty, so whitespace-only
        // input counts as filled.
        boolean notTextEmpty = !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(verifyCode);
        return notTextEmpty;
    }

    public void setOnNextStepListener(OnNextStepListener listener) {
        mOnNextListener = listener;
    }

    public void setApiModel(BusinessModel apiModel) {
        mApiModel = apiModel;
    }

    /**
     * Implemented by the host to move to the next registration page with the entered mobile and
     * password.
     */
    public interface OnNextStepListener {
        void onSecondStepNext(String mobile, String password);
    }

    /**
     * A non-static inner class, so its callbacks can update the enclosing fragment's send label.
     */
    private class Timer extends CountDownTimer {
        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining time; for example, 42500 ms left shows 42.
            mTvSendVerifyCode.setText("重新获取:" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            // Resets the text, tag and enabled state exactly as onStop does, so either path leaves
            // the label in the same idle state.
            mTvSendVerifyCode.setText(R.string.get_verify_code);
            mTvSendVerifyCode.setTag(null);
            mTvSendVerifyCode.setEnabled(true);
        }
    }
}

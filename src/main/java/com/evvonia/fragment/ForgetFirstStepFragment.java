/*
 * First step of password recovery: the user requests an SMS code for a mobile number, waits out a
 * 60-second resend countdown, and then submits the number and code for checking. Requests go
 * through the BusinessModel supplied by setApiModel. The latest request is kept in mSubscription,
 * which onDestroyView cancels. The countdown timer is stored as the resend view's tag, so onFinish
 * and onStop can find and reset it. After a successful check, the number and code are passed to
 * the OnNextStepListener.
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
import rx.Subscription;

/**
 * 忘记密码流程第一步验证短信
 */
public class ForgetFirstStepFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.et_register_mobile_number)
    EditText mEtMobile;
    @BindView(R.id.et_register_mobile_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.et_register_password)
    EditText mEtPassword;
    @BindView(R.id.btn_register_next)
    Button mBtnNext;
    @BindView(R.id.tv_register_deke_service_protocol)
    TextView mTvProtocol;
    @BindView(R.id.tv_register_request_verify_code)
    TextView mTvSendVerifyCode;

    private OnNextStepListener mOnNextListener;
    private BusinessModel mApiModel;
    /**
     * Holds only the most recent request; each new click replaces the reference, so onDestroyView
     * cancels only that last request.
     */
    private Subscription mSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_1,container,false);
        ButterKnife.bind(this, view);
        mBtnNext.setOnClickListener(this);
        mTvProtocol.setOnClickListener(this);
        mTvSendVerifyCode.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps a late response from touching views that no longer exist.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.tv_register_request_verify_code:
                CharSequence tempText = mEtMobile.getText();
                if(!TextUtils.isEmpty(tempText))
                {
                    String phone = tempText.toString();
                    // The resend button is disabled while the request is in flight, to stop
                    // repeated sends; onError turns it back on, and onNext leaves it off until the
                    // countdown ends.
                    mTvSendVerifyCode.setEnabled(false);
                    mSubscription = mApiModel.ResendVerificationCode(phone).subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            mTvSendVerifyCode.setEnabled(true);
                            App.showLongToast(e.getMessage());
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // The countdown lasts 60000 ms and ticks once per 1000 ms.
                            Timer timer = new Timer(60*1000, 1000);
                            timer.start();
                            mTvSendVerifyCode.setTag(timer);
                            mTvSendVerifyCode.setEnabled(false);
                        }
                    });
                }else {
                    App.showLongToast("获取验证码时手机号不可为空");
                }
                break;
            case R.id.btn_register_next:
                // With no listener set, or with the number or code empty, nothing is sent.
                // mApiModel must already be set by setApiModel, since it is used here without a
                // check.
                if(mOnNextListener!=null && isNecessaryInfoCompleted()) {

                    final String mobile = mEtMobile.getText().toString();
                    final String verifyCode = mEtVerifyCode.getText().toString();
                    mSubscription = mApiModel.checkOutVerifyCode(mobile, verifyCode)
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
                                    // The emitted Boolean is not inspected, so any onNext moves
                                    // the flow on; a failed check reaches the user only through
                                    // onError.
                                    mOnNextListener.onSecondStepNext(mobile, verifyCode);
                                }
                            });

                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen cancels a running countdown and restores the label and enabled state,
        // so the resend control starts fresh when the user returns.
        if(mTvSendVerifyCode.getTag()!=null){
            Timer timer = (Timer)mTvSendVerifyCode.getTag();
            timer.cancel();
            mTvSendVerifyCode.setText(R.string.get_verify_code);
            mTvSendVerifyCode.setTag(null);
            mTvSendVerifyCode.setEnabled(true);
        }
    }

    private boolean isNecessaryInfoCompleted()
    {
        // Only the number and code are required here; the password field is not checked.
        CharSequence mobile = mEtMobile.getText();
        CharSequence verifyCode = mEtVerifyCode.getText();
        return !TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(verifyCode);
    }

    /**
     * 设置下一步完成按扭的监听器
     * @param listener OnNextStepListener
     */
    public void setOnNextStepListener(OnNextStepListener listener) {
        mOnNextListener = listener;
    }

    public void setApiModel(BusinessModel apiModel) {
        mApiModel = apiModel;
    }

    /**
     * Implemented by whatever hosts this step; it receives the mobile number and the verified code
     * so the next step can send them on.
     */
    public interface OnNextStepListener {
        /**
         * 第一步验证短信完成的事件
         * @param mobile 用户输入的手机号码
         */
        void onSecondStepNext(String mobile, String verify_code);
    }

    /**
     * Inner class, so each tick can update the resend label of the enclosing fragment.
     */
    private class Timer extends CountDownTimer {

        public Timer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the milliseconds, so 45500 ms left is shown as 45.
            mTvSendVerifyCode.setText("重新获取:"+millisUntilFinished/1000);
        }

        @Override
        public void onFinish() {
            // Clearing the tag tells onStop that no countdown is running any more.
            mTvSendVerifyCode.setText(R.string.get_verify_code);
            mTvSendVerifyCode.setTag(null);
            mTvSendVerifyCode.setEnabled(true);
        }
    }
}

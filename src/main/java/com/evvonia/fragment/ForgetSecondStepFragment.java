/*
 * Second step of password recovery: it takes the mobile number and verification code from the
 * arguments, reads two password entries, and sends the new password only when both entries are
 * non-empty and identical. The request goes through the BusinessModel set by setApiModel and is
 * held in mSubscription until onDestroyView cancels it. Success is reported to the
 * OnNextStepListener.
 */
package com.evvonia.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.App;
import com.evvonia.R;
import com.evvonia.model.BusinessModel;

import rx.Subscriber;
import rx.Subscription;

/**
 * 忘记密码流程第二步更改密码
 */
public class ForgetSecondStepFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.et_register_shop_name)
    EditText mEtPassword;
    @BindView(R.id.et_register_name)
    EditText mEtPassword2;
    @BindView(R.id.btn_register_next)
    Button mBtnNext;

    private String mMobile;
    private String verifyCode;
    private OnNextStepListener mOnNextListener;
    private BusinessModel mApiModel;
    private Subscription mSubscription;

    /**
     * Arguments are read at the moment they are set, so a bundle with an empty "mobile" fails
     * immediately rather than when the request is sent. Null args leave mMobile and verifyCode
     * null.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if(args!=null){
            mMobile = args.getString("mobile");
            verifyCode = args.getString("verifyCode");
            if(TextUtils.isEmpty(mMobile)){
                throw new RuntimeException("mobile can not be null");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_2,container,false);
        ButterKnife.bind(this, view);
        mBtnNext.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops a late response from calling the listener after the view is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until a listener is set and both fields hold text; mApiModel is used
        // without a null check, so setApiModel must be called before any click.
        if(mOnNextListener!=null && isNecessaryInfoCompleted())
        {
            String password = mEtPassword.getText().toString();
            String password2 = mEtPassword2.getText().toString();
            // Plain String.equals, so the two entries must match exactly, including case and any
            // spaces.
            if(password.equals(password2)) {

                // The code checked in step one is sent again with the new password.
                mSubscription = mApiModel.retrieve(mMobile, password, verifyCode)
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
                                // The Boolean value is not inspected; any emitted item completes
                                // the step.
                                mOnNextListener.onThirdStepNext();
                            }
                        });

            }else {
                App.showShortToast("两次密码不一致！");
            }
        }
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

    public interface OnNextStepListener {
        /**
         * 第二步更改密码完成的事件
         */
        void onThirdStepNext();
    }
    private boolean isNecessaryInfoCompleted()
    {
        CharSequence passsword = mEtPassword.getText();
        CharSequence passsword2 = mEtPassword2.getText();
        return !TextUtils.isEmpty(passsword) && !TextUtils.isEmpty(passsword2);
    }
}

/*
 * Second registration screen. It takes mobile and password from its arguments, collects shop name
 * and real name, and calls BusinessModel.register with all four. When registration emits, the
 * OnNextStepListener is told to go to the third step; errors appear as a toast. The subscription
 * is kept so onDestroyView can cancel a pending request once the view is gone.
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

public class RegisterSecondStepFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.et_register_shop_name)
    EditText mEtShopName;  //商户名字 输入框
    @BindView(R.id.et_register_name)
    EditText mEtName; //真实姓名 输入框
    @BindView(R.id.btn_register_next)
    Button mBtnNext; //下一步 按钮

    private String mMobile;//注册时使用的手机号
    private String mPassword;//注册时使用的密码
    private BusinessModel mApiModel;
    private OnNextStepListener mOnNextListener;
    private Subscription mRegisterSubscription;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            mMobile = args.getString("mobile");
            mPassword = args.getString("password");
            if (TextUtils.isEmpty(mMobile) || TextUtils.isEmpty(mPassword)) {
                throw new RuntimeException("mobile or password can not be null");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_2, container, false);
        ButterKnife.bind(this, view);
        mBtnNext.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing before super.onDestroyView stops a late result from reaching the listener
        // after the views are released.
        if (mRegisterSubscription != null) {
            mRegisterSubscription.unsubscribe();
            mRegisterSubscription = null;
        }
        super.onDestroyView();
    }

    public void setOnNextStepListener(OnNextStepListener listener) {
        mOnNextListener = listener;
    }

    public void setApiModel(BusinessModel apiModel) {
        mApiModel = apiModel;
    }

    @Override
    public void onClick(View v) {
        // Each valid click starts a new request and overwrites mRegisterSubscription, so
        // onDestroyView cancels only the latest one.
        if (mOnNextListener != null && isNecessaryInfoCompleted()) {
            String shopName = mEtShopName.getText().toString();
            String name = mEtName.getText().toString();
            mRegisterSubscription = mApiModel.register(mMobile, name, shopName, mPassword)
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
                            mOnNextListener.onThirdStepNext();
                        }
                    });
        }
    }

    /**
     * 信息是否填写完整
     */
    private boolean isNecessaryInfoCompleted() {
        // Empty means null or zero length, so whitespace-only names pass this check.
        CharSequence shopName = mEtShopName.getText();
        CharSequence name = mEtName.getText();
        boolean notTextEmpty = !TextUtils.isEmpty(shopName) && !TextUtils.isEmpty(name);
        return notTextEmpty;
    }

    public interface OnNextStepListener {
        void onThirdStepNext();
    }
}

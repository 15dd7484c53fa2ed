/*
 * Final registration screen with a single button. When clicked, it asks the OnBackLoginListener
 * set through setOnBackLoginStepListener to return to login.
 */
package com.evvonia.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.R;
import com.evvonia.model.BusinessModel;

public class RegisterThirdStepFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.btn_register_back_login)
    Button mBtnBack; //返回登陆 按钮

    private BusinessModel mApiModel;
    private OnBackLoginListener mOnBackListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_3, container, false);
        ButterKnife.bind(this, view);
        mBtnBack.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The null check lets the screen be shown and clicked before the host sets its listener.
        // Such a click does nothing.
        if (mOnBackListener != null) {
            mOnBackListener.onBackLogin();
        }
    }

    public void setOnBackLoginStepListener(OnBackLoginListener listener) {
        mOnBackListener = listener;
    }

    public void setApiModel(BusinessModel apiModel) {
        mApiModel = apiModel;
    }

    /**
     * Implemented by the host to leave the registration flow and show the login screen again.
     */
    public interface OnBackLoginListener {
        void onBackLogin();
    }
}

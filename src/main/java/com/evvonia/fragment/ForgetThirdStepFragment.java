/*
 * A fragment screen that inflates its layout, binds a back button, and passes each click on that
 * button to the OnBackLoginListener its host supplies. The host sets that listener through
 * setOnBackLoginStepListener, and with none set a click does nothing. A BusinessModel can also be
 * handed in and is kept in a field.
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

public class ForgetThirdStepFragment extends Fragment implements View.OnClickListener {

    private OnBackLoginListener mOnBackListener;
    private BusinessModel mApiModel;
    @BindView(R.id.btn_register_back_login)
    Button mBtnBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register_3, container, false);
        // Binding must come first, because mBtnBack stays null until ButterKnife fills it.
        ButterKnife.bind(this, view);
        mBtnBack.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View view) {
        // The listener may never have been set, so a null listener is tolerated.
        if (mOnBackListener != null) {
            mOnBackListener.onBackLogin();
        }
    }

    /**
     * 设置返回登录界面点击监听器
     *
     * @param listener {@link OnBackLoginListener}
     */
    public void setOnBackLoginStepListener(OnBackLoginListener listener) {
        this.mOnBackListener = listener;
    }

    public void setApiModel(BusinessModel apiModel) {
        this.mApiModel = apiModel;
    }


    public interface OnBackLoginListener {
        void onBackLogin();
    }
}

/*
 * Runs the three-step registration flow by swapping one fragment at a time into R.id.fl_container.
 * onCreate shows step one. The fragments' listener callbacks move the flow forward to steps two
 * and three, with the mobile number and password carried into step two, and onBackLogin closes the
 * activity. mCurrentFragmentIndex records which step is showing, and the toolbar back icon uses it
 * to decide whether to return to step one or to finish. All three fragments share the single
 * BusinessModelImp created in onCreate.
 */
package com.evvonia.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.fragment.RegisterFirstStepFragment;
import com.evvonia.fragment.RegisterSecondStepFragment;
import com.evvonia.fragment.RegisterThirdStepFragment;
import com.evvonia.helper.ToolbarHelper;
import com.evvonia.model.BusinessModel;
import com.evvonia.model.Impl.BusinessModelImp;

/**
 * 注册页面,依次承载注册的三个步骤.
 */

public class RegisterActivity extends BaseToolbarActivity implements RegisterFirstStepFragment.OnNextStepListener,
        RegisterSecondStepFragment.OnNextStepListener, RegisterThirdStepFragment.OnBackLoginListener, View.OnClickListener {
    private RegisterFirstStepFragment mFirstFragment = null;
    private RegisterSecondStepFragment mSecondFragment = null;
    private RegisterThirdStepFragment mThirdFragment = null;
    /**
     * Holds the layout resource ID of the visible step (R.layout.fragment_register_1, _2 or _3) as
     * a step marker; it is 0 only before onCreate shows step one.
     */
    private int mCurrentFragmentIndex= 0;
    private ToolbarHelper mToolbarHelper;
    private BusinessModel mApiModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setMoreRightInvisible();
        mToolbarHelper.setTitle(R.string.register_account);
        mToolbarHelper.setOnClickListener(this);
        mApiModel=new BusinessModelImp();
        onFirstStepNext();
    }

    /**
     * Also serves as the way back from step two, so the existing first fragment is reused, and its
     * listener and model are set again on every call.
     */
    private void onFirstStepNext() {
        if (mFirstFragment == null) {
            mFirstFragment = new RegisterFirstStepFragment();
        }
        mFirstFragment.setOnNextStepListener(this);
        mFirstFragment.setApiModel(mApiModel);
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, mFirstFragment);
        mCurrentFragmentIndex= R.layout.fragment_register_1;
        transaction.commit();
    }

    @Override
    public void onSecondStepNext(String mobile, String password) {
        if (mSecondFragment == null) {
            mSecondFragment = new RegisterSecondStepFragment();
            mSecondFragment.setOnNextStepListener(this);
            mSecondFragment.setApiModel(mApiModel);
        }
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("password", password);
        mSecondFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, mSecondFragment);
        mCurrentFragmentIndex= R.layout.fragment_register_2;
        fragmentTransaction.commit();
    }

    @Override
    public void onThirdStepNext() {
        if (mThirdFragment == null) {
            mThirdFragment = new RegisterThirdStepFragment();
            mThirdFragment.setOnBackLoginStepListener(this);
            mThirdFragment.setApiModel(mApiModel);
        }

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, mThirdFragment);
        mCurrentFragmentIndex= R.layout.fragment_register_3;
        fragmentTransaction.commit();

    }

    @Override
    public void onBackLogin() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Back from step two returns to step one, while back from step one or step three finishes
        // the activity; each branch first calls onStop on the fragment being left. Any other
        // marker value calls onStop on every fragment that exists and then finishes.
        if (v.getId() == R.id.iv_tool_bar_back) {
            switch (mCurrentFragmentIndex){
                case R.layout.fragment_register_1:
                    if(mFirstFragment!=null){
                        mFirstFragment.onStop();
                    }
                    finish();
                    break;
                case R.layout.fragment_register_2:
                    if(mSecondFragment!=null){
                        mSecondFragment.onStop();
                    }
                    onFirstStepNext();
                    break;
                case R.layout.fragment_register_3:
                    if(mThirdFragment!=null){
                        mThirdFragment.onStop();
                    }
                    finish();
                    break;
                default:
                    if(mFirstFragment!=null){
                        mFirstFragment.onStop();
                    }
                    if(mSecondFragment!=null){
                        mSecondFragment.onStop();
                    }
                    if(mThirdFragment!=null){
                        mThirdFragment.onStop();
                    }
                    finish();
                    break;

            }
        }
    }
}

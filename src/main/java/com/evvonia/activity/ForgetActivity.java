/*
 * Runs a three-step password reset, swapping one step fragment at a time into fl_container. Each
 * step reports back through a listener callback. onSecondStepNext receives a mobile and verify
 * code and passes them to the second fragment as arguments, onThirdStepNext shows the third step,
 * and onBackLogin closes the activity. All three fragments share one BusinessModel made in
 * onCreate, and each fragment is created once and then reused. mCurrentFragmentIndex records the
 * shown step as its layout id, which the toolbar back icon uses to choose between going back a
 * step and leaving.
 */
package com.evvonia.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;
import com.evvonia.fragment.ForgetFirstStepFragment;
import com.evvonia.fragment.ForgetSecondStepFragment;
import com.evvonia.fragment.ForgetThirdStepFragment;
import com.evvonia.helper.ToolbarHelper;
import com.evvonia.model.BusinessModel;
import com.evvonia.model.Impl.BusinessModelImp;

public class ForgetActivity extends BaseToolbarActivity implements ForgetFirstStepFragment.OnNextStepListener,ForgetSecondStepFragment.OnNextStepListener,
        ForgetThirdStepFragment.OnBackLoginListener,View.OnClickListener{
    private ForgetFirstStepFragment mFirstFragment = null;
    private ForgetSecondStepFragment mSecondFragment = null;
    private ForgetThirdStepFragment mThirdFragment = null;
    private BusinessModel mApiModel;
    private ToolbarHelper mToolbarHelper;
    /**
     * 目前所显示的fragment
     */
    private int mCurrentFragmentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);

        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setMoreRightInvisible();
        mToolbarHelper.setTitle(R.string.reset_passwowrd);
        mToolbarHelper.setOnClickListener(this);
        mApiModel = new BusinessModelImp();
        // Called directly to show step one. It is not a listener override, and the back handler
        // reuses it to return from step two.
        onFirstStepNext();
    }

    private void onFirstStepNext() {
        if (mFirstFragment == null) {
            mFirstFragment = new ForgetFirstStepFragment();
        }
        // The listener and model are set on every call, unlike steps two and three, which set them
        // only when first created.
        mFirstFragment.setOnNextStepListener(this);
        mFirstFragment.setApiModel(mApiModel);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_container, mFirstFragment);
        mCurrentFragmentIndex = R.layout.fragment_forget_1;
        transaction.commit();
    }

    @Override
    public void onSecondStepNext(String mobile, String verifyCode) {
        if (mSecondFragment == null) {
            mSecondFragment = new ForgetSecondStepFragment();
            mSecondFragment.setOnNextStepListener(this);
            mSecondFragment.setApiModel(mApiModel);
        }
        // A new Bundle replaces the second fragment's arguments each time step two is shown, under
        // the keys "mobile" and "verifyCode".
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("verifyCode", verifyCode);
        mSecondFragment.setArguments(bundle);
        // Transactions are not added to the back stack, so moving back between steps is done by
        // onClick, not by the fragment manager.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, mSecondFragment);
        mCurrentFragmentIndex = R.layout.fragment_forget_2;
        fragmentTransaction.commit();
    }

    @Override
    public void onThirdStepNext() {
        if (mThirdFragment == null) {
            mThirdFragment = new ForgetThirdStepFragment();
            mThirdFragment.setOnBackLoginStepListener(this);
            mThirdFragment.setApiModel(mApiModel);
        }
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_container, mThirdFragment);
        mCurrentFragmentIndex = R.layout.fragment_forget_3;
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_tool_bar_back) {
            // Back from step two shows step one again; back from step one or step three closes the
            // activity instead of going to an earlier step.
            switch (mCurrentFragmentIndex) {
                case R.layout.fragment_forget_1:
                    if (mFirstFragment != null) {
                        mFirstFragment.onStop();
                    }
                    ForgetActivity.this.finish();
                    break;
                case R.layout.fragment_forget_2:
                       if(mSecondFragment!=null) {
                           mSecondFragment.onStop();
                       }
                       onFirstStepNext();

                    break;
                case R.layout.fragment_forget_3:
                    if(mThirdFragment!=null) {
                        mThirdFragment.onStop();
                    }
                    ForgetActivity.this.finish();
                    break;
                // Reached only for an index that matches no step, such as the initial 0; every
                // fragment created so far is stopped before closing.
                default:
                    if (mFirstFragment != null) {
                        mFirstFragment.onStop();
                    }
                    if (mSecondFragment != null) {
                        mSecondFragment.onStop();
                    }
                    if (mThirdFragment != null) {
                        mThirdFragment.onStop();
                    }
                    ForgetActivity.this.finish();
                    break;

            }
        }
    }

    @Override
    public void onBackLogin() {
        ForgetActivity.this.finish();
    }
}

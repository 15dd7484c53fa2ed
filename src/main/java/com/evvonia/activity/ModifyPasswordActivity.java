/*
 * Lets the user change the account password. Three text fields are bound by Butter Knife, the
 * business record arrives as a Parcelable extra under "infos", and the toolbar's more image starts
 * the submission. On that click, all three fields must be non-empty, the new and confirm values
 * must match, and the record must carry a mobile number. The model's modifypsw is then called with
 * the old password, the new password and that mobile. The activity closes when a value is emitted,
 * and it toasts the error otherwise.
 */
package com.evvonia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.helper.ToolbarHelper;
import com.evvonia.model.BusinessModel;
import com.evvonia.model.Impl.BusinessModelImp;

import rx.Subscriber;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Filled by ButterKnife.bind in onCreate through the generated binding class, and set to null
     * again on unbind.
     */
    @BindView(R.id.et_old_psw)
    EditText mEtOldPassword;
    @BindView(R.id.et_new_psw)
    EditText mEtNewPassword;
    @BindView(R.id.et_again_new_psw)
    EditText mEtConfirm;

    /**
     * May be null when the caller sent no "infos" extra; a save then never reaches the model.
     */
    private BusinessInfo info;
    /**
     * Created in initView, so onCreate must finish before any toolbar click can submit.
     */
    private BusinessModel mApiModel;
    private ToolbarHelper mToolbarHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password);
        // Must run before anything reads the EditText fields.
        ButterKnife.bind(this, this);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setMoreImage(R.mipmap.ic_dui);
        // The toolbar sends both its back and more images to onClick below.
        mToolbarHelper.setOnClickListener(this);
        mToolbarHelper.setTitle(R.string.modify_password);
        // initData reads the intent and initView creates the model; both run after the views are
        // bound.
        initData();
        initView();
    }

    private void initData() {
        info = getIntent().getParcelableExtra("infos");
        if (info != null && info.sv_ul_mobile != null) {
        }
    }

    private void initView() {
        mApiModel = new BusinessModelImp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes without sending anything.
            case R.id.iv_tool_bar_back:
                finish();
                break;
            case R.id.iv_tool_bar_more: {
                // When any field is empty, the click does nothing and shows no message.
                if (isNecessaryInfoCompleted()) {

                    String oldPassword = mEtOldPassword.getText().toString();
                    String newPassword = mEtNewPassword.getText().toString();
                    String confirmPassword = mEtConfirm.getText().toString();
                    String account = mEtConfirm.getText().toString();
                    String Mobile = mEtConfirm.getText().toString();
                    // The else branch is also taken when info is null or has no mobile, so the
                    // same mismatch message shows in those cases.
                    if (newPassword.equals(confirmPassword) && info != null && !TextUtils.isEmpty(info.sv_ul_mobile)) {
                        // The emitted Boolean is not inspected; any onNext counts as success.
                        getCompositeSubscription().add(mApiModel.modifypsw(oldPassword, newPassword, info.sv_ul_mobile).subscribe(new Subscriber<Boolean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Shows the exception text as a long toast, then a fixed failure
                                // text as a short one.
                                App.showLongToast(e.getMessage());
                                App.showShortToast("修改失败！");
                                Log.d("text", String.valueOf(e.getMessage()));
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                // Closes the screen right after the success toast.
                                App.showShortToast("修改成功！");
                                finish();
                            }
                        }));
                    } else {
                        App.showShortToast("两次密码不一致！");
                    }
                }
            }
            break;
            default:
                break;
        }

    }

    /**
     * True only when every field holds at least one character; whitespace-only input counts as
     * filled.
     */
    private boolean isNecessaryInfoCompleted() {
        CharSequence oldPassword = mEtOldPassword.getText();
        CharSequence newPassword = mEtNewPassword.getText();
        CharSequence confirmPassword = mEtConfirm.getText();
        return !TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(confirmPassword);
    }

    private boolean isConfirmPasswordCorrect() {
        CharSequence newPassword = mEtNewPassword.getText();
        CharSequence confirmPassword = mEtConfirm.getText();
        return newPassword.equals(confirmPassword);
    }
}

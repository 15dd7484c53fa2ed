/*
 * Provides a reusable single-field editor opened for a result. startActivityForEdit packs the
 * title, input type, old value and length limit into the intent, and onCreate applies them through
 * initData. The toolbar's confirm action returns the typed text under "result", and the caller
 * reads it back with getEditValueFromResult. A positive limit turns on a live character counter
 * and blocks confirming over-long text; zero or less disables both.
 */
package com.evvonia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.helper.ToolbarHelper;

/**
 * 编辑店面信息界面
 */
public class ShopEditActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_shop_edit_input)
    EditText mEtInput;
    @BindView(R.id.tv_shop_edit_input_count)
    TextView mTvInputCount;

    private ToolbarHelper mToolbarHelper;
    /**
     * Length limit taken from the "maxCount" extra; a value of 0 or below means no limit and no
     * counter.
     */
    private int mTextCount;

    /***
     * 请求编辑界面
     * @param oldValue 编辑信息框的默认值
     * @param editType 键盘编辑模式
     * @param titleId 编辑界面Toolbar的标题资源
     * @param maxCount 编辑信息的最大字数
     * @param requestCode 请求码
     */
    public static final void startActivityForEdit(@NonNull Activity act, @NonNull String oldValue, int editType, @StringRes int titleId, int maxCount, int requestCode) {
        Intent intent = new Intent(act, ShopEditActivity.class);
        intent.putExtra("title", titleId);
        intent.putExtra("editType", editType);
        intent.putExtra("oldValue", oldValue);
        intent.putExtra("maxCount", maxCount);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * 获取编辑信息界面的输入值
     *
     * @param resultCode   结果码
     * @param data         返回信息的Intent
     * @param defaultValue 取消时的默认值
     */
    public static final String getEditValueFromResult(int resultCode, Intent data, String defaultValue) {
        // Returns defaultValue for a cancel, no data or no extras. On RESULT_OK with extras it
        // returns the "result" string, which is null if that key is absent.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                return bundle.getString("result");
            }
        }
        return defaultValue;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_edit);
        ButterKnife.bind(this, this);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setMoreImage(R.mipmap.ic_dui);
        mToolbarHelper.setOnClickListener(this);
        initData(getIntent());
    }

    /**
     * 初始化数据
     */
    private void initData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            String oldValue = bundle.getString("oldValue");
            @StringRes int title = bundle.getInt("title");
            // Bundle.getInt yields 0 for a missing key, so a caller that skips maxCount gets no
            // limit.
            int maxCount = bundle.getInt("maxCount");
            int editType = bundle.getInt("editType");

            mEtInput.setInputType(editType);
            // The old value is only a hint, not text, so confirming without typing leaves the
            // field empty and the edit counts as cancelled.
            mEtInput.setHint(oldValue);
            mToolbarHelper.setTitle(title);
            mTextCount = maxCount;

            if (mTextCount > 0) {
                mTvInputCount.setVisibility(View.VISIBLE);
                mTvInputCount.setText(String.valueOf("0/" + mTextCount));
                mEtInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s != null) {
                            int length = s.length();
                            // With a limit of 10, typing 12 characters shows "12/10" in the excess
                            // colour. Deleting back to 10 restores the shortage colour, since a
                            // length equal to the limit still counts as within it.
                            mTvInputCount.setText(String.valueOf(length + "/" + mTextCount));
                            if (length <= mTextCount) {
                                mTvInputCount.setTextColor(App.get().getResources().getColor(R.color.text_count_shortage));
                            } else {
                                mTvInputCount.setTextColor(App.get().getResources().getColor(R.color.text_count_excess));
                            }
                        }
                    }
                });
            } else {
                mTvInputCount.setVisibility(View.INVISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both ids are toolbar views whose clicks reach this listener through mToolbarHelper.
            case R.id.iv_tool_bar_back:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;
            case R.id.iv_tool_bar_more:
                CharSequence input = mEtInput.getText();
                // Over-long input shows a toast and returns without finishing, so the user stays
                // on the screen to shorten it.
                if (input != null && mTextCount > 0 && input.length() > mTextCount) {
                    App.showLongToast(R.string.shop_edit_error_input_count_excess);
                    return;
                }
                // Empty input is reported as RESULT_CANCELED, which makes getEditValueFromResult
                // hand back the caller's default.
                if (TextUtils.isEmpty(input)) {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                } else {
                    Intent data = new Intent();
                    data.putExtra("result", input.toString());
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
        }
    }

}

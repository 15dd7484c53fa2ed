/*
 * Collects a feedback message and an optional image, then sends both through BusinessModel.
 * Tapping the image opens the gallery with request code 272. onActivityResult then turns the
 * chosen content into a file path, compresses and uploads it, and keeps the returned string in
 * mImageUrl for display and submission. Tapping submit checks that the text is not empty and calls
 * feedback with the text and mImageUrl, closing the screen only when the server answers true. The
 * toolbar back icon closes the screen directly.
 */
package com.evvonia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.helper.ToolbarHelper;
import com.evvonia.model.BusinessModel;
import com.evvonia.model.Impl.BusinessModelImp;
import com.evvonia.utils.FileUtil;
import com.evvonia.utils.GalleryAndPhotoUtils;
import com.squareup.picasso.Picasso;

import rx.Subscriber;

public class FeedbackProblemActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.et_feedback_problem)
    EditText mEtContent;
    @BindView(R.id.iv_feedback_upload_img)
    ImageView mIvUpload;
    @BindView(R.id.tv_feedback_submit)
    TextView mTvSubmit;
    /**
     * Stays null until an upload succeeds, so feedback without a picture is sent with a null image
     * argument.
     */
    private String mImageUrl = null;
    private ToolbarHelper mToolbarHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_problem);

        // Must come after setContentView, because the binding looks up the three required views in
        // the inflated layout.
        ButterKnife.bind(this, this);

        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setMoreRightInvisible();
        mToolbarHelper.setOnClickListener(this);
        mToolbarHelper.setTitle(R.string.feedback_problem);

        mIvUpload.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 272 has to match the request code passed to openGallery in onClick; any other result,
        // or a pick that was not completed, is ignored here.
        if(requestCode == 272 && resultCode == Activity.RESULT_OK){
            String filePath = GalleryAndPhotoUtils.getBmpPathFromContent(this, data);
            // An empty path means the picked content could not be resolved to a file, so nothing
            // is uploaded and the user is told.
            if(TextUtils.isEmpty(filePath)){
                App.showLongToast("图片路径不存在,无法上传");
                return;
            }
            FileUtil.compressWithUploadImage(filePath, 70, 1024)
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            App.showLongToast(e.getMessage());
                        }

                        @Override
                        public void onNext(String s) {
                            // The emitted string is treated as the image's address: Picasso loads
                            // it into the upload view, with the same drawable as placeholder and
                            // error image, and it is kept as the image sent with the feedback.
                            Picasso.with(FeedbackProblemActivity.this)
                                    .load(s)
                                    .placeholder(R.mipmap.ic_dianputouxiang)
                                    .error(R.mipmap.ic_dianputouxiang)
                                    .into(mIvUpload);
                            mImageUrl = s;
                            // Disabling the view blocks further gallery picks, so at most one
                            // image is uploaded per visit to this screen.
                            mIvUpload.setEnabled(false);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_feedback_upload_img://上传图片
                GalleryAndPhotoUtils.openGallery(FeedbackProblemActivity.this, "请选择", 272);
                break;
            case R.id.tv_feedback_submit:
                if (isNecessaryInfoCompleted()) {
                    App.showLongToast(R.string.feedback_submitting);
                    // A new model is built on each tap. The screen closes only when the answer is
                    // true; on false or an error a toast is shown and the user can edit and submit
                    // again.
                    BusinessModel apiModel = new BusinessModelImp();
                    String content = mEtContent.getText().toString();
                    apiModel.feedback(content, mImageUrl)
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
                                    if (aBoolean) {
                                        App.showLongToast(R.string.feedback_successs);
                                        FeedbackProblemActivity.this.finish();
                                    } else {
                                        App.showLongToast(R.string.feedback_fail);
                                    }
                                }
                            });
                } else {
                    App.showLongToast(R.string.feedback_error_not_complete_content);
                }
                break;
            //退出反馈页面
            case R.id.iv_tool_bar_back:
                FeedbackProblemActivity.this.finish();
                break;
        }
    }
    /**
     * Only null or zero length counts as missing, so text made only of spaces still passes this
     * check.
     */
    private boolean isNecessaryInfoCompleted() {
        CharSequence content = mEtContent.getText();
        return !TextUtils.isEmpty(content) ? true : false;
    }
}

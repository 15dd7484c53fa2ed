/*
 * Fills FeedbackProblemActivity's three bound view fields from the given source and clears them
 * again on unbind, so the activity stops holding its views.
 */
package com.evvonia.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

public class FeedbackProblemActivity_ViewBinding<T extends FeedbackProblemActivity>
    implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: a missing id or a view of the wrong type fails here instead of
   * leaving a null field.
   */
  public FeedbackProblemActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mEtContent = finder.findRequiredViewAsType(source, R.id.et_feedback_problem, "field 'mEtContent'", EditText.class);
    target.mIvUpload = finder.findRequiredViewAsType(source, R.id.iv_feedback_upload_img, "field 'mIvUpload'", ImageView.class);
    target.mTvSubmit = finder.findRequiredViewAsType(source, R.id.tv_feedback_submit, "field 'mTvSubmit'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // The target is set to null at the end of unbind, so a second call throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtContent = null;
    target.mIvUpload = null;
    target.mTvSubmit = null;

    this.target = null;
  }
}

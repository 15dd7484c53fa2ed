/*
 * Fills RecommendActivity's six TextView fields from the view tree and clears them again. The
 * constructor looks each ID up in source through the finder, which fails when a view is missing or
 * has another type; the quoted field name is used in that error message. unbind sets the same
 * fields to null and then drops its target, so a second call throws IllegalStateException.
 */
package com.evvonia.activity;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evvonia.R;

@SuppressWarnings("unchecked")
public class RecommendActivity_ViewBinding<T extends RecommendActivity> implements Unbinder {
  protected T target;

  public RecommendActivity_ViewBinding(T target, Finder finder, Object source) {
    // The target is kept so that unbind can reach the same fields later.
    this.target = target;

    target.mTvRuleOne = finder.findRequiredViewAsType(source, R.id.tv_recommend_content_1, "field 'mTvRuleOne'", TextView.class);
    target.mTvRuleTwo = finder.findRequiredViewAsType(source, R.id.tv_recommend_content_2, "field 'mTvRuleTwo'", TextView.class);
    target.mTvRuleThree = finder.findRequiredViewAsType(source, R.id.tv_recommend_content_3, "field 'mTvRuleThree'", TextView.class);
    target.mTvRuleFour = finder.findRequiredViewAsType(source, R.id.tv_recommend_content_4, "field 'mTvRuleFour'", TextView.class);
    target.mTvInvitedCount = finder.findRequiredViewAsType(source, R.id.tv_recommend_invited_counts, "field 'mTvInvitedCount'", TextView.class);
    target.mTvInvited = finder.findRequiredViewAsType(source, R.id.tv_recommend_immediately_invite, "field 'mTvInvited'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvRuleOne = null;
    target.mTvRuleTwo = null;
    target.mTvRuleThree = null;
    target.mTvRuleFour = null;
    target.mTvInvitedCount = null;
    target.mTvInvited = null;

    this.target = null;
  }
}

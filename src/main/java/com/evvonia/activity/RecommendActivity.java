/*
 * Shows the referral-reward screen. onCreate inflates the layout, binds the views, sets up the
 * toolbar, then fills the four rule texts and wires the invite button. A single onClick handles
 * three cases: toolbar back, the invite button that opens the ShareSDK one-key share panel, and a
 * copy-link action that puts text on the clipboard and closes the bottom sheet dialog. The steps
 * in onCreate must keep their order, because the TextViews used by initData stay null until
 * ButterKnife.bind has run against the inflated layout.
 */
package com.evvonia.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.helper.ToolbarHelper;
import com.evvonia.utils.CommonUtil;
import com.evvonia.view.StrongBottomSheetDialog;

/**
 * 推荐有奖Activity
 */

public class RecommendActivity extends BaseActivity implements View.OnClickListener {
    private ToolbarHelper mToolbarHelper;
    /**
     * Bottom sheet dialog created in onCreate; the copy-link branch of onClick dismisses it only
     * after a successful copy.
     */
    private StrongBottomSheetDialog mBottomDialog;

    @BindView(R.id.tv_recommend_content_1)
    TextView mTvRuleOne;
    @BindView(R.id.tv_recommend_content_2)
    TextView mTvRuleTwo;
    @BindView(R.id.tv_recommend_content_3)
    TextView mTvRuleThree;
    @BindView(R.id.tv_recommend_content_4)
    TextView mTvRuleFour;
    @BindView(R.id.tv_recommend_invited_counts)
    TextView mTvInvitedCount;
    @BindView(R.id.tv_recommend_immediately_invite)
    TextView mTvInvited;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommended_awards);
        ShareSDK.initSDK(this);
        // Binding must come after setContentView, because it looks the views up in the inflated
        // layout, and before initData, which writes to the bound fields.
        ButterKnife.bind(this, this);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setMoreRightInvisible();
        // The activity is the toolbar's click listener, so taps on the toolbar back icon reach
        // onClick as R.id.iv_tool_bar_back.
        mToolbarHelper.setOnClickListener(this);
        mToolbarHelper.setTitle(R.string.title_recommend);
        mBottomDialog = new StrongBottomSheetDialog(this);
        initData();
        initEvents();
    }

    private void initData() {
        String ruleOne=App.get().getString(R.string.activity_rule_content_1);
        String ruleTwo=App.get().getString(R.string.activity_rule_content_2);
        String ruleThree=App.get().getString(R.string.activity_rule_content_3);
        String ruleFour=App.get().getString(R.string.activity_rule_content_4);
        // Html.fromHtml turns any HTML tags in the rule resources into styling instead of showing
        // them as literal text.
        mTvRuleOne.setText(Html.fromHtml(ruleOne));
        mTvRuleTwo.setText(Html.fromHtml(ruleTwo));
        mTvRuleThree.setText(Html.fromHtml(ruleThree));
        mTvRuleFour.setText(Html.fromHtml(ruleFour));
    }

    private void initEvents(){
        mTvInvited.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //复制渠道链接
            case R.id.tv_recommend_channel_link:
               String channelLink="这是一个复制的链接";
                // The toast and the dismissal happen only when copyToClipBoard returns true; on
                // false the dialog stays open and no message is shown.
                if(CommonUtil.copyToClipBoard(this,channelLink)){
                    App.showShortToast(R.string.recommend_copy_link_success);
                    mBottomDialog.dismiss();
                }
                break;
            case R.id.iv_tool_bar_back:
                finish();
                break;

            case R.id.tv_recommend_immediately_invite:
                showShare();
                break;
            default:
                break;
        }
    }


    private void showShare() {
        ShareSDK.initSDK(this);
        // A new OnekeyShare is built on every tap, so each share panel starts from the fixed
        // title, text, image and links set below.
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle("示例进销会员管理");
        // 标题的网络链接
        oks.setTitleUrl("http://erp.example/login.html");
        // 分享文本
        oks.setText("送你的新人大礼包，戳我领！");
        // 分享网络图片
        oks.setImageUrl("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1492163519952&di=49004fc2d703d9a5d0f164f6b128ca03&imgtype=0&src=http%3A%2F%2Fwww.lgstatic.com%2Fthumbnail_300x300%2Fimage1%2FM00%2F19%2FE7%2FCgo8PFUadZCAIhb_AABQJXN8Ymw381.png");
        // 分享链接
        oks.setUrl("http://sharesdk.cn");
        // 对这条分享的评论
        oks.setComment("我是测试评论文本");
        // 分享此内容的网站
        oks.setSiteUrl("http://erp.example/login.html");
        // 启动分享GUI
        oks.show(this);
    }
}

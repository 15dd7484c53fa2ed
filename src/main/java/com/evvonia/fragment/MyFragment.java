/*
 * Builds the shop owner's profile tab. After the layout is inflated and ButterKnife binds the
 * views, it wires click handling, hides the forum row and subscribes to the cached BusinessInfo
 * from Credential. Each emitted BusinessInfo is stored in businessInfos and rendered by setData
 * into the logo, name, phone and version views. Row clicks open other activities: the
 * system-settings row forwards the stored businessInfos, and the profile row is started for a
 * result so onActivityResult can refresh the shown name. Logout clears the credential, persists
 * the cleared state and restarts at the login screen in a fresh task.
 */
package com.evvonia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.App;
import com.evvonia.BaseFragment;
import com.evvonia.Credential;
import com.evvonia.PrefsKeeper;
import com.evvonia.R;
import com.evvonia.activity.FeedbackProblemActivity;
import com.evvonia.activity.LoginActivity;
import com.evvonia.activity.MobileMicroShopActivity;
import com.evvonia.activity.MyShopActivity;
import com.evvonia.activity.PrintSettingActivity;
import com.evvonia.activity.RecommendActivity;
import com.evvonia.activity.SystemSettingsActivity;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.utils.FileUtil;
import com.evvonia.utils.PrefUtils;
import com.evvonia.view.ReboundScrollView;
import com.squareup.picasso.Picasso;

import rx.Subscriber;

/**
 * Acts as its own click listener, so the single onClick switch on view id serves every row
 * registered in initEvents.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.re_scrolllview)
    ReboundScrollView mRe_scrolllview;
    @BindView(R.id.tv_my_name)
    TextView mTvShopkeeperName;//店主名字
    /**
     * Shows the account's sv_versionname value, written by setData.
     */
    @BindView(R.id.tv_coupon)
    TextView mCoupon;//优惠劵
    @BindView(R.id.tv_my_tel)
    TextView mTvTelephone;//电话
    @BindView(R.id.iv_commodity)
    ImageView mIvShop; //门店商图像
    @BindView(R.id.tv_title_top)
    TextView mTvTitle; //标题
    @BindView(R.id.rl_my_infos)
    RelativeLayout mRlMyInfo;//我的资料条目
    @BindView(R.id.rl_mobile_micro_shop)
    RelativeLayout mRlMobileMicroShop; //手机微小店条目
    @BindView(R.id.rl_recommended_to_friend)
    RelativeLayout mRlRecommendToFriend; //推荐给好友条目
    @BindView(R.id.rl_help_center)
    RelativeLayout mRlHelpCenter; //帮助中心条目
    @BindView(R.id.rl_feedback_problem)
    RelativeLayout mRlFeedbackProblem; //反馈问题条目
    @BindView(R.id.rl_open_shop_forum)
    RelativeLayout mRlOpenShopForum; //开店论坛条目
    @BindView(R.id.rl_system_setting)
    RelativeLayout mRlSystemSetting; //系统设置条目
    @BindView(R.id.tv_my_logout)
    TextView mTvLogout; //退出登陆条目
    @BindView(R.id.rl_setting_print)
    RelativeLayout mPrintSetting;

    /**
     * Last BusinessInfo emitted by the Credential cache. It stays null until onNext runs, and
     * while null the settings row opens without the "infos" extra.
     */
    private BusinessInfo businessInfos; //店主资料。

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(R.layout.fragment_my, container, inflater);
        // Binding must come before anything touches an m* view field, because the title,
        // initEvents and initData below all dereference them.
        ButterKnife.bind(this, view);
        mTvTitle.setText(R.string.title_my_fragment);
        initEvents();
        initData();
        return view;
    }

    //添加监听
    private void initEvents() {
        mRlMyInfo.setOnClickListener(this);
        mRlMobileMicroShop.setOnClickListener(this);
        mRlRecommendToFriend.setOnClickListener(this);
        mRlHelpCenter.setOnClickListener(this);
        mRlFeedbackProblem.setOnClickListener(this);
        mRlOpenShopForum.setOnClickListener(this);
        mRlSystemSetting.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        mPrintSetting.setOnClickListener(this);
    }

    private void initData() {
        // The forum row is hidden on every view creation, whatever data later arrives.
        mRlOpenShopForum.setVisibility(View.GONE);
        //获取用户名
        PrefUtils.getInstance(getActivity()).getString("login_username");
        // Only onError and onNext react. An error shows a long login-timeout toast and leaves the
        // views as inflated; each emitted value is stored and rendered; completion does nothing.
        Credential.sharedInstance().cachedInfo().subscribe(new Subscriber<BusinessInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                App.showLongToast("登录超时，请重新登录！");
            }

            @Override
            public void onNext(BusinessInfo businessInfo) {
                // Stored before rendering so a later system-settings click can forward this same
                // object.
                businessInfos = businessInfo;
                setData(businessInfo);
            }
        });
    }

    private void setData(BusinessInfo businessInfo) {
        // A null info leaves every view as the layout defined it.
        if (businessInfo != null) {
            // A null or empty logo value skips image loading and keeps the layout's image. A
            // non-empty value that starts with neither "/U" nor "http" is ignored as well.
            if (!TextUtils.isEmpty(businessInfo.sv_us_logo)) { //如果头像地址不为空
                //如果返回的是本地头像地址 则将服务器的根地址与头像的相对地址合并
                if (businessInfo.sv_us_logo.startsWith("/U")) {
                    // A value starting with "/U" is turned into a full URL by
                    // FileUtil.getImage2Url before loading. The shop placeholder shows while
                    // loading and again on failure.
                    Picasso.with(App.get()).load(FileUtil.getImage2Url(businessInfo.sv_us_logo))
                            .placeholder(R.mipmap.ic_dianputouxiang)
                            .error(R.mipmap.ic_dianputouxiang)
                            .into(mIvShop);
                    //如果返回的是网络地址，则用Picasso自带下载方式下载图片
                } else if (businessInfo.sv_us_logo.startsWith("http")) {
                    // Absolute http or https URLs go to Picasso unchanged, with the same
                    // placeholder and error image.
                    Picasso.with(App.get()).load(businessInfo.sv_us_logo)
                            .placeholder(R.mipmap.ic_dianputouxiang)
                            .error(R.mipmap.ic_dianputouxiang)
                            .into(mIvShop);
                }
            }
            // The text fields are set even when the logo branch was skipped. A null field leaves
            // the TextView empty.
            mTvShopkeeperName.setText(businessInfo.sv_ul_name);
            mTvTelephone.setText(businessInfo.sv_ul_mobile);
            mCoupon.setText(businessInfo.sv_versionname);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. An id with no case falls through the switch and
        // nothing happens.
        switch (v.getId()) {
            //我的资料
            case R.id.rl_my_infos:
                // Request code 2 is the value onActivityResult checks to pick up the edited name.
                startActivityForResult(new Intent(getActivity(), MyShopActivity.class), 2);
                break;
            //手机微小店
            case R.id.rl_mobile_micro_shop:
                startActivity(new Intent(getActivity(), MobileMicroShopActivity.class));
                break;
            //推荐给好友
            case R.id.rl_recommended_to_friend:
                startActivity(new Intent(getActivity(), RecommendActivity.class));
                break;
            //反馈问题
            case R.id.rl_feedback_problem:
                startActivity(new Intent(getActivity(), FeedbackProblemActivity.class));
                break;
            case R.id.rl_setting_print:
                Intent intent = new Intent(new Intent(getActivity(), PrintSettingActivity.class));
                startActivity(intent);
                break;
            //系统设置
            case R.id.rl_system_setting:
                Intent settings = new Intent(getActivity(), SystemSettingsActivity.class);
                // The extra is attached only after cached info has arrived; otherwise the settings
                // screen receives no "infos" key.
                if (businessInfos != null)
                    settings.putExtra("infos", businessInfos);
                startActivity(settings);
                break;
            //退出登陆
            case R.id.tv_my_logout:
                // Clearing the shared Credential and then writing it through PrefsKeeper makes the
                // persisted copy match the cleared in-memory one.
                Credential.sharedInstance().clear();
                PrefsKeeper.write(App.get(), Credential.sharedInstance());
                // The operator permissions of this login go too, so the next login starts clean.
                App.get().getSharedPreferences("control", Context.MODE_PRIVATE).edit().clear().commit();
                Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK combined with CLEAR_TASK finishes every activity in the current task,
                // so Back on the login screen cannot return here.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the profile screen started with code 2 is handled. Data is read
        // without a null check, so that screen must return an Intent carrying "businessInfos".
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            //拿到返回的用户实体类名字，并且设置主页姓名名字
            BusinessInfo businessInfos = data.getParcelableExtra("businessInfos");
            // Only the name view is refreshed. The local variable shadows the field, so the stored
            // businessInfos is not replaced here.
            mTvShopkeeperName.setText(businessInfos.sv_ul_name);
        }
    }
}

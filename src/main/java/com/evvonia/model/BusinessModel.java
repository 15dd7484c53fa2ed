package com.evvonia.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evvonia.api.HTTPResult;
import com.evvonia.bean.business.AppVersion;
import com.evvonia.bean.business.BusinessIndex;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.business.BusinessLogin;
import com.evvonia.bean.business.PayBean;
import com.evvonia.bean.business.UserModuleConfigBean;

import java.util.Map;

import retrofit2.http.Query;

import rx.Observable;

/**
 * Account and business calls; every result is an Observable.
 */
public interface BusinessModel {
    /**
     * 重新发送验证码
     *
     * @param phone 用户手机号
     */
    Observable<Boolean> ResendVerificationCode(@NonNull String phone);

    /**
     * Checks a code against the phone number it was sent to.
     */
    Observable<Boolean> checkOutVerifyCode(@NonNull String phone, @NonNull String verfyCode);

    /**
     * 意见反馈
     *
     * @param phone
     * @param content
     */
    Observable<Boolean> feedback(@NonNull String phone, @Nullable String content);

    /**
     * main page index
     *
     * @return
     */
    Observable<BusinessIndex> getHomeIndex();

    /**
     * 获取微信风格个人功能模块
     * @return
     */
    Observable<HTTPResult> getUserModuleConfig();

    /**
     * 通过传入的个模块获取相应的详细功能
     * @param code
     * @return
     */
    Observable<UserModuleConfigBean> getUserModuleConfigDetail(@Query("code") @NonNull String code);

    /**
     * 用户信息
     *
     * @param businessId 商家id
     */
    Observable<BusinessInfo> getUserInfo(@NonNull String businessId);

    /**
     * 登录
     *
     * @param loginfo
     */
    Observable<BusinessLogin> login(@NonNull Map<String, Object> loginfo);

    /**
     * 调用该接口获取当前商家本月已缴纳的金额以及可支持免费小票、语音播报、小票、安伏额度（总共）
     *
     * @return
     */
    Observable<PayBean> paymentUseCheck();

    /**
     * 注册
     *
     * @param username
     * @param password
     * @param verifyCode
     * @param inviteCode
     */
    Observable<Boolean> register(@NonNull String username, @NonNull String password
        , @NonNull String verifyCode, @NonNull String inviteCode);

    /**
     * 找回密码
     *
     * @param password
     * @param confirmPassword
     * @param verifyCode
     */
    Observable<Boolean> retrieve(@NonNull String password, @NonNull String confirmPassword, @NonNull String verifyCode);

    /**
     * 发送验证码
     *
     * @param phone 用户手机号
     */
    Observable<Boolean> sendVerifyCode(@NonNull String phone);

    /**
     * 检查版本更新
     */
    Observable<AppVersion> checkVersion(@NonNull int versionCode, @NonNull String platform, @NonNull String channel, @NonNull String vendId);

    /**
     * 修改密码
     *
     * @param oldPassword     旧密码
     * @param newPassword     新密码
     * @param confirmPassword 确认密码
     * @return
     */
    Observable<Boolean> modifypsw(@NonNull String oldPassword, @NonNull String newPassword, @NonNull String confirmPassword);

    /**
     * 修改用户资料
     *
     * @return
     */
    Observable<Boolean> modifyBusiness(@NonNull BusinessInfo businessInfoWrapper);
}

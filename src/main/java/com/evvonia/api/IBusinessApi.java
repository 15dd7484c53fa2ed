/*
 * Retrofit endpoints for merchant account tasks: login, registration, version check, user info and
 * configuration, feedback, password change and reset, and SMS verification codes. Most calls take
 * the key as a query parameter; checkVersion, loginBusiness, registerBusiness, sendVerifyCode,
 * checkOutCode, ResendVerificationCode and RetrievePasswordWithCode take none. Map bodies are
 * serialized from the entries given.
 */
package com.evvonia.api;

import android.support.annotation.NonNull;

import com.evvonia.bean.business.AppVersion;
import com.evvonia.bean.business.BusinessConfig;
import com.evvonia.bean.business.BusinessIndex;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.business.BusinessLogin;
import com.evvonia.bean.business.PayBean;
import com.evvonia.bean.business.UserModuleConfigBean;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface IBusinessApi {

    @POST("UserFeedback")
    Observable<HTTPResult<Object>> feedback(@Query("key") @NonNull String key,
                                            @Body Map<String, Object> obj);


    /***检查版本**/
    @POST("api/Login/CheckVersion")
    Observable<HTTPResult<AppVersion>> checkVersion(
            @Body AppVersion obj);

    @POST("api/Login/UserLogin") //登陆
    Observable<HTTPResult<BusinessLogin>> loginBusiness(
            @Body Map<String, Object> obj);

    @POST("api/login/UserRegister")
    Observable<HTTPResult<String>> registerBusiness(
            @Body @NonNull Map<String, Object> obj);

    /**
     * The leading slash makes Retrofit resolve this path from the host root instead of under any
     * path in the base URL; the same holds for /System/ChangePwd.
     */
    @PUT("/System/0")
    Observable<HTTPResult<String>> modifyBusiness(
            @Query("key") @NonNull String key,
            @Body @NonNull Map<String, Object> obj);

    @GET("api/user/getUserconfig")
    Observable<HTTPResult<BusinessConfig>> getUserConfig(
            @Query("key") @NonNull String key);

    @GET("system/index")
    Observable<HTTPResult<BusinessIndex>> getIndex(
            @Query("key") @NonNull String key);

    @GET("system/GetUserinfo")
    Observable<HTTPResult<BusinessInfo>> getUserInfo(
            @Query("key") @NonNull String key);

    @GET("api/Payment/PaymentUseCheck")
    Observable<HTTPResult<PayBean>> paymentUseCheck(
            @Query("key") @NonNull String key);

    @FormUrlEncoded
    @POST("/System/ChangePwd")
    Observable<HTTPResult<String>> changePwd(
            @Field("oldPassword") @NonNull String oldPassword,
            @Field("newPassword") @NonNull String newPassword,
            @Query("account") @NonNull String account,
            @Query("key") @NonNull String key);

    @POST("System/ResendVerificationCode")
    Observable<HTTPResult<String>> ResendVerificationCode(
            @Query("moble") @NonNull String moble);

    /**
     * The new password goes in the form body, while the phone number and the code go in the URL.
     */
    @FormUrlEncoded
    @POST("System/RetrievePasswordWithCode")
    Observable<HTTPResult<String>> RetrievePasswordWithCode(
            @Query("moble") @NonNull String moble,
            @Field("password") @NonNull String password,
            @Query("code") @NonNull String code);

    /**
     * Returns an untyped HTTPResult, so the caller must cast its payload; the detail call below
     * returns a typed UserModuleConfigBean.
     */
    @GET("api/HardwareStore/GetUserModuleConfig")
    Observable<HTTPResult> getUserModuleConfig(
            @Query("key") @NonNull String key);

    @GET("api/HardwareStore/GetUserModuleConfigDetail")
    Observable<HTTPResult<UserModuleConfigBean>> getUserModuleConfigDetail(
            @Query("key") @NonNull String key,
            @Query("code") @NonNull String code);

    @POST("api/login/Sendsmsreg")
    Observable<HTTPResult<String>> sendVerifyCode(
            @Body @NonNull Map<String, Object> obj);

    @POST("api/login/checkoutCode")
    Observable<HTTPResult<String>> checkOutCode(@Query("code") @NonNull String code, @Query("moble") @NonNull String moble);
}

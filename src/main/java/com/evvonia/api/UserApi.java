/*
 * Declares the shop-account requests: home index and account info are fetched by key from a fixed
 * absolute host, while login and registration post a parameter map to paths under the client's
 * base URL.
 */
package com.evvonia.api;

import com.evvonia.bean.business.BusinessIndex;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.business.BusinessLogin;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface UserApi {

    /**
     * A full URL here overrides the Retrofit base URL, so this request ignores the host the client
     * was built with.
     */
    @GET("http://api.shop.example/system/index")
    Observable<HTTPResult<BusinessIndex>> homeIndex(@Query("key") String key);

    /**
     * Uses the same fixed host as homeIndex, so a host change must update both.
     */
    @GET("http://api.shop.example/system/GetUserInfo")
    Observable<HTTPResult<BusinessInfo>> getUserInfo(@Query("key") String key);

    /**
     * 用户登录
     * @param params
     * @return
     */
    @POST("api/Login/UserLogin")
    Observable<HTTPResult<BusinessLogin>> login(@Body Map<String, Object> params);

    /**
     * 用户注册
     * @param body
     * @return
     */
    @POST("api/login/UserRegister")
    Observable<HTTPResult> register(@Body Map<String, Object> body);
}

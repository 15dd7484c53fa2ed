package com.evvonia.api;

import android.support.annotation.NonNull;

import com.evvonia.bean.user.MeterInfo;
import com.evvonia.bean.user.User;
import com.evvonia.bean.user.UserFilter;
import com.evvonia.bean.user.UserList;
import com.evvonia.bean.user.UserStatisticsInfo;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Description: 会员接口
 */
public interface IUserApi {

    /**
     * 统计分会员人数
     *
     * @param key
     * @return
     */
    @GET("api/user/GetUser_Coutnt")
    Observable<HTTPResult<UserStatisticsInfo>> countUsers(@Query("key") @NonNull String key);


    /**
     * 按筛选条件获取会员列表
     *
     * @param params 筛选参数
     * @return
     */
    @GET("api/user/GetUserListByFilters")
    Observable<HTTPResult<List<User>>> getUserListByFilters(@QueryMap Map<String, Object> params);


    /**
     * 获取会员列表（全市场和我的会员）
     *
     * @param params 必须参数  type 1.所有会员 2.我的会员
     * @return
     */
    @GET("api/user")
    Observable<HTTPResult<List<User>>> listUsers(@QueryMap @NonNull Map<String, Object> params);

    /**
     * 添加会员
     *
     * @param key      java.lang.String	必须参数	商家登录店铺KEY
     * @param userInfo 会员参数
     * @return Observable
     */
    @POST("api/User/{key}")
    Observable<HTTPResult> addUser(@Path("key") @NonNull String key, @Body @NonNull Map<String, Object> userInfo);

    /**
     * 查询会员详情
     *
     * @param id  会员id
     * @param key java.lang.String	必须参数	商家登录店铺KEY
     * @return Observable
     */
    @GET("api/User/{id}")
    Observable<HTTPResult<User>> getUser(@Path("id") @NonNull String id, @Query("key") @NonNull String key);

    /**
     * 2.12删除会员
     *
     * @param key      java.lang.String		必须参数	APP登录key
     * @param userId   java.lang.String		必须参数	用户ID
     * @param memberId java.lang.String		必须参数	删除的会员ID
     * @return Observable
     */
    @POST("api/User/DeleteMember")
    Observable<HTTPResult<String>> deleteUser(@Query("key") @NonNull String key, @Query("userId") @NonNull String userId,
                                              @Query("memberId") @NonNull String memberId);

    /**
     * 修改会员
     *
     * @param key      java.lang.String		必须参数	商家登录店铺KEY
     * @param userInfo 会员信息
     * @return Observable
     */
    @PUT("api/User/{key}")
    Observable<HTTPResult<String>> modifyUser(@Path("key") @NonNull String key, @Body @NonNull Map<String, Object> userInfo);


    /**
     * 获取会员计次卡
     *
     * @param id  java.lang.String	  必须参数	会员id
     * @param key java.lang.String      必须参数  店铺key
     * @return Observable
     */
    @GET("ACharge")
    Observable<HTTPResult<List<MeterInfo>>> getMemberMeterCard(@Query("key") @NonNull String key, @Query("id") @NonNull String id);


    /**
     * 获取店铺下会员筛选性别及年龄阶段
     *
     * @param key java.lang.String	必须参数	店铺key
     * @return
     */
    @GET("api/user/GetMemeberFilters")
    Observable<HTTPResult<UserFilter>> getUserFilters(@Query("key") @NonNull String key);


    /**
     * 3.4发送短信
     *
     * @param params 短信参数
     * @return
     */
    @POST("http://203.0.113.10:81/api/user/SendSms")
    Observable<HTTPResult<String>> sendSms(@Body @NonNull Map<String, Object> params);

    /**
     * 获取会员列表
     *
     * @param params 查询参数
     * @return
     */
    @GET("api/user/GetMemberList")
    Observable<HTTPResult<UserList>> getMemberList(@QueryMap @NonNull Map<String, Object> params);


}

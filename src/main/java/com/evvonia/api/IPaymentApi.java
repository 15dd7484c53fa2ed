package com.evvonia.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evvonia.bean.payment.PaymentCategories;
import com.evvonia.bean.payment.PaymentInfos;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 支出相关接口
 */
public interface IPaymentApi {


    /**
     * 添加支出项
     *
     * @param key        shopkey
     * @param recordInfo 支出记录
     * @return
     */
    @POST("api/Payment/AddPaymentInfo")
    Observable<HTTPResult> addPaymentInfo(@Query("key") @NonNull String key, @Body PaymentInfos recordInfo);

    /**
     * 添加支出类型
     *
     * @param key               shopkey
     * @param paymentCategories 支出类型
     * @return
     */
    @POST("api/Payment/AddPaymentCategory")
    Observable<HTTPResult> addPaymentCategory(@Query("key") @NonNull String key, @Body PaymentCategories paymentCategories);

    /**
     * 更新支出内容
     *
     * @param key         shopkey
     * @param paymentInfo 支出记录详情
     * @return
     */
    @POST("api/Payment/UpdatePaymentInfo")
    Observable<HTTPResult> updatePaymentInfo(@Query("key") @NonNull String key, @Body PaymentInfos paymentInfo);


    /**
     * 获取支出详情列表
     *
     * @param key
     * @param startDate
     * @param endDate
     * @return
     */
    @GET("api/Payment/GetPaymentInfos")
    Observable<HTTPResult<List<PaymentInfos>>> getPaymentInfos(@Query("key") @NonNull String key,
                                                               @Nullable @Query("beginDate") String startDate,
                                                               @Nullable @Query("endDate") String endDate);


    /**
     * 获取支出详情
     *
     * @param key
     * @param startDate
     * @param endDate
     * @param page
     * @param pageize
     * @return
     */
    @GET("api/Payment/GetPaymentInfos")
    Observable<HTTPResult<List<PaymentInfos>>> getPaymentInfos2(@Query("key") @NonNull String key,
                                                                 @Nullable @Query("beginDate") String startDate,
                                                                 @Nullable @Query("endDate") String endDate,
                                                                 @Nullable @Query("page") int page,
                                                                 @Nullable @Query("pagesize") int pageize);

    /**
     * 删除支出类型
     *
     * @param key
     * @param typeId
     * @return
     */
    @DELETE("api/Payment/DelPaymentCategory")
    Observable<HTTPResult> delPaymentCategory(@Query("key") @NonNull String key, @Query("categoryId") @NonNull String typeId);

    /**
     * 获取支出类型信息
     *
     * @param key
     * @return
     */
    @GET("api/Payment/GetPaymentGategories")
    Observable<HTTPResult<List<PaymentCategories>>> getPaymentGategories(@Query("key") @NonNull String key, @Query("catetoryId") int typeId);


    /**
     * 删除支出内容
     *
     * @param key APPkey
     * @param id  记录id
     * @return
     */
    @DELETE("api/Payment/DelPaymentInfo")
    Observable<HTTPResult> delPaymentInfo(@Query("key") @NonNull String key, @Query("id") @NonNull int id);

}

/*
 * Retrofit endpoints for order numbers, order submission, stocking submission and held orders
 * named guadan, each returning an RxJava Observable of HTTPResult. Every call passes the key as a
 * query parameter, and each body is serialized from the object given.
 */
package com.evvonia.api;

import android.support.annotation.NonNull;

import com.evvonia.bean.trade.GuadanInfos;
import com.evvonia.bean.trade.GuadanList;
import com.evvonia.bean.trade.ResultGuadanSubmit;
import com.evvonia.bean.trade.ResultOrderSubmit;
import com.evvonia.bean.trade.SettleBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface IBillApi {

    @GET("System/GetUserPage")
    Observable<HTTPResult<SettleBean>> getOrderNumber(@Query("key") @NonNull String key);

    @POST("api/PayMent")
    Observable<HTTPResult<ResultOrderSubmit>> scanBarSubmitOrder(
            @Body ResultOrderSubmit orderSubmit,
            @Query("key") @NonNull String key);

    /**
     * 提交订单
     */
    @POST("order")
    Observable<HTTPResult<ResultOrderSubmit>> submitOrder(
            @Body ResultOrderSubmit orderSubmit,
            @Query("key") @NonNull String key);


    /**
     * submitGuadan and submitStocking send the same ResultGuadanSubmit body type to different
     * paths and return an untyped HTTPResult.
     */
    @POST("order/Post_guadan")
    Observable<HTTPResult> submitGuadan(
            @Query("key") @NonNull String key,
            @Body ResultGuadanSubmit guadanSubmit);

    @POST("api/Supplier")
    Observable<HTTPResult> submitStocking(
            @Query("key") @NonNull String key,
            @Body ResultGuadanSubmit guadanSubmit);

    @GET("order/Getguandan")
    Observable<HTTPResult<List<GuadanList>>> listGuadans(
            @Query("key") @NonNull String key );

    /**
     * Deletion sends the order id as a query parameter and has no body.
     */
    @DELETE("order")
    Observable<HTTPResult<Boolean>> deleteGuadan(
            @Query("key") @NonNull String key,
            @Query("order_id") @NonNull String orderId );

    @GET("order/GetGuanList")
    Observable<HTTPResult<List<GuadanInfos>>> getGuadanDetail(
            @Query("key") @NonNull String key,
            @Query("order_id") @NonNull String orderId);
}

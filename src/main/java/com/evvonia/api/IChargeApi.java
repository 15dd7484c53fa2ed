package com.evvonia.api;

import android.support.annotation.NonNull;

import com.evvonia.bean.recharge.BusinessRechargeRecord;
import com.evvonia.bean.recharge.SaleRecord;
import com.evvonia.bean.recharge.SaleRecord2;
import com.evvonia.bean.recharge.SumtopUp;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Description: 充值接口
 */
public interface IChargeApi {

    /**
     * 用户充值
     *
     * @param key    java.lang.String	必须参数店铺key
     * @param params java.lang.String	必须参数RechargeRequest这个类里面的属性
     * @return
     */
    @POST("rechargeable/AppRecharge")
    Observable<HTTPResult<String>> recharge(@Query("key") @NonNull String key, @Body @NonNull Map<String, Object> params);

    /**
     * 充值
     *
     * @param key    java.lang.String	必须参数店铺key
     * @param params java.lang.String	必须参数RechargeRecord这个类里面的属性
     * @return
     */
    @POST("rechargeable")
    Observable<HTTPResult<String>> rechargeoffline(@Query("key") @NonNull String key, @Body @NonNull Map<String, Object> params);

    /**
     * 查询会员充值订单
     *
     * @param key 店铺key
     * @param id  订单号
     * @return
     */
    @GET("rechargeable/QueryMemberRechargeOrder")
    Observable<HTTPResult> queryMemberRechargeOrder(@Query("key") @NonNull String key, @Query("orderNumber") @NonNull String id);

    /**
     * 撤销充值
     *
     * @param id                 充值记录的id
     * @param key java.lang.String	必须参数	APPkey
     * @return
     */
    @FormUrlEncoded
    @POST("POST_cancelto_up")
    Observable<Object> cancelRecharge(@Field("id") @NonNull String id, @Field("key") @NonNull String key);

    /**
     * 退货
     *
     * @param key    java.lang.String	必须参数key
     * @param params java.lang.String	必须参数salesId、ids、returnQuantities
     * @return JaseModel
     */
    @POST("intelligent/returensales")
    Observable<HTTPResult> returnProduct(@Query("key") @NonNull String key, @Body @NonNull Map<String, Object> params);

    /**
     * 查询用户充值记录
     *
     * @param id    用户ID 非必传
     * @param key   APP key
     * @param page  页号
     * @param type  退款（3）或充值（2）不传全部
     * @return
     */
    @GET("rechargeable")
    Observable<Object> queryUserRechargeRecord(@Query("id") String id, @Query("key") String key, @Query("page") int page, @Query("type")Integer type);

    /**
     * 1.12查询会员充值消费记录
     *
     * @param params 必须参数
     * @return
     */
    @GET("intelligent")
    Observable<HTTPResult<List<SaleRecord>>> listSoldRecord(@QueryMap @NonNull Map<String, Object> params);

    @GET("intelligent/GetSalesListCount")
    Observable<HTTPResult<List<Float>>> listSordRecord_2(@QueryMap @NonNull Map<String, Object> params);

    /**
     * 1.10.获取商家一段时间内的会员充值金额(当日凌晨定时从数据缓存中拉取数据)
     *
     * @param params 必填参数
     * @return
     */
    @GET("intelligent")
    Observable<HTTPResult<List<BusinessRechargeRecord>>> queryBusinessRechargeRecord(@QueryMap @NonNull Map<String, Object> params);


    /**
     * 1.11	获取商家充值金额统计数据（当日凌晨定时从缓存中获取数据）
     *
     * @param params
     * @return
     */
    @GET("intelligent/getSumtop_up")
    Observable<HTTPResult<SumtopUp>> sumBusinessRecharge(@QueryMap @NonNull Map<String, Object> params);

    @GET("intelligent/GetProductOrderList ")
    Observable<HTTPResult<SaleRecord2>> getProductOrderList(@QueryMap @NonNull Map<String, Object> params);


    @GET("api/user/GetSalesListByFilters")
    Observable<HTTPResult<SaleRecord2>> getSalesListByFilters(@QueryMap Map<String, Object> params);
}

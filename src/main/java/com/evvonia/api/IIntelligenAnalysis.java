package com.evvonia.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evvonia.bean.mobileinterface.BillDailyAnalysis;
import com.evvonia.bean.mobileinterface.CategoryCartogram;
import com.evvonia.bean.mobileinterface.SaleStatistic;
import com.evvonia.bean.mobileinterface.SaleStatisticUser;
import com.evvonia.bean.mobileinterface.ValuesBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Description: 智能分析API
 */
public interface IIntelligenAnalysis {

    /**
     * 1.1.	会员情况统计
     *
     * @param params 必须参数:key  店铺key
     * @return
     */
    @GET("intelligent/getMemberCout")
    Observable<HTTPResult<SaleStatistic>> getMemberCout(@QueryMap @NonNull Map<String, Object> params);

    /**
     * 1.2.	会员列表
     *
     * @param params 必须参数:key  店铺key
     * @return
     */
    @GET("intelligent/getMemberPagelist")
    Observable<HTTPResult<List<SaleStatisticUser>>> getMemberPagelist(@QueryMap @NonNull Map<String, Object> params);


    /**
     * 1.9.	自定义时间内的商品销量额(当日凌晨定时从数据缓存中拉取数据)
     * 必须参数:key  店铺key
     *
     * @param params
     * @return
     */
    @GET("intelligent/getprCoutlist")
    Observable<HTTPResult<List<SaleStatisticUser>>> getprCoutlist(@QueryMap @NonNull Map<String, Object> params);


    /**
     * 获取支出记录
     *
     * @param key 必须参数:key  店铺key
     * @param startDate
     * @param endDate
     * @param page
     * @param pagesize
     * @return
     */
    @GET("api/Payment/GetPaymentInfos")
    Observable<HTTPResult<List<CategoryCartogram>>> getPaymentInfos(@Query("key") String key,
                                                                     @Query("beginDate") String startDate,
                                                                     @Query("endDate") String endDate,
                                                                     @Query("page") Integer page,
                                                                     @Query("pagesize") Integer pagesize);

    /**
     * 获取支出类型
     *
     * @param key
     * @return
     */
    @GET("api/Payment/GetpaymentCategories")
    Observable<HTTPResult<List<CategoryCartogram>>> getPaymentCategories(@Query("key") String key);

    /**
     * 添加支出类型
     *
     * @param key
     * @param ecategory
     * @return
     */
    @Multipart
    @POST("api/Payment/AddPaymentCategory")
    Observable<HTTPResult<List<CategoryCartogram>>> addPaymentCategory(@Part("key") RequestBody key, @Part("ecategory") Object ecategory);

    /**
     * 删除支出类型
     *
     * @param key        APPkey
     * @param categoryId 支出类型ID
     * @return
     */
    @DELETE("api/Payment/DelPaymentCategory")
    Observable<Object> deletePaymentCategory(@Query("key") String key, @Query("categoryId") String categoryId);

    /**
     * 支出分类年、月报表(当日凌晨定时从数据缓存中拉取数据)
     *
     * @param key    APPkey
     * @param params 查询参数
     * @return
     */
    @GET("api/Payment/GetCategoryCartogramByDay")
    Observable<HTTPResult<List<CategoryCartogram>>> getCategoryCartogramByDay(@Query("key") String key, @QueryMap Map<String, Object> params);

    /**
     * 添加支出内容
     *
     * @param key
     * @param date
     * @return
     */
    @Multipart
    @POST("api/Payment/AddPaymentInfo")
    Observable<HTTPResult<List<CategoryCartogram>>> addPaymentInfo(@Part("key") RequestBody key, @Part("date") Object date);

    /**
     * 修改支出内容
     *
     * @param key
     * @param data
     * @return
     */
    @Multipart
    @POST("api/Payment/UpdatePaymentInfo")
    Observable<HTTPResult<List<CategoryCartogram>>> modifyPaymentInfo(@Part("key") RequestBody key, @Part("data") Object data);

    /**
     * 删除支出内容
     *
     * @param key APPkey
     * @param id  记录id
     * @return
     */
    @DELETE("api/Payment/DelPaymentInfo")
    Observable<HTTPResult<List<CategoryCartogram>>> deletePaymentInfo(@Query("key") String key, @Query("id") int id);

    /**
     * 获取商品销量额(当日凌晨定时从数据缓存中拉取数据)
     *
     * @param params 必须参数: key  店铺key  pid 商品id
     * @return
     */
    @GET("intelligent/GetProductAnalysis")
    Observable<HTTPResult<ValuesBean>> GetProductAnalysis(@QueryMap @NonNull Map<String, Object> params);

    /**
     * 销售分析: the period's revenue, profit rate and number of sales
     *
     * @param params 必须参数: key, id, type; type 4 also beginDate, endDate
     */
    @GET("intelligent/GetIntelligentSalesList")
    Observable<HTTPResult<SaleStatisticUser>> GetIntelligentSalesList(@QueryMap @NonNull Map<String, Object> params);


    /**
     * 账单日报
     *
     * @param key   店铺key
     * @param day   对账日
     * @param date  如果日期是28、29、30、31则提交的是对账日的日期，非2月情况下都是提交的本月月底日期。例如：2017-2-28,2017-4-30
     * @param date2 2月28号对账日为28号与29号都按2月28号对账
     * @return
     */
    @GET("intelligent/mrdzd")
    Observable<HTTPResult<BillDailyAnalysis>> getBillDailyStatistic(@Query("key") @NonNull String key,
                                                                    @Query("day") int day,
                                                                    @Nullable @Query("date") String date,
                                                                    @Nullable @Query("date2") String date2);

}

/*
 * Queries sales records and files product returns for the logged-in business through the
 * IChargeApi proxy. Each method waits for a login from Credential.sharedInstance().cachedLogin(),
 * adds its access_token to the request, and passes the chain through ApiManager.threadHandle. The
 * query methods also run HTTPResultProcessor on the result and unwrap its data, while
 * returnProduct hands back the raw HTTPResult. The three public listSordRecord overloads supply
 * fixed values to one private builder.
 */
package com.evvonia.model.Impl;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.evvonia.Credential;
import com.evvonia.api.ApiManager;
import com.evvonia.api.ApiParamsManager;
import com.evvonia.api.HTTPResult;
import com.evvonia.api.IChargeApi;
import com.evvonia.bean.business.BusinessLogin;
import com.evvonia.bean.recharge.SaleRecord;
import com.evvonia.bean.recharge.SaleRecord2;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ChargeModelImp {
    private final IChargeApi api = ApiManager.sharedInstance().createService(IChargeApi.class);

    /**
     * Builds a fresh ArrayMap for each login emission. It always holds the token under "key" and
     * the day, and holds date or date2 only when the matching string is non-null. Null data is
     * returned as is.
     */
    public Observable<List<Float>> listSordRecord_2(final int day, final String startDate, final String endDate) {
        Observable<List<Float>> observable= Credential.sharedInstance().cachedLogin().flatMap(new Func1<BusinessLogin, Observable<HTTPResult<List<Float>>>>() {

            @Override
            public Observable<HTTPResult<List<Float>>> call(BusinessLogin businessLogin) {
                Map<String,Object> map= new ArrayMap<>();
                map.put("key",businessLogin.access_token);
                map.put("day",day);
                if(startDate!=null){
                    map.put("date",startDate);
                }
                if(endDate!=null) {
                    map.put("date2",endDate);
                }
                return api.listSordRecord_2(map);

            }
        }).doOnNext(new HTTPResult.HTTPResultProcessor<List<Float>>()).map(new Func1<HTTPResult<List<Float>>, List<Float>>() {
            @Override
            public List<Float> call(HTTPResult<List<Float>> listHTTPResult) {
                return listHTTPResult.getData();
            }
        });
        return  ApiManager.sharedInstance().threadHandle(observable);

    }





    /**
     * Traced into the private builder, this passes 20 as top, page as orderState, -1 as page and 3
     * as day, plus the two dates.
     */
    public Observable<List<SaleRecord>> listSordRecord(int page, String date, String date2) {
        return listSordRecord(20, page, -1, 3, null, null,null, date, date2);
    }

    /**
     * The arguments shift when forwarded: orderState lands in top, page in orderState, -1 in page
     * and day in day. liushui is the only string filter.
     */
    public Observable<List<SaleRecord>> listSordRecord(int day, int orderState, int page, String liushui) {
        return listSordRecord(orderState, page, -1, day, null, null, liushui, null, null);
    }

    /**
     * Forwards 20 as top, 1 as orderState, -1 as page and 0 as day, with keys as the only string
     * filter.
     */
    public Observable<List<SaleRecord>> listSordRecord(String keys) {
        return listSordRecord(20, 1, -1, 0, null, keys, null, null,null);
    }

    private Observable<List<SaleRecord>> listSordRecord(int top, int orderState, int page, int day,
                                                        @Nullable String payname, @Nullable
                                                        String keys,
                                                        @Nullable String liushui, @Nullable String date,
                                                        @Nullable String date2) {
        // The map is created once per call and captured by the closure. Each subscription writes
        // the current token into it under "key" before the request, overwriting any earlier value.
        final Map<String, Object> map = ApiParamsManager.listSordRecord(top, orderState, page, day, payname,
                keys, liushui, date, date2);
        Observable<List<SaleRecord>> observable = Credential.sharedInstance().cachedLogin().flatMap(new Func1<BusinessLogin, Observable<HTTPResult<List<SaleRecord>>>>() {
            @Override
            public Observable<HTTPResult<List<SaleRecord>>> call(BusinessLogin businessLogin) {
                map.put("key", businessLogin.access_token);
                return api.listSoldRecord(map);
            }
        }).doOnNext(new HTTPResult.HTTPResultProcessor<List<SaleRecord>>()).map(new Func1<HTTPResult<List<SaleRecord>>, List<SaleRecord>>() {
            @Override
            public List<SaleRecord> call(HTTPResult<List<SaleRecord>> listHTTPResult) {

                return listHTTPResult.getData();
            }
        });
        return ApiManager.sharedInstance().threadHandle(observable);

    }
    /**
     * 通过订单ID和退货类型 申请退货
     */
    public Observable<HTTPResult> returnProduct(final int returnType, final int returnNum, final String orderId, final int OrderProductId, final String returnCause, final String returnRemark) {
        // The token goes to the service as its own argument rather than inside the params map.
        Observable<HTTPResult> observable = Credential.sharedInstance().cachedLogin().flatMap(new Func1<BusinessLogin, Observable<HTTPResult>>() {
            @Override
            public Observable<HTTPResult> call(BusinessLogin businessLogin) {
                Map<String, Object> params = new ArrayMap<>();

                params.put("return_type", returnType);
                // return_num is sent only when returnType is 1; for any other type the map has no
                // quantity entry at all.
                if (returnType == 1)
                    params.put("return_num", returnNum);
                params.put("order_id", orderId);
                params.put("order_product_id", OrderProductId);
                params.put("return_cause", returnCause);
                params.put("return_remark", returnRemark);
                return api.returnProduct(businessLogin.access_token, params);
            }
        });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * 通过商品ID 获取商品销售订单
     * @param productId 商品ID
     * @param pageIndex 页数
     * @param pageSize  每页订单数目
     */
    public Observable<SaleRecord2> getProductOrderList(final String productId,final int pageIndex,final int pageSize){
        // The paging values are fixed when the method is called, and the token is added on each
        // subscription. Null data from the service is returned as is.
        final Map<String, Object> map = new ArrayMap<>();
        map.put("productId",productId);
        map.put("pageIndex",pageIndex);
        map.put("pageSize",pageSize);
        Observable<SaleRecord2> observable = Credential.sharedInstance().cachedLogin().flatMap(new Func1<BusinessLogin, Observable<HTTPResult<SaleRecord2>>>() {
            @Override
            public Observable<HTTPResult<SaleRecord2>> call(BusinessLogin businessLogin) {
                map.put("key", businessLogin.access_token);
                return api.getProductOrderList(map);
            }
        }).doOnNext(new HTTPResult.HTTPResultProcessor<SaleRecord2>()).map(new Func1<HTTPResult<SaleRecord2>, SaleRecord2>() {
            @Override
            public SaleRecord2 call(HTTPResult<SaleRecord2> listHTTPResult) {
                return listHTTPResult.getData();
            }
        });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * The token is written into the caller's own filters map under "key". The map must therefore
     * be mutable, it keeps that entry after the call, and any "key" the caller had set is
     * replaced.
     */
    public Observable<SaleRecord2> getSalesListByFilters(final Map<String, Object> filters){
        Observable<SaleRecord2> observable = Credential.sharedInstance().cachedLogin().flatMap(new Func1<BusinessLogin, Observable<HTTPResult<SaleRecord2>>>() {
            @Override
            public Observable<HTTPResult<SaleRecord2>> call(BusinessLogin businessLogin) {
                filters.put("key", businessLogin.access_token);
                return api.getSalesListByFilters(filters);
            }
        }).doOnNext(new HTTPResult.HTTPResultProcessor<SaleRecord2>()).map(new Func1<HTTPResult<SaleRecord2>, SaleRecord2>() {
            @Override
            public SaleRecord2 call(HTTPResult<SaleRecord2> saleRecordHTTPResult) {
                return saleRecordHTTPResult.getData();
            }
        });
        return ApiManager.sharedInstance().threadHandle(observable);
    }
}

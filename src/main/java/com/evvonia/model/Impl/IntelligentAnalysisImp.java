/*
 * Wraps the intelligent-analysis HTTP endpoints as RxJava Observables that yield only the
 * unwrapped payload. Every method follows the same chain. Credential's cachedLogin() emits a
 * BusinessLogin, and flatMap builds the request with its access_token. The HTTPResult is then
 * either passed through HTTPResultProcessor or checked with isSuccess(), map returns only the
 * data, and the result goes through ApiManager.threadHandle. The one mApi service is created per
 * instance and shared by all calls. Nothing is sent until the returned Observable is subscribed,
 * and each subscription repeats both the login step and the request.
 */
package com.evvonia.model.Impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.evvonia.Credential;
import com.evvonia.api.ApiException;
import com.evvonia.api.ApiManager;
import com.evvonia.api.ApiParamsManager;
import com.evvonia.api.HTTPResult;
import com.evvonia.api.IIntelligenAnalysis;
import com.evvonia.bean.business.BusinessLogin;
import com.evvonia.bean.mobileinterface.BillDailyAnalysis;
import com.evvonia.bean.mobileinterface.CategoryCartogram;
import com.evvonia.bean.mobileinterface.SaleStatistic;
import com.evvonia.bean.mobileinterface.SaleStatisticUser;
import com.evvonia.bean.mobileinterface.ValuesBean;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class IntelligentAnalysisImp {
    /**
     * Service proxy from ApiManager.createService, assigned only in the constructor and used by
     * every request method below.
     */
    private IIntelligenAnalysis mApi;

    public IntelligentAnalysisImp() {
        mApi = ApiManager.sharedInstance().createService(IIntelligenAnalysis.class);
    }

    /**
     * Sends the day as the only form parameter and the token as a separate argument, unlike the
     * map-based methods below. The list is taken from getDataList(), not getData().
     */
    public Observable<List<CategoryCartogram>> getCategoryCartogram(final String day) {
        Observable<List<CategoryCartogram>> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<List<CategoryCartogram>>>>() {
                    @Override
                    public Observable<HTTPResult<List<CategoryCartogram>>> call(BusinessLogin businessLogin) {
                        // A fresh map is built on each subscription, so repeated subscriptions
                        // never share request state.
                        Map<String, Object> params = new ArrayMap<>();
                        params.put("day", day);
                        // access_token is read from the emitted login at subscription time, not
                        // when getCategoryCartogram is called.
                        return mApi.getCategoryCartogramByDay(businessLogin.access_token, params);
                    }
                })
                .doOnNext(new HTTPResult.HTTPResultProcessor<List<CategoryCartogram>>())
                .map(new Func1<HTTPResult<List<CategoryCartogram>>, List<CategoryCartogram>>() {
                    @Override
                    public List<CategoryCartogram> call(HTTPResult<List<CategoryCartogram>> listHTTPResult) {
                        return listHTTPResult.getDataList();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }


    /**
     * 获商品分析
     */
    public Observable<List<SaleStatisticUser>> getprCoutlist(int day, int pageIdx, int pageSize, @Nullable String beginDate, @Nullable String endDate){
        // Built once per call, outside flatMap, so every subscription reuses this same map. The
        // later put of "key" overwrites the entry rather than adding a duplicate.
        final Map<String, Object> params = ApiParamsManager.createCommodityAnalysisParams(day,pageIdx,pageSize, beginDate, endDate);
        Observable<List<SaleStatisticUser>> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<List<SaleStatisticUser>>>>() {
                    @Override
                    public Observable<HTTPResult<List<SaleStatisticUser>>> call(BusinessLogin businessLogin) {
                        // The token travels inside the parameter map under "key" rather than as a
                        // separate argument.
                        params.put("key", businessLogin.access_token);
                        return mApi.getprCoutlist(params);
                    }
                })
                .doOnNext(new HTTPResult.HTTPResultProcessor<List<SaleStatisticUser>>())
                .map(new Func1<HTTPResult<List<SaleStatisticUser>>, List<SaleStatisticUser>>() {
                    @Override
                    public List<SaleStatisticUser>call(HTTPResult<List<SaleStatisticUser>> listHTTPResult) {
                        // Unwraps with getData() rather than the getDataList() used by
                        // getCategoryCartogram.
                        return listHTTPResult.getData();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * 获商品分析
     */
    public Observable<ValuesBean> GetProductAnalysis(int day, int pageIdx, int pageSize, @Nullable String beginDate, @Nullable String endDate){
        // Same parameters as getprCoutlist, built by createCommodityAnalysisParams, but the
        // endpoint yields one ValuesBean instead of a list.
        final Map<String, Object> params = ApiParamsManager.createCommodityAnalysisParams(day,pageIdx,pageSize, beginDate, endDate);
        Observable<ValuesBean> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<ValuesBean>>>() {
                    @Override
                    public Observable<HTTPResult<ValuesBean>> call(BusinessLogin businessLogin) {
                        params.put("key", businessLogin.access_token);
                        return mApi.GetProductAnalysis(params);
                    }
                })
                .doOnNext(new HTTPResult.HTTPResultProcessor<ValuesBean>())
                .map(new Func1<HTTPResult<ValuesBean>, ValuesBean>() {
                    @Override
                    public ValuesBean call(HTTPResult<ValuesBean> listHTTPResult) {
                        return listHTTPResult.getData();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * Overload without a date range, so both dates reach createTopSaleUsersParams as null.
     */
    public Observable<List<SaleStatisticUser>> getMemberPagelist(int day, int page, int pageSize) {
        return getMemberPagelist(day, page, pageSize, null, null);
    }

    /**
     * Fixes the page size at 4; for example getMemberPagelist(0, 2, begin, end) runs as
     * getMemberPagelist(0, 2, 4, begin, end).
     */
    public Observable<List<SaleStatisticUser>> getMemberPagelist(int day, int page, @NonNull String beginDate, @NonNull  String endDate) {
        return getMemberPagelist(day, page, 4, beginDate, endDate);
    }

    public Observable<List<SaleStatisticUser>> getMemberPagelist(int day, int page, int pageSize, @Nullable String beginDate, @Nullable String endDate) {
        // The token is not in this map yet. It is added inside flatMap through
        // wrapBusinessKeyParams, once the login has been emitted.
        final Map<String, Object> params = ApiParamsManager.createTopSaleUsersParams(day,page,pageSize, beginDate, endDate);
        Observable<List<SaleStatisticUser>> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<List<SaleStatisticUser>>>>() {
                    @Override
                    public Observable<HTTPResult<List<SaleStatisticUser>>> call(BusinessLogin businessLogin) {
                        // wrapBusinessKeyParams receives the captured map plus the token, and its
                        // return value is what gets sent.
                        return mApi.getMemberPagelist(ApiParamsManager.wrapBusinessKeyParams(params, businessLogin.access_token));
                    }
                })
                .doOnNext(new HTTPResult.HTTPResultProcessor<List<SaleStatisticUser>>())
                .map(new Func1<HTTPResult<List<SaleStatisticUser>>, List<SaleStatisticUser>>() {
                    @Override
                    public List<SaleStatisticUser> call(HTTPResult<List<SaleStatisticUser>> saleStatisticUserHTTPResult) {
                        return saleStatisticUserHTTPResult.getData();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * Shares the getMemberPagelist name but takes string arguments. It builds params with the
     * userId/mmcIds variant of createTopSaleUsersParams, calls GetIntelligentSalesList and yields
     * a single SaleStatisticUser.
     */
    public Observable<SaleStatisticUser> getMemberPagelist(String userId,String pageSize, String mmcIds, @Nullable String beginDate, @Nullable String endDate) {
        final Map<String, Object> params = ApiParamsManager.createTopSaleUsersParams(userId,pageSize,mmcIds, beginDate, endDate);
        Observable<SaleStatisticUser> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<SaleStatisticUser>>>() {
                    @Override
                    public Observable<HTTPResult<SaleStatisticUser>> call(BusinessLogin businessLogin) {
                        return mApi.GetIntelligentSalesList(ApiParamsManager.wrapBusinessKeyParams(params, businessLogin.access_token));
                    }
                })
                .doOnNext(new HTTPResult.HTTPResultProcessor<SaleStatisticUser>())
                .map(new Func1<HTTPResult<SaleStatisticUser>, SaleStatisticUser>() {
                    @Override
                    public SaleStatisticUser call(HTTPResult<SaleStatisticUser> saleStatisticUserHTTPResult) {
                        return saleStatisticUserHTTPResult.getData();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * Has no HTTPResultProcessor step; failure is checked inline in map instead.
     */
    public Observable<SaleStatistic> getMemberCout(int day, int pageIdx, @Nullable String beginDate, @Nullable String endDate) {
        final Map<String, Object> params = ApiParamsManager.createSaleStatisticParams(day, pageIdx, beginDate, endDate);
        Observable<SaleStatistic> observable = Credential.sharedInstance().cachedLogin()
        .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<SaleStatistic>>>() {
            @Override
            public Observable<HTTPResult<SaleStatistic>> call(BusinessLogin businessLogin) {
                return mApi.getMemberCout(ApiParamsManager.wrapBusinessKeyParams(params, businessLogin.access_token));
            }
        })
        .map(new Func1<HTTPResult<SaleStatistic>, SaleStatistic>() {
            @Override
            public SaleStatistic call(HTTPResult<SaleStatistic> saleStatisticHTTPResult) {
                // Throwing inside map ends the stream with onError carrying the ApiException, so
                // subscribers never receive data from an unsuccessful result.
                if(!saleStatisticHTTPResult.isSuccess()) {
                    throw new ApiException(saleStatisticHTTPResult);
                }
                return saleStatisticHTTPResult.getData();
            }
        });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * Passes the token, day and both dates as separate arguments; the parameters are final so the
     * anonymous Func1 can capture them.
     */
    public Observable<BillDailyAnalysis> getBillDailyStatistic(final int day, @NonNull final String beginDate, @NonNull final String endDate) {
        Observable<BillDailyAnalysis> observable = Credential.sharedInstance().cachedLogin()
        .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<BillDailyAnalysis>>>() {
            @Override
            public Observable<HTTPResult<BillDailyAnalysis>> call(BusinessLogin businessLogin) {
                return mApi.getBillDailyStatistic(businessLogin.access_token, day, beginDate, endDate);
            }
        })
        .map(new Func1<HTTPResult<BillDailyAnalysis>, BillDailyAnalysis>() {
            @Override
            public BillDailyAnalysis call(HTTPResult<BillDailyAnalysis> billDailyAnalysisHTTPResult) {
                // Same inline check as getMemberCout: an unsuccessful HTTPResult becomes an
                // ApiException error rather than a value.
                if(!billDailyAnalysisHTTPResult.isSuccess()) {
                    throw new ApiException(billDailyAnalysisHTTPResult);
                }
                return billDailyAnalysisHTTPResult.getData();
            }
        });
        return ApiManager.sharedInstance().threadHandle(observable);
    }
}

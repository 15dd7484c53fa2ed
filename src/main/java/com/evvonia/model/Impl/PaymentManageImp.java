/*
 * Exposes expense records and expense categories as RxJava Observables backed by a single
 * IPaymentApi service created in the constructor. Each call first takes the login from
 * Credential's cachedLogin(), then sends its request with access_token as the first argument, and
 * hands the chain to ApiManager.threadHandle. The two list queries pass each result through
 * HTTPResultProcessor and unwrap it with getDataList(). The add, update and delete calls return
 * the raw HTTPResult, leaving any success check to the subscriber. Requests are only sent once the
 * returned Observable is subscribed.
 */
package com.evvonia.model.Impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evvonia.Credential;
import com.evvonia.api.ApiManager;
import com.evvonia.api.HTTPResult;
import com.evvonia.api.IPaymentApi;
import com.evvonia.bean.business.BusinessLogin;
import com.evvonia.bean.payment.PaymentCategories;
import com.evvonia.bean.payment.PaymentInfos;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 支出管理
 */
public class PaymentManageImp {
    /**
     * final, so the service proxy is fixed for the instance's lifetime and shared by all methods.
     */
    private final IPaymentApi api;
    public PaymentManageImp() {
        api = ApiManager.sharedInstance().createService(IPaymentApi.class);
    }

    /**
     * 支出管理列表
     * @param beginDate 开始时间
     * @param endDate 结束时间
     */
    public Observable<List<PaymentInfos>> getPaymentInfos(@Nullable final String beginDate,@Nullable final String endDate,@Nullable final int page, @Nullable final int pagesize) {
        // The dates and paging values are captured as finals and read only when flatMap runs,
        // after the login is emitted.
        Observable<List<PaymentInfos>> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<List<PaymentInfos>>>>() {
                    @Override
                    public Observable<HTTPResult<List<PaymentInfos>>> call(BusinessLogin businessLogin) {

                        // Paging is used only when both values are nonzero. Page 2 with pagesize
                        // 20 calls getPaymentInfos2, while page 1 with pagesize 0, or page 0 with
                        // any size, falls back to the unpaged getPaymentInfos with just the date
                        // range.
                        if (page!=0 && pagesize!=0){
                            return api.getPaymentInfos2(businessLogin.access_token,beginDate,endDate,page,pagesize);
                        }
                        return api.getPaymentInfos(businessLogin.access_token,beginDate,endDate);
                    }
                })
                .doOnNext(new HTTPResult.HTTPResultProcessor<List<PaymentInfos>>())
                .map(new Func1<HTTPResult<List<PaymentInfos>>, List<PaymentInfos>>() {
                    @Override
                    public List<PaymentInfos> call(HTTPResult<List<PaymentInfos>> listHTTPResult) {
                        // getDataList() supplies the list; this runs after HTTPResultProcessor has
                        // already seen the same result.
                        return listHTTPResult.getDataList();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     *删除支出信息
     * @param id 支出明细编号
     */
    public Observable<HTTPResult> delPaymentInfos(@NonNull final int id) {
        // No HTTPResultProcessor or map here: the subscriber gets the whole HTTPResult and must
        // judge success from it.
        Observable<HTTPResult> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult>>() {
                    @Override
                    public Observable<HTTPResult> call(BusinessLogin businessLogin) {
                        return api.delPaymentInfo(businessLogin.access_token,id);
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * 支出分类集合
     */
    public Observable<List<PaymentCategories>> getPaymentGategories(final int categoryId) {
        Observable<List<PaymentCategories>> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<List<PaymentCategories>>>>() {
                    @Override
                    public Observable<HTTPResult<List<PaymentCategories>>> call(BusinessLogin businessLogin) {
                        // categoryId is forwarded unchanged alongside the token.
                        return api.getPaymentGategories(businessLogin.access_token,categoryId);
                    }
                })
                .doOnNext(new HTTPResult.HTTPResultProcessor<List<PaymentCategories>>())
                .map(new Func1<HTTPResult<List<PaymentCategories>>, List<PaymentCategories>>() {
                    @Override
                    public List<PaymentCategories> call(HTTPResult<List<PaymentCategories>> listHTTPResult) {
                        return listHTTPResult.getDataList();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * 修改支出信息
     */
    public Observable<HTTPResult> updatePaymentInfo(final PaymentInfos paymentInfos) {
        Observable<HTTPResult> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult>>() {
                    @Override
                    public Observable<HTTPResult> call(BusinessLogin businessLogin) {
                        return api.updatePaymentInfo(businessLogin.access_token,paymentInfos);
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * 增加支出信息
     */
    public Observable<HTTPResult> addPaymentInfo(final PaymentInfos paymentInfos) {
        Observable<HTTPResult> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult>>() {
                    @Override
                    public Observable<HTTPResult> call(BusinessLogin businessLogin) {
                        return api.addPaymentInfo(businessLogin.access_token,paymentInfos);
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * 增加支出分类
     */
    public Observable<HTTPResult> addPaymentCategory(final PaymentCategories paymentCategories) {
        Observable<HTTPResult> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult>>() {
                    @Override
                    public Observable<HTTPResult> call(BusinessLogin businessLogin) {
                        // Mirrors addPaymentInfo: the category object is forwarded with the token
                        // and the HTTPResult is returned unchanged.
                        return api.addPaymentCategory(businessLogin.access_token,paymentCategories);
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * 删除支出分类
     * @param id 支出分类编号
     */
    public Observable<HTTPResult> delPaymentCategory(final @NonNull int id) {
        Observable<HTTPResult> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult>>() {
                    @Override
                    public Observable<HTTPResult> call(BusinessLogin businessLogin) {
                        // The int id is turned into a string by concatenation, so 12 becomes "12".
                        // delPaymentInfo, by contrast, receives its int id directly.
                        return api.delPaymentCategory(businessLogin.access_token, id+"");
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }
}

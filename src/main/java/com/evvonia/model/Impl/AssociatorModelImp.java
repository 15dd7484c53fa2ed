/*
 * Wraps the member (user) endpoints and the recharge endpoints as RxJava Observables. Every method
 * combines Credential's cached login with its request, putting the login's access_token either
 * into the parameter map as "key" or into a separate argument, calls an IUserApi or IChargeApi
 * service, and maps the HTTPResult to what the caller needs. Each method has its own failure
 * checks, and each throws ApiException when its check fails. Parameter maps that depend only on
 * the arguments are built when the method is called, while the token is added inside the chain
 * once the login is emitted.
 */
package com.evvonia.model.Impl;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.evvonia.Credential;
import com.evvonia.api.ApiException;
import com.evvonia.api.ApiManager;
import com.evvonia.api.ApiParamsManager;
import com.evvonia.api.HTTPResult;
import com.evvonia.api.IChargeApi;
import com.evvonia.api.IUserApi;
import com.evvonia.bean.business.BusinessLogin;
import com.evvonia.bean.user.MeterInfo;
import com.evvonia.bean.user.User;
import com.evvonia.bean.user.UserFilter;
import com.evvonia.bean.user.UserList;
import com.evvonia.model.AssociatorModel;

import java.util.List;
import java.util.Map;

import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

public class AssociatorModelImp implements AssociatorModel {
    /**
     * User service, created once in the constructor and used by every user call, including the
     * user lookup that follows an offline recharge.
     */
    private final IUserApi api;
    /**
     * Charge service; it stays null until the first call to one of the three charge methods
     * creates it, so any new method that uses it must run the same null check first.
     */
    private IChargeApi mChargeApi;

    public AssociatorModelImp() {
        api = ApiManager.sharedInstance().createService(IUserApi.class);
    }

    @Override
    public Observable<List<User>> getAssociatorList(final int page) {
        Observable<List<User>> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<List<User>>>>() {
                    @Override
                    public Observable<HTTPResult<List<User>>> call(BusinessLogin businessLogin) {
                        // A new map is built for each emitted login, so the token and page of one
                        // request are never carried into another.
                        Map<String, Object> map = new ArrayMap<>();
                        map.put("key", businessLogin.access_token);
                        map.put("page", page);
                        // The page argument is sent unchanged and "top" is fixed at 20, the same
                        // values getMemberList sends.
                        map.put("top", 20);
                        // listUsers is also the endpoint searchAssociators calls, there with a map
                        // from ApiParamsManager instead of this hand-built one.
                        return api.listUsers(map);
                    }
                })
                .doOnNext(new HTTPResult.HTTPResultProcessor<List<User>>())//取消息的时候可以将可能遇到的错误消息进行处理
                .map(new Func1<HTTPResult<List<User>>, List<User>>() {
                    @Override
                    public List<User> call(HTTPResult<List<User>> listHTTPResult) {
                        // Only the data is checked, not the success flag: a successful reply with
                        // null data still fails, while a failed reply that carries a list is
                        // passed on.
                        if (listHTTPResult.getData() == null) {
                            // The whole result goes into the exception, so subscribers get onError
                            // instead of a null list.
                            throw new ApiException(listHTTPResult);
                        }
                        return listHTTPResult.getData();
                    }
                });
        // The finished chain is passed to ApiManager's threadHandle, as in every method here, and
        // the caller receives its return value rather than the bare chain.
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * Same request shape as getAssociatorList, but against getMemberList and returning a UserList.
     * No null check follows the map, so a reply with null data is emitted as a null UserList.
     */
    @Override
    public Observable<UserList> getMemberList(final int page) {
        Observable<UserList> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<UserList>>>() {
                    @Override
                    public Observable<HTTPResult<UserList>> call(BusinessLogin businessLogin) {
                        Map<String, Object> map = new ArrayMap<>();
                        map.put("key", businessLogin.access_token);
                        map.put("page", page);
                        map.put("top", 20);
                        return api.getMemberList(map);
                    }
                })
                .doOnNext(new HTTPResult.HTTPResultProcessor<UserList>())//取消息的时候可以将可能遇到的错误消息进行处理
                .map(new Func1<HTTPResult<UserList>, UserList>() {
                    @Override
                    public UserList call(HTTPResult<UserList> userListHTTPResult) {
                        return userListHTTPResult.getData();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * 搜索用户
     *
     * @param keyword
     * @return 返回用户列表
     */
    @Override
    public Observable<List<User>> searchAssociators(@NonNull String keyword) {
        // The keyword is wrapped in a one-item Observable so its parameter map can be zipped with
        // the login. Because that source holds one item, zipWith emits at most one pair and makes
        // at most one search request per subscription.
        Observable<List<User>> observable = Observable.just(keyword)
                .map(new Func1<String, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(String s) {

                        // The leading arguments are fixed at 1 and 20 for every search; the
                        // keyword is the sixth argument and the other slots are null.
                        return ApiParamsManager.createListUserParams(1, 20, null, null, null, s, null);
                    }
                })
                .zipWith(Credential.sharedInstance().cachedLogin(), new Func2<Map<String, Object>, BusinessLogin, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(Map<String, Object> stringObjectMap, BusinessLogin businessLogin) {
                        // The token is added after zipping because it is only known once the login
                        // emits.
                        return ApiParamsManager.wrapBusinessKeyParams(stringObjectMap, businessLogin.access_token);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HTTPResult<List<User>>>>() {
                    @Override
                    public Observable<HTTPResult<List<User>>> call(Map<String, Object> stringObjectMap) {
                        return api.listUsers(stringObjectMap);
                    }
                })
                .map(new Func1<HTTPResult<List<User>>, List<User>>() {
                    @Override
                    public List<User> call(HTTPResult<List<User>> listHTTPResult) {
                        // Fails on a null result or a non-success flag. Unlike getAssociatorList,
                        // a successful reply with null data is passed on as a null list.
                        if (listHTTPResult == null || !listHTTPResult.isSuccess()) {
                            throw new ApiException(listHTTPResult);
                        }
                        return listHTTPResult.getData();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<HTTPResult> addAssociator(@NonNull User newUser) {
        // Built once at call time from newUser and captured by the chain, so a second subscription
        // wraps this same map again.
        final Map<String, Object> params = ApiParamsManager.createAddUserParams(newUser);
        Observable<HTTPResult> observable = Credential.sharedInstance().cachedLogin()
                .map(new Func1<BusinessLogin, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(BusinessLogin businessLogin) {
                        return ApiParamsManager.wrapBusinessKeyParams(params, businessLogin.access_token);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HTTPResult>>() {
                    @Override
                    public Observable<HTTPResult> call(Map<String, Object> stringObjectMap) {
                        // remove takes the token out of the wrapped map and sends it as its own
                        // argument, so the map sent alongside it no longer holds "key". A missing
                        // "key" entry would make toString throw NullPointerException. The reply is
                        // returned without any check, so callers must inspect success themselves.
                        return api.addUser(stringObjectMap.remove("key").toString(), stringObjectMap);
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * 修改用户信息
     *
     * @param modifyUser
     * @return 修改成功返回 true，失败时抛出异常
     */
    @Override
    public Observable<Boolean> modifyAssociator(@NonNull User modifyUser) {
        // Built at call time from modifyUser, as in addAssociator.
        final Map<String, Object> params = ApiParamsManager.createModifyUserParams(modifyUser);
        Observable<Boolean> observable = Credential.sharedInstance().cachedLogin()
                .map(new Func1<BusinessLogin, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(BusinessLogin businessLogin) {
                        return ApiParamsManager.wrapBusinessKeyParams(params, businessLogin.access_token);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HTTPResult<String>>>() {
                    @Override
                    public Observable<HTTPResult<String>> call(Map<String, Object> stringObjectMap) {
                        // Here the token is read with get, so, unlike in addAssociator, it is sent
                        // both as an argument and inside the map.
                        return api.modifyUser(stringObjectMap.get("key").toString(), stringObjectMap);
                    }
                })
                .map(new Func1<HTTPResult<String>, Boolean>() {
                    @Override
                    public Boolean call(HTTPResult<String> stringHTTPResult) {
                        // Only the success flag matters and the data is ignored. The Observable
                        // therefore emits true or an error, and never false.
                        if (!stringHTTPResult.isSuccess()) {
                            throw new ApiException(stringHTTPResult);
                        }
                        return true;
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * 删除会员
     *
     * @param userId
     * @param memberId
     * @return 删除成功返回 true，失败时抛出异常
     */
    @Override
    public Observable<Boolean> deleteAssociator(@NonNull final String userId, @NonNull final String memberId) {
        Observable<Boolean> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<String>>>() {
                    @Override
                    public Observable<HTTPResult<String>> call(BusinessLogin businessLogin) {
                        // The token, userId and memberId go straight in as separate arguments, and
                        // no parameter map is built.
                        return api.deleteUser(businessLogin.access_token, userId, memberId);
                    }
                })
                .map(new Func1<HTTPResult<String>, Boolean>() {
                    @Override
                    public Boolean call(HTTPResult<String> stringHTTPResult) {
                        // Both a null result and a non-success flag become ApiException, so a
                        // subscriber sees either true or an error.
                        if (stringHTTPResult == null || !stringHTTPResult.isSuccess()) {
                            throw new ApiException(stringHTTPResult);
                        }
                        return true;
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * 发送短信
     *
     * @param memberIds
     * @param phones
     * @param message
     * @param shopName
     * @param sendType
     * @return 返回接口的请求结果
     */
    @Override
    public Observable<HTTPResult> sendSms(@NonNull String[] memberIds, @NonNull String[] phones,
                                          @NonNull String message, @NonNull final String shopName, final int sendType) {
        // Built once at call time from the message, sendType, shopName and the two arrays; only
        // the token is added later.
        final Map<String, Object> paramsMap = ApiParamsManager.createSendSmsParasm(message, sendType, shopName, memberIds, phones);
        Observable<HTTPResult> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<String>>>() {
                    @Override
                    public Observable<HTTPResult<String>> call(BusinessLogin businessLogin) {
                        // The captured map is wrapped with the token each time a login is emitted.
                        final Map<String, Object> param = ApiParamsManager.wrapBusinessKeyParams(paramsMap, businessLogin.access_token);
                        return api.sendSms(param);
                    }
                })
                .map(new Func1<HTTPResult<String>, HTTPResult>() {
                    @Override
                    public HTTPResult call(HTTPResult<String> stringHTTPResult) {
                        // Only null is rejected, so a non-success HTTPResult reaches the caller,
                        // who must check it.
                        if (stringHTTPResult == null) {
                            throw new ApiException(stringHTTPResult);
                        }
                        return stringHTTPResult;
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * 获取会员详情
     * @param userId
     * @return  返回查看到的用户信息
     */
    @Override
    public Observable<User> getAssociatorDetials(@NonNull final String userId) {
        Observable<User> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<User>>>() {
                    @Override
                    public Observable<HTTPResult<User>> call(BusinessLogin businessLogin) {
                        // getUser takes userId first and the token second, the same order the
                        // lookup after an offline recharge uses.
                        return api.getUser(userId, businessLogin.access_token);
                    }
                })
                .map(new Func1<HTTPResult<User>, User>() {
                    @Override
                    public User call(HTTPResult<User> userHTTPResult) {
                        // The success flag is not checked, only whether the data is null.
                        return userHTTPResult.getData();
                    }
                })
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // In RxJava a throw inside doOnNext ends the stream with onError, so a
                        // null user reaches the subscriber as an ApiException rather than as a
                        // null item.
                        if (user == null) {
                            throw new ApiException("user is null");
                        }
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * 离线充值
     *
     * @param userId
     * @param rechargeMoney 充值金额
     * @param realPayMoney  实收金额
     * @param paymentType   支付方式
     * @param remask
     * @return 返回查看到的用户信息
     */
    @Override
    public Observable<User> associatorRechargeOffline(@NonNull final String userId, @NonNull final String rechargeMoney,
                                                      @NonNull final String realPayMoney, @NonNull final String paymentType,
                                                      @NonNull final String remask, boolean isSendSms) {
        if (mChargeApi == null) {
            mChargeApi = ApiManager.sharedInstance().createService(IChargeApi.class);
        }
        // Float.valueOf parses the amount strings here, before any Observable exists. A value such
        // as "12.50" becomes 12.5f, while a non-numeric string such as "abc" throws
        // NumberFormatException directly to the caller instead of through onError. The second
        // argument is fixed at 0.
        final Map<String, Object> params = ApiParamsManager.createRechargeParams1(userId, 0, paymentType, Float.valueOf(rechargeMoney),
                Float.valueOf(realPayMoney), remask, isSendSms);

        // Zipping with the one-item just(params) pairs only the first login, so at most one
        // recharge request is sent per subscription.
        Observable<User> observable = Credential.sharedInstance().cachedLogin()
                .zipWith(Observable.just(params), new Func2<BusinessLogin, Map<String, Object>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(BusinessLogin businessLogin, Map<String, Object> stringObjectMap) {
                        return ApiParamsManager.wrapBusinessKeyParams(stringObjectMap, businessLogin.access_token);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HTTPResult<String>>>() {
                    @Override
                    public Observable<HTTPResult<String>> call(Map<String, Object> stringObjectsMap) {
                        // The token is read from the wrapped map's "key" entry and also stays
                        // inside the map that is sent.
                        return mChargeApi.rechargeoffline(stringObjectsMap.get("key").toString(), stringObjectsMap);
                    }
                })
                .map(new Func1<HTTPResult<String>, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(HTTPResult<String> stringHTTPResult) {
                        // A failed recharge stops the chain with an ApiException that carries a
                        // fixed message rather than the result, so the user lookup below runs only
                        // after a successful recharge.
                        if (!stringHTTPResult.isSuccess()) {
                            throw new ApiException("充值失败");
                        }
                        // Returns the params map captured at call time, not the wrapped map, and
                        // the next step reads its "key" entry for the token.
                        return params;
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HTTPResult<User>>>() {
                    @Override
                    public Observable<HTTPResult<User>> call(Map<String, Object> stringObjectMap) {
                        // The member is fetched in a separate request, so the emitted User comes
                        // from this lookup and not from the recharge reply.
                        return api.getUser(userId, stringObjectMap.get("key").toString());
                    }
                })
                .map(new Func1<HTTPResult<User>, User>() {
                    @Override
                    public User call(HTTPResult<User> userHTTPResult) {
                        // A failed lookup after a successful recharge still ends in ApiException,
                        // so an error from this Observable does not by itself mean the recharge
                        // was rejected.
                        if (!userHTTPResult.isSuccess()) {
                            throw new ApiException(userHTTPResult);
                        }
                        return userHTTPResult.getData();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<HTTPResult> associatorRecharge(@NonNull final String userId, @NonNull final String rechargeMoney,
                                                     @NonNull final String realPayMoney, @NonNull final String paymentType,
                                                     @NonNull final String remask, @NonNull final String authcode, boolean isSendSms) {
        if (mChargeApi == null) {
            mChargeApi = ApiManager.sharedInstance().createService(IChargeApi.class);
        }
        // Same amount parsing as the offline path, plus authcode, so bad amounts again throw
        // NumberFormatException at call time.
        final Map<String, Object> params = ApiParamsManager.createRechargeParams(userId, 0, paymentType, Float.valueOf(rechargeMoney),
                Float.valueOf(realPayMoney), remask, authcode, isSendSms);
        Observable<HTTPResult> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<String>>>() {
                    @Override
                    public Observable<HTTPResult<String>> call(BusinessLogin businessLogin) {
                        // The token is passed as its own argument, and params is sent as built,
                        // without wrapBusinessKeyParams.
                        return mChargeApi.recharge(businessLogin.access_token, params);
                    }
                })
                .map(new Func1<HTTPResult<String>, HTTPResult>() {
                    @Override
                    public HTTPResult call(HTTPResult<String> stringHTTPResult) {
                        // Only a null result fails, so a successful or failed HTTPResult alike
                        // goes to the caller.
                        if (stringHTTPResult == null) {
                            throw new ApiException(stringHTTPResult);
                        }
                        return stringHTTPResult;
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * 查询会员充值的订单详情
     *
     * @param orderNumber
     * @return 返回的是充值的订单详情状态
     */
    @Override
    public Observable<HTTPResult> queryMemberRechargeOrder(@Query("orderNumber") @NonNull final String orderNumber) {
        if (mChargeApi == null) {
            mChargeApi = ApiManager.sharedInstance().createService(IChargeApi.class);
        }
        // No mapping or check follows, so subscribers receive the service's raw HTTPResult,
        // whatever its status.
        Observable<HTTPResult> result = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult>>() {
                    @Override
                    public Observable<HTTPResult> call(BusinessLogin businessLogin) {
                        return mChargeApi.queryMemberRechargeOrder(businessLogin.access_token, orderNumber);
                    }
                });
        return ApiManager.sharedInstance().threadHandle(result);
    }

    @Override
    public Observable<UserFilter> getFilters() {
        Observable<UserFilter> userFilterObservable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<UserFilter>>>() {
                    @Override
                    public Observable<HTTPResult<UserFilter>> call(BusinessLogin businessLogin) {
                        return api.getUserFilters(businessLogin.access_token);
                    }
                })
                .map(new Func1<HTTPResult<UserFilter>, UserFilter>() {
                    @Override
                    public UserFilter call(HTTPResult<UserFilter> userFilterHTTPResult) {

                        // Requires both a success flag and non-null data, so either a failed reply
                        // or a missing data field becomes an ApiException.
                        if (!userFilterHTTPResult.isSuccess() || userFilterHTTPResult.getData() == null) {
                            throw new ApiException(userFilterHTTPResult);
                        }
                        return userFilterHTTPResult.getData();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(userFilterObservable);
    }

    /**
     * 获取会员的储值卡信息
     *
     * @param memberId
     * @return 返回储值卡信息列表
     */
    @Override
    public Observable<List<MeterInfo>> getMemberMeterCard(@NonNull final String memberId) {
        Observable<List<MeterInfo>> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<List<MeterInfo>>>>() {
                    @Override
                    public Observable<HTTPResult<List<MeterInfo>>> call(BusinessLogin businessLogin) {
                        return api.getMemberMeterCard(businessLogin.access_token, memberId);
                    }
                })
                .map(new Func1<HTTPResult<List<MeterInfo>>, List<MeterInfo>>() {
                    @Override
                    public List<MeterInfo> call(HTTPResult<List<MeterInfo>> meterInfoHTTPResult) {
                        // As in getAssociatorDetials, success is not checked, and a null list is
                        // rejected only in the doOnNext below.
                        return meterInfoHTTPResult.getData();
                    }
                })
                .doOnNext(new Action1<List<MeterInfo>>() {
                    @Override
                    public void call(List<MeterInfo> meterInfo) {
                        // An empty list is not null, so it passes through to the subscriber.
                        if (meterInfo == null) {
                            throw new ApiException("meterInfo is null");
                        }
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    /**
     * Sends whatever filter entries the caller put in params, together with the token, to
     * getUserListByFilters.
     */
    public Observable<List<User>> getUserListByFilters(final Map<String, Object> params) {
        Observable<List<User>> listObservable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<List<User>>>>() {
                    @Override
                    public Observable<HTTPResult<List<User>>> call(BusinessLogin businessLogin) {
                        // The token is written into the caller's own map, so the caller sees "key"
                        // added once the request runs. A map that rejects put, such as an
                        // unmodifiable one, makes the chain end with that map's exception.
                        params.put("key", businessLogin.access_token);
                        return api.getUserListByFilters(params);
                    }
                })
                .doOnNext(new HTTPResult.HTTPResultProcessor<List<User>>())
                .map(new Func1<HTTPResult<List<User>>, List<User>>() {
                    @Override
                    public List<User> call(HTTPResult<List<User>> listHTTPResult) {
                        // No null check, so a reply with null data is emitted as a null list,
                        // unlike in getAssociatorList.
                        return listHTTPResult.getData();
                    }
                });

        return ApiManager.sharedInstance().threadHandle(listObservable);
    }

}

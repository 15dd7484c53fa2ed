/*
 * Wraps the business REST service in Rx observables. Each method builds a call on the IBusinessApi
 * proxy created from ApiManager, checks or unwraps the HTTPResult that comes back, and in most
 * cases passes the chain through ApiManager.threadHandle before returning it. Calls that need
 * authorization start from Credential.sharedInstance().cachedLogin() and flatMap each login it
 * emits into a request carrying its access_token. Failures reach subscribers as ApiException
 * errors, except in feedback, which reports them as false, and in getUserModuleConfig, which
 * performs no check at all.
 */
package com.evvonia.model.Impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evvonia.Credential;
import com.evvonia.api.ApiException;
import com.evvonia.api.ApiManager;
import com.evvonia.api.ApiParamsManager;
import com.evvonia.api.HTTPResult;
import com.evvonia.api.IBusinessApi;
import com.evvonia.bean.business.AppVersion;
import com.evvonia.bean.business.BusinessIndex;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.business.BusinessLogin;
import com.evvonia.bean.business.PayBean;
import com.evvonia.bean.business.UserModuleConfigBean;
import com.evvonia.model.BusinessModel;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class BusinessModelImp implements BusinessModel {

    /**
     * One service proxy, created when the instance is constructed and used by every method here;
     * it is protected, so subclasses can issue further calls on it.
     */
    protected final IBusinessApi api = ApiManager.sharedInstance().createService
            (IBusinessApi.class);
    @Override
    public Observable<Boolean> register(@NonNull String mobileNum, @NonNull String username,
                                        @NonNull String shopName, @NonNull String passwd) {
        // ApiParamsManager packs the four registration values into a map. The response body is
        // ignored: a null or unsuccessful result becomes an ApiException error, so a subscriber
        // sees either true or onError.
        Observable<Boolean> observable= api.registerBusiness(ApiParamsManager.createRegisterParams
                (mobileNum, username, shopName, passwd)).map(new Func1<HTTPResult<String>, Boolean>() {
            @Override
            public Boolean call(HTTPResult<String> stringHTTPResult) {
                if (stringHTTPResult==null || !stringHTTPResult.isSuccess()){
                    throw new ApiException(stringHTTPResult);
                }
                return true;
            }
        });

        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<Boolean> retrieve(@NonNull String mobileNum, @NonNull String password, @NonNull
    String verifyCode) {
        // Unlike register, the three values go to the service as separate arguments rather than as
        // a params map, with the verify code last.
        Observable<Boolean> observable = api.RetrievePasswordWithCode(mobileNum, password, verifyCode).map(new Func1<HTTPResult<String>, Boolean>() {
            @Override
            public Boolean call(HTTPResult<String> stringHTTPResult) {
                if (stringHTTPResult == null || !stringHTTPResult.isSuccess()) {
                    throw new ApiException(stringHTTPResult);
                }
                return true;
            }
        });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<Boolean> modifypsw(@NonNull final String oldPassword, @NonNull final String newPassword,
                                         @NonNull final String phone) {
        // The password change needs the session token, so the request is built only after
        // cachedLogin emits. The phone number is sent with both passwords, and the token goes
        // last.
        Observable<Boolean> observable= Credential.sharedInstance().cachedLogin().flatMap(
                new Func1<BusinessLogin, Observable<HTTPResult<String>>>() {
                    @Override
                    public Observable<HTTPResult<String>> call(BusinessLogin businessLogin) {
                        return api.changePwd(oldPassword,newPassword,phone,
                                businessLogin.access_token);
                    }
                }
        ).map(new Func1<HTTPResult<String>, Boolean>() {
            @Override
            public Boolean call(HTTPResult<String> stringHTTPResult) {
                if (stringHTTPResult==null || !stringHTTPResult.isSuccess()){
                    throw new ApiException(stringHTTPResult);
                }
                return true;
            }
        });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<Boolean> modifyBusiness(@NonNull final BusinessInfo modifyBusiness) {
        // Parameters are built from the bean at call time, before any login is fetched. The
        // following map step adds the token to them through wrapBusinessKeyParams.
        final Map<String, Object> params = ApiParamsManager.createModifyBusinessParams
                (modifyBusiness);

        Observable<Boolean> observable=  com.evvonia.Credential.sharedInstance().cachedLogin()

                .map(new Func1<BusinessLogin, Map<String, Object>>() {
                    @Override
                    public Map<String, Object> call(BusinessLogin businessLogin) {

                        return ApiParamsManager.wrapBusinessKeyParams(params, businessLogin.access_token);
                    }
                })
                .flatMap(new Func1<Map<String, Object>, Observable<HTTPResult<String>>>() {
                    @Override
                    public Observable<HTTPResult<String>> call(Map<String, Object> stringObjectMap) {
                        // The token is read back out of the wrapped map under "key" and sent as
                        // its own argument alongside the full map. The map must therefore hold a
                        // "key" entry, or toString throws a NullPointerException.
                        return api.modifyBusiness(stringObjectMap.get("key").toString(),
                                stringObjectMap);
                    }
                })
                .map(new Func1<HTTPResult<String>, Boolean>() {
                    @Override
                    public Boolean call(HTTPResult<String> stringHTTPResult) {
                        // An unsuccessful result becomes an ApiException error; a successful one
                        // maps to true.
                        if (!stringHTTPResult.isSuccess()) {
                            throw new ApiException(stringHTTPResult);
                        }
                        return true;
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<Boolean> sendVerifyCode(@NonNull String mobile) {
        // Success here needs both isSuccess and a non-null data payload. A successful reply that
        // carries no data is still raised as an ApiException.
        Observable<Boolean> observable = api.sendVerifyCode(ApiParamsManager.createSendVerifyCodeParams(mobile))
                .map(new Func1<HTTPResult<String>, Boolean>() {
                    @Override
                    public Boolean call(HTTPResult<String> stringHTTPResult) {
                        if (stringHTTPResult.getData()==null || !stringHTTPResult.isSuccess()){
                            throw new ApiException(stringHTTPResult);
                        }
                        return true;
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<Boolean> ResendVerificationCode(@NonNull String mobile) {
        // Applies the same rule as sendVerifyCode, requiring both data and success, but passes the
        // mobile number directly instead of a params map.
        Observable<Boolean> observable=api.ResendVerificationCode(mobile).map(new Func1<HTTPResult<String>, Boolean>() {
            @Override
            public Boolean call(HTTPResult<String> stringHTTPResult) {
                if (stringHTTPResult.getData()==null || !stringHTTPResult.isSuccess()){
                    throw new ApiException(stringHTTPResult);
                }
                return true;
            }
        });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<Boolean> checkOutVerifyCode(@NonNull String mobile,@NonNull String verifyCode) {
        // The service call takes the verify code before the mobile number, which is the reverse of
        // this method's parameter order.
        Observable<Boolean> observable= api.checkOutCode(verifyCode,mobile).map(new Func1<HTTPResult<String>, Boolean>() {
            @Override
            public Boolean call(HTTPResult<String> stringHTTPResult) {
                if (stringHTTPResult==null || !stringHTTPResult.isSuccess()){
                    throw new ApiException(stringHTTPResult);
                }
                return true;
            }
        });
        return ApiManager.sharedInstance().threadHandle(observable);
    }
    @Override
    public Observable<BusinessLogin> login(@NonNull Map<String, Object> params) {
        // The caller's params go to the service unchanged. HTTPResultProcessor runs on each raw
        // result before it is unwrapped. A reply is accepted only when data, access_token and
        // expires_in are all present; otherwise it becomes an ApiException.
        Observable<BusinessLogin> observable= api.loginBusiness(params)
                .doOnNext(new HTTPResult.HTTPResultProcessor<BusinessLogin>())
                .map(new Func1<HTTPResult<BusinessLogin>, BusinessLogin>() {
                    @Override
                    public BusinessLogin call(HTTPResult<BusinessLogin> result) {
                        if (result.getData() ==null || result.getData().access_token == null
                                || result.getData().expires_in == null){
                            throw new ApiException(result);
                        }else {
                            return result.getData();
                        }
                    }
                });

        // cache() subscribes upstream once and replays the stored login, or the stored error, to
        // every later subscriber. Resubscribing therefore does not send a second login request.
        return ApiManager.sharedInstance().threadHandle(observable).cache();
    }

    @Override
    public Observable<BusinessIndex> getHomeIndex() {
        // Fetches the home summary using the cached token. Data that is missing, or that fails its
        // own isValid check, is turned into an ApiException.
        Observable<BusinessIndex> observable =
                Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<BusinessIndex>>>() {
                    @Override
                    public Observable<HTTPResult<BusinessIndex>> call(BusinessLogin accessTokenBean) {
                        return api.getIndex(accessTokenBean.access_token);
                    }
                }).doOnNext(new HTTPResult.HTTPResultProcessor<BusinessIndex>())
                .map(new Func1<HTTPResult<BusinessIndex>, BusinessIndex>() {
                    @Override
                    public BusinessIndex call(HTTPResult<BusinessIndex> o) {
                        if (o.getData() == null || !o.getData().isValid()) {
                            throw new ApiException(o);
                        } else {
                            return o.getData();
                        }
                    }
                });

        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<BusinessInfo> getUserInfo(@NonNull  String businessKey) {
        // The business key is supplied by the caller rather than taken from Credential, so this
        // call does not wait on cachedLogin.
        Observable<BusinessInfo> observable= api.getUserInfo(businessKey)
                .doOnNext(new HTTPResult.HTTPResultProcessor<BusinessInfo>())
                .map(new Func1<HTTPResult<BusinessInfo>, BusinessInfo>() {
                    @Override
                    public BusinessInfo call(HTTPResult<BusinessInfo> o) {
                        if (o.getData() == null || !o.getData().isValid()) {
                            throw new ApiException(o);
                        } else {
                            return o.getData();
                        }
                    }
                });

        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<Boolean> feedback(@NonNull final String content,@Nullable  final String imageUrl) {
        // cachedInfo supplies user_id for the feedback params. zipWith pairs each emission with
        // the matching login from cachedLogin so that the token can be added. Nothing is sent
        // until both sources have emitted, and imageUrl may be null.
        Observable<Boolean> observable= Credential.sharedInstance().cachedInfo().map(new Func1<BusinessInfo, Map<String, Object>>() {
            @Override
            public Map<String, Object> call(BusinessInfo businessInfo) {
                return ApiParamsManager.createFeedbackParams(content, businessInfo.user_id,imageUrl);
            }
        }).zipWith(Credential.sharedInstance().cachedLogin(), new Func2<Map<String, Object>, BusinessLogin, Map<String, Object>>() {
            @Override
            public Map<String, Object> call(Map<String, Object> stringObjectMap, BusinessLogin businessLogin) {
                return ApiParamsManager.wrapBusinessKeyParams(stringObjectMap, businessLogin.access_token);
            }
        }).flatMap(new Func1<Map<String, Object>, Observable<HTTPResult<Object>>>() {
            @Override
            public Observable<HTTPResult<Object>> call(Map<String, Object> stringObjectMap) {
                // As in modifyBusiness, the token is read back from the "key" entry and sent as a
                // separate argument.
                return api.feedback(stringObjectMap.get("key").toString(), stringObjectMap);
            }
        }).map(new Func1<HTTPResult<Object>, Boolean>() {
            @Override
            public Boolean call(HTTPResult<Object> objectHTTPResult) {
                // Failures do not raise an ApiException here. A null result maps to false, and
                // otherwise isSuccess is passed through, so subscribers must check the boolean.
                return objectHTTPResult != null ? objectHTTPResult.isSuccess() : false;
            }
        });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<AppVersion> checkVersion(@NonNull int currentCode,@NonNull String currentName,@NonNull String model,@NonNull String channel) {
        // The four arguments are copied into a new AppVersion that becomes the request body.
        // versionCode holds the numeric code and CurrentVersion holds the name.
        AppVersion appVersion=new AppVersion();
        appVersion.versionCode=currentCode;
        appVersion.CurrentVersion=currentName;
        appVersion.DeviceModel=model;
        appVersion.Channel=channel;
        Observable<AppVersion> observable=api.checkVersion(appVersion)
                .map(new Func1<HTTPResult<AppVersion>, AppVersion>() {
                    @Override
                    public AppVersion call(HTTPResult<AppVersion> appVersionHTTPResult) {
                        if (appVersionHTTPResult.getData()==null)
                            throw new ApiException(appVersionHTTPResult);
                        else
                        return appVersionHTTPResult.getData();
                    }
                });
        // Returned as is, without the ApiManager.threadHandle wrapping applied in most other
        // methods of this class.
        return observable;
    }

    @Override
    public Observable<PayBean> paymentUseCheck() {
        // Only a missing data payload is treated as an error here, and HTTPResultProcessor runs on
        // the result before that check.
        Observable<PayBean> observable=Credential.sharedInstance().cachedLogin().flatMap(new Func1<BusinessLogin, Observable<HTTPResult<PayBean>>>() {
            @Override
            public Observable<HTTPResult<PayBean>> call(BusinessLogin businessLogin) {
                return api.paymentUseCheck(businessLogin.access_token);
            }
        })
                .doOnNext(new HTTPResult.HTTPResultProcessor<PayBean>())
                .map(new Func1<HTTPResult<PayBean>, PayBean>() {
            @Override
            public PayBean call(HTTPResult<PayBean> payBeanHTTPResult) {
                if (payBeanHTTPResult.getData()==null)
                    throw  new ApiException(payBeanHTTPResult);
                else
                return payBeanHTTPResult.getData();
            }
        });

        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<HTTPResult> getUserModuleConfig() {
        // Returns the raw HTTPResult with no processor and no success check, leaving the caller to
        // inspect success and data itself.
        Observable<HTTPResult> observable=Credential.sharedInstance().cachedLogin().flatMap(new Func1<BusinessLogin, Observable<HTTPResult>>() {
            @Override
            public Observable<HTTPResult> call(BusinessLogin businessLogin) {
                return api.getUserModuleConfig(businessLogin.access_token);
            }
        });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<UserModuleConfigBean> getUserModuleConfigDetail(@NonNull  final String code) {
        // The module code is sent together with the token. Null data passes through the map
        // unchanged. Like checkVersion, this chain is returned without threadHandle.
        Observable<UserModuleConfigBean> observable=Credential.sharedInstance().cachedLogin().flatMap(new Func1<BusinessLogin, Observable<HTTPResult<UserModuleConfigBean>>>() {
            @Override
            public Observable<HTTPResult<UserModuleConfigBean>> call(BusinessLogin businessLogin) {
                return api.getUserModuleConfigDetail(businessLogin.access_token,code);
            }
        }).doOnNext(new HTTPResult.HTTPResultProcessor<UserModuleConfigBean>()).map(new Func1<HTTPResult<UserModuleConfigBean>, UserModuleConfigBean>() {
            @Override
            public UserModuleConfigBean call(HTTPResult<UserModuleConfigBean> moduleConfigBeanHTTPResult) {
                return moduleConfigBeanHTTPResult.getData();
            }
        });

        return observable;
    }


}

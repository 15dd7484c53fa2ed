/*
 * Holds one session object per process, loaded from PrefsKeeper on first use and kept on the App.
 * Each login method stores its Observable in mLogin, and cachedLogin and cachedInfo build on
 * whichever login ran last, so one of them must be called before those give data. Only a
 * successful tryLogin writes the mobile number and hash back to preferences.
 */
package com.evvonia;

import android.support.annotation.NonNull;

import com.evvonia.api.ApiException;
import com.evvonia.api.ApiParamsManager;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.business.BusinessLogin;
import com.evvonia.model.Impl.BusinessModelImp;
import com.evvonia.utils.Md5Utils;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The shop's session, shared by every screen: the saved mobile number and password hash, the
 * first-launch flag, and the login that every request takes its key from.
 */
public class Credential {
    /** The demo account that the visitor login signs in to. */
    public static final String VISITOR_MOBILE = "18800000000";
    private static final String PREFS_NAME = "evvonia";

    public String mobileNum;
    public String MD5Passwd;
    public boolean firstLaunch = true;
    private Observable<BusinessLogin> mLogin;
    private final BusinessModelImp mModel = new BusinessModelImp();

    /**
     * Synchronized on the class so two first calls cannot both read preferences. It needs
     * App.onCreate to have run, since App.get returns the instance stored there.
     */
    public static synchronized Credential sharedInstance() {
        App app = App.get();
        if (app.mCredential == null) {
            app.mCredential = PrefsKeeper.read(app);
        }
        return app.mCredential;
    }

    public Observable<BusinessLogin> tryLogin(@NonNull final String mobile, @NonNull String password) {
        // Hashed and upper-cased up front, but stored only when the login emits, so a failed login
        // leaves the saved values untouched.
        final String md5Passwd = Md5Utils.convert(password).toUpperCase();
        // cache() makes later subscribers through cachedLogin get the first result instead of
        // subscribing to the model's login again.
        mLogin = mModel.login(ApiParamsManager.createBusinessLoginParams(password, mobile, true, false))
                .doOnNext(new Action1<BusinessLogin>() {
                    @Override
                    public void call(BusinessLogin businessLogin) {
                        mobileNum = mobile;
                        MD5Passwd = md5Passwd;
                        PrefsKeeper.write(App.get(), Credential.this);
                    }
                }).cache();
        return mLogin;
    }

    public Observable<BusinessLogin> tryVisitorLogin() {
        mLogin = mModel.login(ApiParamsManager.createBusinessLoginParams("", VISITOR_MOBILE, true, true));
        return mLogin;
    }

    /**
     * Builds the login from the saved hash and number without subscribing itself; the result is
     * reached through cachedLogin.
     */
    public void autoLogin() {
        mLogin = mModel.login(ApiParamsManager.createBusinessLoginParams(MD5Passwd, mobileNum, false, false));
    }

    public Observable<BusinessLogin> cachedLogin() {
        if (mLogin == null) {
            return Observable.error(new ApiException("not logged in"));
        }
        return mLogin;
    }

    public Observable<BusinessInfo> cachedInfo() {
        return cachedLogin().flatMap(new Func1<BusinessLogin, Observable<BusinessInfo>>() {
            @Override
            public Observable<BusinessInfo> call(BusinessLogin businessLogin) {
                return mModel.getUserInfo(businessLogin.access_token);
            }
        });
    }

    public String getPrefsName() {
        return PREFS_NAME;
    }

    /**
     * Leaves preferences and firstLaunch alone, so the stored copy stays as it is.
     */
    public void clear() {
        mobileNum = null;
        MD5Passwd = null;
        mLogin = null;
    }
}

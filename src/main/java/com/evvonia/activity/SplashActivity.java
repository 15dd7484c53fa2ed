/*
 * Shown while the saved login signs in again: the main screen follows once it succeeds, the login
 * screen when it fails.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Bundle;

import com.evvonia.BaseActivity;
import com.evvonia.Credential;
import com.evvonia.R;
import com.evvonia.bean.business.BusinessLogin;

import rx.Subscriber;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Both branches close the splash, so it does not stay on the back stack behind the next
        // screen.
        getCompositeSubscription().add(Credential.sharedInstance().cachedLogin().subscribe(new Subscriber<BusinessLogin>() {
            // Completion needs no action, because onNext has already moved on.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any error from the cached sign-in sends the user to the login screen, not only a
                // rejected login.
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onNext(BusinessLogin businessLogin) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }));
    }
}

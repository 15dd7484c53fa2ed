/*
 * Launch dispatcher with no screen of its own: it reads the shared Credential, starts exactly one
 * next activity and finishes.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evvonia.BaseActivity;
import com.evvonia.Credential;

public class RouterActivity extends BaseActivity{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取凭证 做启动判断
        Credential credential = Credential.sharedInstance();
        // A saved phone number and password hash together lead to auto-login and the splash
        // screen. Otherwise a first launch goes to StartActivity and anything else to
        // LoginActivity.
        if (credential.mobileNum != null && credential.MD5Passwd != null) {
            // 自动登录
            Credential.sharedInstance().autoLogin();
            // 进入登录闪屏
            startActivity(new Intent(this, SplashActivity.class));
        }
        else if (credential.firstLaunch) {
            Intent intent = new Intent(this, StartActivity.class);
            startActivity(intent);
        }
        else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
        // Finishing removes this router from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}

/*
 * The first-launch welcome: shows what the app is for and leads on to the login screen.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evvonia.BaseActivity;
import com.evvonia.R;

public class StartActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}

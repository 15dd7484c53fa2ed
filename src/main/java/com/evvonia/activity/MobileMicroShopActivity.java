package com.evvonia.activity;

import android.os.Bundle;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;

/**
 * The "mobile micro-shop" page opened from the My tab; it shows its title and text under the
 * toolbar, whose back icon closes it.
 */
public class MobileMicroShopActivity extends BaseToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.account_mobile_micro_shop);
        setContentView(R.layout.activity_mobile_micro_shop);
    }
}

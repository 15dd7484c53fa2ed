/*
 * The scanner screen: the code the camera decodes is handed back to the caller with RESULT_OK.
 * A code can also be typed (or put by a hand-held scanner) into the box and confirmed.
 */
package com.evvonia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evvonia.BaseToolbarActivity;
import com.evvonia.R;

import scanner.ScanCamera;

public class QrCodeActivity extends BaseToolbarActivity {
    private static final String EXTRA_BARCODE = "barcode";
    private EditText mEtCode;

    public static void startActivityForBarcode(Activity act, int requestCode) {
        act.startActivityForResult(new Intent(act, QrCodeActivity.class), requestCode);
    }

    /**
     * The scanned code, or null when the scan was cancelled.
     */
    public static String getBarcodeForResult(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null ? data.getStringExtra(EXTRA_BARCODE) : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        setTitle(R.string.members_scan_title);
        mEtCode = (EditText) findViewById(R.id.et_qr_code);
        findViewById(R.id.btn_qr_code_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = mEtCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                returnCode(code);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        String code = ScanCamera.decode();
        if (code != null) {
            returnCode(code);
        }
    }

    private void returnCode(String code) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_BARCODE, code));
        finish();
    }
}

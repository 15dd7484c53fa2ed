// Stand-in for SVProgressHUD's dismiss listener (com.bigkoo:svprogresshud), written from the app's callers.
package com.bigkoo.svprogresshud.listener;

import com.bigkoo.svprogresshud.SVProgressHUD;

public interface OnDismissListener {
    void onDismiss(SVProgressHUD hud);
}

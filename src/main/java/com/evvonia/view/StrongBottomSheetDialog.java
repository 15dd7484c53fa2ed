package com.evvonia.view;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

/**
 * The bottom sheet the screens fill with their choices (payment methods, share links); it opens
 * fully expanded rather than half way.
 */
public class StrongBottomSheetDialog extends BottomSheetDialog {

    public StrongBottomSheetDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        android.view.View sheet = findViewById(android.support.design.R.id.design_bottom_sheet);
        if (sheet != null) {
            android.support.design.widget.BottomSheetBehavior.from(sheet)
                    .setState(android.support.design.widget.BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}

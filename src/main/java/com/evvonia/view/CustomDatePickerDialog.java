package com.evvonia.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The date picker the screens open to choose a day (year, zero-based month, day).
 */
public class CustomDatePickerDialog extends DatePickerDialog {

    public CustomDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}

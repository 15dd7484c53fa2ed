/*
 * One instance per activity owns that activity's keypad view and routes each key press. Done and
 * cancel go to the optional listeners; every other key edits the text of whichever EditText was
 * attached last. The constructor needs the layout already set, and typed keys do nothing until
 * attachTo has run.
 */
package com.evvonia.keyboard;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.evvonia.R;

/**
 * Drives the activity's amount keypad (R.id.keyboard_view): digits, '.', '+' go into the attached
 * field, delete removes the last character, OK and cancel go to the listeners.
 */
public class KeyboardUtil {

    private MyKeyBoardView mKeyboardView;
    private Keyboard mKeyboard;
    private EditText mEditText;
    private OnOkClick mOnOkClick;
    private onCancelClick mOnCancelClick;

    public interface OnOkClick {
        void onOkClick();
    }

    public interface onCancelClick {
        void onCancellClick();
    }

    public KeyboardUtil(Activity activity) {
        mKeyboard = new Keyboard(activity, R.xml.keyboard_number);
        // The layout must already hold keyboard_view as a MyKeyBoardView, so the constructor runs
        // after setContentView; otherwise the cast or the next line fails.
        mKeyboardView = (MyKeyBoardView) activity.findViewById(R.id.keyboard_view);
        mKeyboardView.setKeyboard(mKeyboard);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                // Done and cancel are handled before the field check, so they reach their
                // listeners even with no field attached; with its listener unset, the key does
                // nothing.
                if (primaryCode == Keyboard.KEYCODE_DONE) {
                    if (mOnOkClick != null) {
                        mOnOkClick.onOkClick();
                    }
                    return;
                }
                if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                    if (mOnCancelClick != null) {
                        mOnCancelClick.onCancellClick();
                    }
                    return;
                }
                if (mEditText == null) {
                    return;
                }
                Editable editable = mEditText.getText();
                // With no selection (-1), the edit goes at the end of the text; otherwise it goes
                // at the selection start.
                int start = mEditText.getSelectionStart() < 0 ? editable.length() : mEditText.getSelectionStart();
                if (primaryCode == Keyboard.KEYCODE_DELETE) {
                    // Removes the character before the cursor; at position 0 or on empty text the
                    // key does nothing.
                    if (editable.length() > 0 && start > 0) {
                        editable.delete(start - 1, start);
                    }
                } else {
                    // Every other key code is typed as that character, so a key coded 46 inserts
                    // '.'.
                    editable.insert(start, Character.toString((char) primaryCode));
                }
            }

            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {
            }

            @Override
            public void onText(CharSequence text) {
            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        });
    }

    /**
     * Makes the keypad write into the field; the system keyboard stays hidden.
     */
    public void attachTo(EditText editText) {
        mEditText = editText;
        mEditText.setInputType(InputType.TYPE_NULL);
        mKeyboardView.setVisibility(View.VISIBLE);
    }

    public void showSoftKeyboard(EditText editText) {
        attachTo(editText);
    }

    public void setOnOkClick(OnOkClick onOkClick) {
        mOnOkClick = onOkClick;
    }

    public void setOnCancelClick(onCancelClick onCancelClick) {
        mOnCancelClick = onCancelClick;
    }
}

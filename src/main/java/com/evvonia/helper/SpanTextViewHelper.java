package com.evvonia.helper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds a text from pieces: append adds a piece, setColor colours the piece appended last, build
 * gives the text for TextView.setText and clear starts anew.
 */
public class SpanTextViewHelper {
    private SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private int mLastStart;

    public SpanTextViewHelper(Context context) {
    }

    public void append(String text) {
        mLastStart = mBuilder.length();
        mBuilder.append(text == null ? "" : text);
    }

    public void setColor(int color) {
        mBuilder.setSpan(new ForegroundColorSpan(color), mLastStart, mBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public CharSequence build() {
        return new SpannableStringBuilder(mBuilder);
    }

    public void clear() {
        mBuilder = new SpannableStringBuilder();
        mLastStart = 0;
    }
}

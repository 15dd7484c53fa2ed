// Stand-in for the cloud-POS SDK's PrintItemObj (com.velrorio.cloudpos): one line of text for the printer.
package com.velrorio.cloudpos.aidl.printer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels text, size, bold as 0/1 and alignment name, read back in order; the one-argument
 * constructor means size 8, not bold, left.
 */
public class PrintItemObj implements Parcelable {

    public enum ALIGN {
        LEFT, CENTER
    }

    private final String mText;
    private final int mFontSize;
    private final boolean mBold;
    private final ALIGN mAlign;

    public PrintItemObj(String text) {
        this(text, 8, false, ALIGN.LEFT);
    }

    public PrintItemObj(String text, int fontSize, boolean bold, ALIGN align) {
        mText = text;
        mFontSize = fontSize;
        mBold = bold;
        mAlign = align;
    }

    public String getText() {
        return mText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mText);
        dest.writeInt(mFontSize);
        dest.writeInt(mBold ? 1 : 0);
        dest.writeString(mAlign.name());
    }

    public static final Creator<PrintItemObj> CREATOR = new Creator<PrintItemObj>() {
        @Override
        public PrintItemObj createFromParcel(Parcel in) {
            return new PrintItemObj(in.readString(), in.readInt(), in.readInt() != 0, ALIGN.valueOf(in.readString()));
        }

        @Override
        public PrintItemObj[] newArray(int size) {
            return new PrintItemObj[size];
        }
    };
}

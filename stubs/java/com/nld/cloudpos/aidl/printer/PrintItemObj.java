// Stand-in for the cloud-POS SDK's PrintItemObj (com.nld.cloudpos): one line of text for the printer.
package com.nld.cloudpos.aidl.printer;

import android.os.Parcel;
import android.os.Parcelable;

import com.nld.cloudpos.data.PrinterConstant;

public class PrintItemObj implements Parcelable {

    public enum ALIGN {
        LEFT, CENTER
    }

    private final String mText;
    private final PrinterConstant.FontScale mFontScale;
    private final PrinterConstant.FontType mFontType;
    private final ALIGN mAlign;
    private final boolean mBold;
    private final int mLineHeight;

    public PrintItemObj(String text) {
        this(text, PrinterConstant.FontScale.FONTSCALE_W_H, PrinterConstant.FontType.FONTTYPE_N, ALIGN.LEFT);
    }

    public PrintItemObj(String text, PrinterConstant.FontScale fontScale, PrinterConstant.FontType fontType,
                        ALIGN align) {
        this(text, fontScale, fontType, align, false, 0);
    }

    public PrintItemObj(String text, PrinterConstant.FontScale fontScale, PrinterConstant.FontType fontType,
                        ALIGN align, boolean bold, int lineHeight) {
        mText = text;
        mFontScale = fontScale;
        mFontType = fontType;
        mAlign = align;
        mBold = bold;
        mLineHeight = lineHeight;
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
        dest.writeString(mFontScale.name());
        dest.writeString(mFontType.name());
        dest.writeString(mAlign.name());
        dest.writeInt(mBold ? 1 : 0);
        dest.writeInt(mLineHeight);
    }

    public static final Creator<PrintItemObj> CREATOR = new Creator<PrintItemObj>() {
        @Override
        public PrintItemObj createFromParcel(Parcel in) {
            return new PrintItemObj(in.readString(), PrinterConstant.FontScale.valueOf(in.readString()),
                    PrinterConstant.FontType.valueOf(in.readString()), ALIGN.valueOf(in.readString()),
                    in.readInt() != 0, in.readInt());
        }

        @Override
        public PrintItemObj[] newArray(int size) {
            return new PrintItemObj[size];
        }
    };
}

/*
 * Parcelable account entry that Android can pass between components. writeToParcel and the Parcel
 * constructor form a pair: the constructor reads fields back in exactly the order and with the
 * same types they were written, and CREATOR is the hook the platform uses to call it. typemeter
 * sits outside that pair, so its value does not survive the trip.
 */
package com.evvonia.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description： 账户信息
 */
public class MeterInfo implements Parcelable
{
    public int userecord_id;
    public String member_id;
    public int product_id;
    public int sv_mcc_leftcount;
    public int sv_mcc_sumcount;
    public int package_id;

    public String sv_p_name;
    public String sv_mr_name;
    public String sv_mr_cardno;
    public String sv_mr_mobile;
    public String user_id;
    public String validity_date;
    public boolean getvalidity;
    public String sv_p_barcode;

    /**
     * On any instance rebuilt from a parcel this returns 0, because neither side of the round trip
     * touches typemeter.
     */
    public int getTypemeter()
    {
        return typemeter;
    }

    public void setTypemeter(int typemeter)
    {
        this.typemeter = typemeter;
    }

    // not written to the parcel
    public int typemeter;


    /**
     * Reads must mirror writeToParcel one for one. Swapping two readString calls would silently
     * swap those values, and swapping a readInt with a readString would misalign every later
     * field.
     */
    protected MeterInfo(Parcel in)
    {
        userecord_id = in.readInt();
        member_id = in.readString();
        product_id = in.readInt();
        sv_mcc_leftcount = in.readInt();
        sv_mcc_sumcount = in.readInt();
        package_id = in.readInt();
        sv_p_name = in.readString();
        sv_mr_name = in.readString();
        sv_mr_cardno = in.readString();
        sv_mr_mobile = in.readString();
        user_id = in.readString();
        validity_date = in.readString();
        // The boolean travels as one byte, and any non-zero byte reads back as true.
        getvalidity = in.readByte() != 0;
        sv_p_barcode = in.readString();
    }

    public static final Creator<MeterInfo> CREATOR = new Creator<MeterInfo>()
    {
        @Override
        public MeterInfo createFromParcel(Parcel in)
        {
            return new MeterInfo(in);
        }

        @Override
        public MeterInfo[] newArray(int size)
        {
            return new MeterInfo[size];
        }
    };

    @Override
    public int describeContents()
    {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(userecord_id);
        parcel.writeString(member_id);
        parcel.writeInt(product_id);
        parcel.writeInt(sv_mcc_leftcount);
        parcel.writeInt(sv_mcc_sumcount);
        parcel.writeInt(package_id);
        parcel.writeString(sv_p_name);
        parcel.writeString(sv_mr_name);
        parcel.writeString(sv_mr_cardno);
        parcel.writeString(sv_mr_mobile);
        parcel.writeString(user_id);
        parcel.writeString(validity_date);
        parcel.writeByte((byte) (getvalidity ? 1 : 0));
        parcel.writeString(sv_p_barcode);
    }
}

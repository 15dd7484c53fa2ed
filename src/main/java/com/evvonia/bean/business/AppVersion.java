/*
 * Carries app version details, including a download address and a must-upgrade flag, between
 * Android components as a Parcelable. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so any added field must go into both at the same position.
 */
package com.evvonia.bean.business;

import android.os.Parcel;
import android.os.Parcelable;

public class AppVersion implements Parcelable {

    public int versionCode;
    public String CurrentVersion;
    public String DeviceModel;
    public String Channel;// 渠道
    public String versionName;

    public String downloadUrl;// 安装包http下载地址
    public String date;       //版本信息更新日期
    public Boolean isMust;   //true为必须升级 false为不必须升级
    public String lastVersion;
    public String remark;//版本上的信息
    public AppVersion() {
    //空构造器
    }

    /**
     * Reads in the same order writeToParcel writes; a mismatch shifts every later field.
     */
    protected AppVersion(Parcel in) {
        versionCode = in.readInt();
        CurrentVersion = in.readString();
        DeviceModel = in.readString();
        Channel = in.readString();
        versionName = in.readString();
        downloadUrl = in.readString();
        date = in.readString();
        // The flag travels as one byte. A null isMust is written as 0 and read back as false, so
        // null does not survive a round trip.
        isMust = in.readByte() == 1;
        lastVersion = in.readString();
        remark = in.readString();
    }

    public static final Creator<AppVersion> CREATOR = new Creator<AppVersion>() {
        @Override
        public AppVersion createFromParcel(Parcel in) {
            return new AppVersion(in);
        }

        @Override
        public AppVersion[] newArray(int size) {
            return new AppVersion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(versionCode);
        parcel.writeString(CurrentVersion);
        parcel.writeString(DeviceModel);
        parcel.writeString(Channel);
        parcel.writeString(versionName);
        parcel.writeString(downloadUrl);
        parcel.writeString(date);
        parcel.writeByte((byte) (isMust != null && isMust ? 1 : 0));
        parcel.writeString(lastVersion);
        parcel.writeString(remark);
    }
}

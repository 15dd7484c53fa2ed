/*
 * Holds a merchant's account and shop details and moves them through a Parcel. The Parcel
 * constructor and writeToParcel walk the same fields in the same order, and any change must keep
 * the two in step. isValid() always returns true, and isCanBePost() checks the three fields it
 * needs. isStore and sv_store_logo are never parcelled, so a copy rebuilt from a Parcel has them
 * false and null.
 */
package com.evvonia.bean.business;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商家基本信息
 *
 */

public class BusinessInfo implements Parcelable {
    public String sv_versionname; //版本号
    public String user_id;
    public String sv_ul_name;//商户名称
    public String sv_ul_mobile;//注册手机
    public String sv_ul_acountno;//登录账号
    public String sv_ul_email;//注册邮箱
    public String sv_ul_loginpwd;//登录密码
    public String sv_ul_regdate;//注册时间
    public String sv_ul_regtype;//注册方式
    /**
     * Declared as Integer, yet it is parcelled with writeInt, so it must be non-null when
     * writeToParcel runs; the same holds for every Integer field in this class.
     */
    public Integer sv_ul_status;//0 用户状态（为1时不可登录）
    public String sv_us_shortname;//商家名称
    /**
     * Not parcelled; after a Parcel round trip it is false whatever the sender held.
     */
    public boolean isStore;//true 表示连锁   false 表示单店
    public String sv_us_name;//商户名称
    public String sv_us_phone;//商户电话
    public String sv_us_address;//商家地址
    public String sv_us_coordinate;//商户坐标
    public Integer sv_us_industrytype;//经营模式
    public String sv_us_reference;//创建时间
    public Integer distributor_id;//渠道ID
    public String sv_us_logo;//商家Logo
    public Integer package_id;//分组ID
    public String sv_us_authority;//商家状态(只有为3才能进）!=3为注册时间不可登录
    /**
     * Not parcelled; a copy rebuilt from a Parcel has it null.
     */
    public String sv_store_logo;//店面logo
    public String sv_d_name;//渠道名称
    public Integer sv_us_province;//省份
    public Integer sv_us_city;//市区
    public Integer sv_us_district;//市区
    /**
     * Coordinates stored as int, so any fraction is lost before they reach this class.
     */
    public int userLat;
    public int userLng;
    public String sv_uit_name;//行业类型名称
    public String cityname;
    public String provname;
    public String disname;
    public String dec_payment_config;
    public int dec_payment_method;

    /**
     * The only constructor takes a Parcel. Fields are read in exactly the order writeToParcel
     * writes them, skipping isStore and sv_store_logo.
     */
    public BusinessInfo(Parcel parcel) {
        sv_versionname = parcel.readString();
        user_id = parcel.readString();
        sv_ul_name = parcel.readString();
        sv_ul_mobile = parcel.readString();
        sv_ul_acountno = parcel.readString();
        sv_ul_email = parcel.readString();
        sv_ul_loginpwd = parcel.readString();
        sv_ul_regdate = parcel.readString();
        sv_ul_regtype = parcel.readString();
        // readInt gives a primitive that autoboxes into the Integer field, so these fields are
        // never null after unparcelling.
        sv_ul_status = parcel.readInt();
        sv_us_shortname = parcel.readString();
        sv_us_name = parcel.readString();
        sv_us_phone = parcel.readString();
        sv_us_address = parcel.readString();
        sv_us_coordinate = parcel.readString();
        sv_us_industrytype = parcel.readInt();
        sv_us_reference = parcel.readString();
        distributor_id = parcel.readInt();
        sv_us_logo = parcel.readString();
        package_id = parcel.readInt();
        sv_us_authority = parcel.readString();
        sv_d_name = parcel.readString();
        sv_us_province = parcel.readInt();
        sv_us_city = parcel.readInt();
        sv_us_district = parcel.readInt();
        userLat = parcel.readInt();
        userLng = parcel.readInt();
        sv_uit_name = parcel.readString();
        cityname = parcel.readString();
        provname = parcel.readString();
        disname = parcel.readString();
        dec_payment_config = parcel.readString();
        dec_payment_method = parcel.readInt();
    }

    /**
     * Returns true for any content, including all-null fields.
     */
    public boolean isValid() {
        return  true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor's read order. Each Integer field is unboxed by writeInt, so a null
     * there throws NullPointerException instead of writing a value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sv_versionname);
        parcel.writeString(user_id);
        parcel.writeString(sv_ul_name);
        parcel.writeString(sv_ul_mobile);
        parcel.writeString(sv_ul_acountno);
        parcel.writeString(sv_ul_email);
        parcel.writeString(sv_ul_loginpwd);
        parcel.writeString(sv_ul_regdate);
        parcel.writeString(sv_ul_regtype);
        parcel.writeInt(sv_ul_status);
        parcel.writeString(sv_us_shortname);
        parcel.writeString(sv_us_name);
        parcel.writeString(sv_us_phone);
        parcel.writeString(sv_us_address);
        parcel.writeString(sv_us_coordinate);
        parcel.writeInt(sv_us_industrytype);
        parcel.writeString(sv_us_reference);
        parcel.writeInt(distributor_id);
        parcel.writeString(sv_us_logo);
        parcel.writeInt(package_id);
        parcel.writeString(sv_us_authority);
        parcel.writeString(sv_d_name);
        parcel.writeInt(sv_us_province);
        parcel.writeInt(sv_us_city);
        parcel.writeInt(sv_us_district);
        parcel.writeInt(userLat);
        parcel.writeInt(userLng);
        parcel.writeString(sv_uit_name);
        parcel.writeString(cityname);
        parcel.writeString(provname);
        parcel.writeString(disname);
        parcel.writeString(dec_payment_config);
        parcel.writeInt(dec_payment_method);
    }
        /**
         * Lets Android rebuild instances and arrays through the Parcel constructor.
         */
        public static final Parcelable.Creator<BusinessInfo> CREATOR = new Parcelable.Creator<BusinessInfo>(){

        @Override
        public BusinessInfo createFromParcel(Parcel parcel) {
            return new BusinessInfo(parcel);
        }

        @Override
        public BusinessInfo[] newArray(int i) {
            return new BusinessInfo[i];
        }
    };

    /**
     * True only when the merchant name, phone and account name are all non-null; empty strings
     * still pass.
     */
    public boolean isCanBePost() {
        return sv_us_name != null  && sv_us_phone != null && sv_ul_name != null;
    }
}

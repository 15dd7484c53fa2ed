/*
 * Holds six Double figures and a list of icons for a merchant home page, and passes the figures
 * through a Parcel. isValid() checks that all six figures are present. Only the figures are
 * parcelled; icon is not written, so an unparcelled copy has icon null.
 */
package com.evvonia.bean.business;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 商家首页Model
 *
 */

public class BusinessIndex implements Parcelable {


    public Double day;
    public Double week;
    public Double mon;
    public Double tday;
    public Double tweek;
    public Double tmon;
    public List<BusinessIcon> icon;

    /**
     * Returns true only when none of the six figures is null; a false result means writeToParcel
     * would fail on unboxing.
     */
    public Boolean isValid() {
        return  day != null && week != null && mon != null
                && tday != null && tmon != null && tweek != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeDouble unboxes its Double, so every figure must be non-null before this runs.
        dest.writeDouble(this.day);
        dest.writeDouble(this.week);
        dest.writeDouble(this.mon);
        dest.writeDouble(this.tday);
        dest.writeDouble(this.tweek);
        dest.writeDouble(this.tmon);
    }

    public BusinessIndex() {
    }

    /**
     * Reads the six values in the write order; icon is left null.
     */
    protected BusinessIndex(Parcel in) {

        this.day = in.readDouble();
        this.week = in.readDouble();
        this.mon = in.readDouble();
        this.tday = in.readDouble();
        this.tweek = in.readDouble();
        this.tmon = in.readDouble();
    }

    public static final Parcelable.Creator<BusinessIndex> CREATOR = new Parcelable.Creator<BusinessIndex>() {
        @Override
        public BusinessIndex createFromParcel(Parcel source) {
            return new BusinessIndex(source);
        }

        @Override
        public BusinessIndex[] newArray(int size) {
            return new BusinessIndex[size];
        }
    };
}

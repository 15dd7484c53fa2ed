/*
 * Carries one second-level category and passes it between screens as a Parcelable, writing and
 * reading its four fields in the same order.
 */
package com.evvonia.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A second-level product category as carried in FirstCategory.subcategory.
 */
public class Subcategory implements Parcelable {

    public int productsubcategory_id;
    public String sv_psc_name;
    public int sv_psc_parentid;
    public int productcategory_id;

    public Subcategory() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding or moving a field
     * means changing both methods together.
     */
    protected Subcategory(Parcel in) {
        productsubcategory_id = in.readInt();
        sv_psc_name = in.readString();
        sv_psc_parentid = in.readInt();
        productcategory_id = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productsubcategory_id);
        dest.writeString(sv_psc_name);
        dest.writeInt(sv_psc_parentid);
        dest.writeInt(productcategory_id);
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild objects and arrays from a parcel.
     */
    public static final Creator<Subcategory> CREATOR = new Creator<Subcategory>() {
        @Override
        public Subcategory createFromParcel(Parcel in) {
            return new Subcategory(in);
        }

        @Override
        public Subcategory[] newArray(int size) {
            return new Subcategory[size];
        }
    };
}

/*
 * Describes a product category with its type and subcategory ids and a nested list of Subcategory
 * items, and passes between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, because the reader consumes values by position.
 * merge copies another category's non-null fields onto this one through reflection.
 */
package com.evvonia.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;

public class FirstCategory implements Parcelable {

    public int productcategory_id;
    public String sv_pc_name;
    public int producttype_id;
    public String user_id;
    public String sv_pt_name;
    public int productsubcategory_id;
    public String sv_psc_name;
    public int sv_psc_parentid;
    public List<Subcategory> subcategory;

    public boolean isValid() {
        return true;
    }

    public FirstCategory() {
    }

    protected FirstCategory(Parcel in) {
        productcategory_id = in.readInt();
        sv_pc_name = in.readString();
        producttype_id = in.readInt();
        user_id = in.readString();
        sv_pt_name = in.readString();
        productsubcategory_id = in.readInt();
        sv_psc_name = in.readString();
        sv_psc_parentid = in.readInt();
        // A new object always has a null list here; readTypedList fills a list the caller
        // supplies, so one is created first.
        if (subcategory == null) {
            subcategory = new LinkedList<>();
        }
        in.readTypedList(subcategory, Subcategory.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productcategory_id);
        dest.writeString(sv_pc_name);
        dest.writeInt(producttype_id);
        dest.writeString(user_id);
        dest.writeString(sv_pt_name);
        dest.writeInt(productsubcategory_id);
        dest.writeString(sv_psc_name);
        dest.writeInt(sv_psc_parentid);
        dest.writeTypedList(subcategory);
    }

    public static final Creator<FirstCategory> CREATOR = new Creator<FirstCategory>() {
        @Override
        public FirstCategory createFromParcel(Parcel in) {
            return new FirstCategory(in);
        }

        @Override
        public FirstCategory[] newArray(int size) {
            return new FirstCategory[size];
        }
    };

    public void merge(FirstCategory firstCategory) {
        // Copies each declared field whose value in firstCategory is non-null. Int fields are
        // boxed by Field.get and are never null, so they always overwrite, e.g. a source
        // productcategory_id of 0 replaces this one's. Null strings and a null subcategory leave
        // the current values in place. A copied list is the same object, not a copy. Setting the
        // static final CREATOR throws IllegalAccessException, which the empty catch drops.
        Field[] fields = FirstCategory.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                if (field.get(firstCategory) != null) {
                    field.set(this, field.get(firstCategory));
                }
            } catch (IllegalAccessException e) {
            }
        }
    }
}

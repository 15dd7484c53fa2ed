/*
 * A sale order record carrying order totals, up to two payment methods with amounts, change,
 * points, member contact, one product's details and a nested list of SaleProductInfo line items,
 * and it can travel as an Android Parcel. writeToParcel writes the fields in one fixed sequence
 * that ends with prlist and then total. The Parcel constructor, reached through CREATOR, reads
 * them back in that same sequence, so the two methods must change together. Some declared fields
 * are left out of that sequence and come back as defaults.
 */
package com.evvonia.bean.recharge;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SaleRecord  implements Parcelable{
    public int numcount;
    /**
     * Sits after prlist in the parcel rather than next to numcount, so its read and write come
     * last in both methods.
     */
    public int total;
    public String sv_mr_name;
    public String sv_mr_mobile;
    public String order_id;
    public String order_running_id;
    public String order_datetime;
    public float order_receivable;
    public float order_receivabley;
    public String order_payment;
    public float order_money;
    public String order_payment2;
    public float order_money2;
    public float order_change;
    public int order_integral;
    public int order_aintegral;
    public String user_cardno;
    public String user_id;
    public String order_operator;
    public float order_discount;
    public int order_state;
    public int product_id;
    public String product_name;
    public int product_num;
    public float product_unitprice;
    public float product_discount;
    public float product_total;
    public String product_nober;
    public int order_jifen;
    public int order_stutia;

    public float product_pleased;
    public int product_type;
    public String discounttype;
    /**
     * Never written to or read from the parcel, so a copy rebuilt by CREATOR has null here;
     * sv_p_images2 is the image field that does travel.
     */
    public String sv_p_images;
    public String sv_p_barcode;
    public int producttype_id;
    public String sv_p_name;
    public int productcategory_id;
    public float sv_p_unitprice;// 售价
    public float sv_p_originalprice;//原价
    public int sv_p_storage;
    public String sv_p_specs;
    public String sv_p_adddate;
    public String sv_p_remark;
    public float sv_p_discount;
    /**
     * Like sv_pricing_method and sv_p_weight below, this is absent from the parcel sequence, so a
     * rebuilt copy holds 0.
     */
    public float sv_p_memberprice;
    public int productsubcategory_id;
    public boolean sv_p_isonlypoint;
    public int sv_p_status;
    public String sv_p_unit;
    public String sv_pc_name;
    public float sv_p_minunitprice;
    public int sv_pricing_method;
    public float sv_p_mindiscount;
    public float sv_p_weight;
    public int sv_cheprod_datenum;
    public String sv_cheprod_datetime;
    public String sv_p_images2;

    /**
     * Each item is flattened by SaleProductInfo's own writeToParcel inside this record's data.
     */
    public  List<SaleProductInfo> prlist;

    /**
     * Reads in exactly the order writeToParcel writes. Skipping the discounttype read, for
     * example, would hand its text to sv_p_barcode and push every later read one slot off.
     */
    protected SaleRecord(Parcel in) {
        numcount = in.readInt();
        sv_mr_name = in.readString();
        sv_mr_mobile = in.readString();
        order_id = in.readString();
        order_running_id = in.readString();
        order_datetime = in.readString();
        order_receivable = in.readFloat();
        order_receivabley = in.readFloat();
        order_payment = in.readString();
        order_money = in.readFloat();
        order_payment2 = in.readString();
        order_money2 = in.readFloat();
        order_change = in.readFloat();
        order_integral = in.readInt();
        order_aintegral = in.readInt();
        user_cardno = in.readString();
        user_id = in.readString();
        order_operator = in.readString();
        order_discount = in.readFloat();
        order_state = in.readInt();
        product_id = in.readInt();
        product_name = in.readString();
        product_num = in.readInt();
        product_unitprice = in.readFloat();
        product_discount = in.readFloat();
        product_total = in.readFloat();
        product_nober = in.readString();
        order_jifen = in.readInt();
        order_stutia = in.readInt();
        product_pleased = in.readFloat();
        product_type = in.readInt();
        discounttype = in.readString();
        sv_p_barcode = in.readString();
        producttype_id = in.readInt();
        sv_p_name = in.readString();
        productcategory_id = in.readInt();
        sv_p_unitprice = in.readFloat();
        sv_p_originalprice = in.readFloat();
        sv_p_storage = in.readInt();
        sv_p_specs = in.readString();
        sv_p_adddate = in.readString();
        sv_p_remark = in.readString();
        sv_p_discount = in.readFloat();
        productsubcategory_id = in.readInt();
        // The flag travels as a byte; any non-zero value reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        sv_p_isonlypoint = in.readByte() != 0;
        sv_p_status = in.readInt();
        sv_p_unit = in.readString();
        sv_pc_name = in.readString();
        sv_p_minunitprice = in.readFloat();
        sv_p_mindiscount = in.readFloat();
        sv_cheprod_datenum = in.readInt();
        sv_cheprod_datetime = in.readString();
        sv_p_images2 = in.readString();
        // Rebuilds the line items through SaleProductInfo.CREATOR. A null list is written with a
        // -1 length, and this call then returns null rather than an empty list.
        prlist = in.createTypedArrayList(SaleProductInfo.CREATOR);
        // Read last because writeToParcel writes it after the list.
        total = in.readInt();
    }

    /**
     * Static factory that Android requires to rebuild SaleRecord objects and arrays from a Parcel.
     */
    public static final Creator<SaleRecord> CREATOR = new Creator<SaleRecord>() {
        @Override
        public SaleRecord createFromParcel(Parcel in) {
            return new SaleRecord(in);
        }

        @Override
        public SaleRecord[] newArray(int size) {
            return new SaleRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one value per parceled field in the fixed order the Parcel constructor mirrors; a
        // new field needs its write and its read at matching positions.
        dest.writeInt(numcount);
        dest.writeString(sv_mr_name);
        dest.writeString(sv_mr_mobile);
        dest.writeString(order_id);
        dest.writeString(order_running_id);
        dest.writeString(order_datetime);
        dest.writeFloat(order_receivable);
        dest.writeFloat(order_receivabley);
        dest.writeString(order_payment);
        dest.writeFloat(order_money);
        dest.writeString(order_payment2);
        dest.writeFloat(order_money2);
        dest.writeFloat(order_change);
        dest.writeInt(order_integral);
        dest.writeInt(order_aintegral);
        dest.writeString(user_cardno);
        dest.writeString(user_id);
        dest.writeString(order_operator);
        dest.writeFloat(order_discount);
        dest.writeInt(order_state);
        dest.writeInt(product_id);
        dest.writeString(product_name);
        dest.writeInt(product_num);
        dest.writeFloat(product_unitprice);
        dest.writeFloat(product_discount);
        dest.writeFloat(product_total);
        dest.writeString(product_nober);
        dest.writeInt(order_jifen);
        dest.writeInt(order_stutia);
        dest.writeFloat(product_pleased);
        dest.writeInt(product_type);
        dest.writeString(discounttype);
        dest.writeString(sv_p_barcode);
        dest.writeInt(producttype_id);
        dest.writeString(sv_p_name);
        dest.writeInt(productcategory_id);
        dest.writeFloat(sv_p_unitprice);
        dest.writeFloat(sv_p_originalprice);
        dest.writeInt(sv_p_storage);
        dest.writeString(sv_p_specs);
        dest.writeString(sv_p_adddate);
        dest.writeString(sv_p_remark);
        dest.writeFloat(sv_p_discount);
        dest.writeInt(productsubcategory_id);
        dest.writeByte((byte) (sv_p_isonlypoint ? 1 : 0));
        dest.writeInt(sv_p_status);
        dest.writeString(sv_p_unit);
        dest.writeString(sv_pc_name);
        dest.writeFloat(sv_p_minunitprice);
        dest.writeFloat(sv_p_mindiscount);
        dest.writeInt(sv_cheprod_datenum);
        dest.writeString(sv_cheprod_datetime);
        dest.writeString(sv_p_images2);
        // An empty list writes only a size of 0 and comes back empty.
        dest.writeTypedList(prlist);
        dest.writeInt(total);
    }
}

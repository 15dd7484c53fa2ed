/*
 * A sale's product line item that extends ProductInfo with order, quantity, price, discount and
 * listing fields, and can travel as an Android Parcel. writeToParcel first lets ProductInfo write
 * its own fields, then appends this class's fields in a fixed order. The Parcel constructor,
 * reached through CREATOR, calls the parent constructor and reads the same fields back in that
 * same order. SaleRecord relies on CREATOR to rebuild its prlist.
 */
package com.evvonia.bean.recharge;

import android.os.Parcel;

import com.evvonia.bean.product.ProductInfo;

/**
 * 消费产品单个信息
 *
 */
public class SaleProductInfo extends ProductInfo {
    public String order_id;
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
    public boolean sv_whether_show;//是否热销
    public boolean sv_is_recommend;//是否推荐
    public String  sv_move_p_name;
    public float  sv_move_p_unitprice;
    public float  sv_move_freight;
    public String  sv_move_p_details;
    public String sv_pt_name;
    public String sv_psc_name;

    /**
     * Must read in exactly the order writeToParcel writes: a Parcel holds values without names, so
     * a missing or swapped read shifts every later value, for example reading a float where an int
     * was written.
     */
    protected SaleProductInfo(Parcel in) {
        super(in);
        order_id = in.readString();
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
        // Booleans travel as one byte; any non-zero byte reads as true, matching the 1 or 0
        // written below.
        sv_whether_show=in.readByte() != 0;
        sv_is_recommend = in.readByte() != 0;
        sv_move_p_name=in.readString();
        sv_move_p_unitprice = in.readFloat();
        sv_move_freight = in.readFloat();
        sv_move_p_details=in.readString();
        sv_pt_name=in.readString();
        sv_psc_name=in.readString();
    }

    /**
     * Android uses this static factory to rebuild single instances and typed arrays; SaleRecord
     * passes it to createTypedArrayList.
     */
    public static final Creator<SaleProductInfo> CREATOR = new Creator<SaleProductInfo>() {
        @Override
        public SaleProductInfo createFromParcel(Parcel in) {
            return new SaleProductInfo(in);
        }

        @Override
        public SaleProductInfo[] newArray(int size) {
            return new SaleProductInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first so that the constructor's super(in) consumes them before this
        // class's fields are read.
        super.writeToParcel(dest, flags);
        dest.writeString(order_id);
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
        dest.writeByte((byte) (sv_whether_show ? 1 : 0));
        dest.writeByte((byte) (sv_is_recommend ? 1 : 0));
        dest.writeString(sv_move_p_name);
        dest.writeFloat(sv_move_p_unitprice);
        dest.writeFloat(sv_move_freight);
        dest.writeString(sv_move_p_details);
        dest.writeString(sv_pt_name);
        dest.writeString(sv_psc_name);
    }
}

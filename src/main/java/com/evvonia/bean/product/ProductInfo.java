/*
 * Models one product record with prices, stock, category ids, status and image data. It can be
 * passed as a Parcelable, shallow-cloned, overlaid with another record's non-null fields by
 * reflection, or printed as JSON-like text. parseDefaultProductLogo derives product_logo from the
 * image JSON in sv_p_images2 or sv_p_images, and convertUrl2RelativeProductUrl cuts that path down
 * to the part starting at /U. Boxed numbers may be null; the parcel code writes null as -1 and
 * reads back -1, not null.
 */
package com.evvonia.bean.product;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ProductInfo implements Parcelable, Cloneable {
    /**
     * Not written to the parcel, so a record that passes through a Parcel comes back unselected;
     * clone and merge do carry it.
     */
    public boolean isSelect;

    // 批量删除
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }


    /**
     * 单位米
     */
    public int typemeter;
    /**
     * typemeter is also left out of the parcel, so it reads back as 0.
     */
    public int getTypemeter() {
        return typemeter;
    }
    public void setTypemeter(int typemeter) {
        this.typemeter = typemeter;
    }

    public long id;
    public String product_id;
    public String sv_p_barcode;// 条码
    public Integer producttype_id; // 门店分类
    public String sv_p_name; // 名称
    public Integer productcategory_id; // 库存类别id
    public float sv_p_unitprice;// 零售价
    public Float sv_p_minunitprice;// 最低零售价
    public float sv_p_memberprice;// 会员价
    public Boolean sv_is_newspec;// 是否有时长阶梯价
    public float product_price;// 最低会员价
    public Float sv_p_originalprice; // 原价
    public Float sv_p_storage; // 库存
    public Float sv_p_new_storage; // 新的库存
    public Integer sv_pricing_method; // 定价方式
    public String sv_p_specs;
    public String sv_p_adddate;
    public String sv_p_remark;
    public String sv_p_images;
    public Float sv_p_discount; // 折扣
    public String user_id;
    public Integer productsubcategory_id;
    public Boolean sv_p_isonlypoint;
    public Integer sv_p_status;
    public String sv_p_unit;
    public String sv_pc_name;
    public Float sv_p_mindiscount;
    public Integer sv_cheprod_datenum;
    public String sv_cheprod_datetime;
    public String sv_p_images2;
    /**
     * Not parcelled, and clone shares this same list object with the copy.
     */
    public List<ProductInfoImage> sv_p_imagesList;
    public float sv_p_weight;

    /**
     * 进货价格
     */
    public Float sv_purchaseprice;



    /**
     * Returns the part of url from the first /U on, or null when url is null or has no /U; a url
     * that already starts with /U is returned unchanged, e.g. a/b/U1/p.png gives /U1/p.png.
     */
    @Nullable
    public static String convertUrl2RelativeProductUrl(@Nullable String url) {
        if (url != null) {
            if (url.startsWith("/U")) {
                return url;
            }
            // Runs only when four slashes appear in a row; then every pair collapses to one, so
            // a////U1 becomes a//U1 before the /U search.
            if (url.contains("////")) {
                url = url.replace("//", "/");
            }
            String symbol = "/U";
            int index = url.indexOf(symbol);
            if (index >= 0) {
                return url.substring(index);
            }
        }
        return null;
    }

    public void clearProductLogo() {
        this.product_logo = null;
    }

    /**
     * Requires barcode, name and unit to be non-null; empty strings still pass.
     */
    public boolean isCanBePost() {
        return sv_p_barcode != null && sv_p_name != null && sv_p_unit != null;
    }

    /**
     * Shallow copy through Object.clone: strings and boxed values are immutable, but
     * sv_p_imagesList is the same list in both objects. The class implements Cloneable, so the
     * catch does not run and null is not returned.
     */
    @Override
    public ProductInfo clone() {
        ProductInfo productInfo = null;
        try {
            productInfo = (ProductInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return productInfo;
    }


    /**
     * purchasePrice fills both sv_p_originalprice and sv_purchaseprice, so 8.5 leaves both at 8.5;
     * id, discount, status and images keep their defaults.
     */
    @NonNull
    public static final ProductInfo newProduct(@NonNull String barCode, int typeId, @NonNull String name,
                                               int categoryId, float salePrice, float purchasePrice, float stockCount, boolean isPointOnly,
                                               @NonNull String cps, int productsubcategory_id) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.sv_p_barcode = barCode;
        productInfo.producttype_id = typeId;
        productInfo.sv_p_name = name;
        productInfo.productcategory_id = categoryId;
        productInfo.sv_p_unitprice = salePrice;
        productInfo.sv_p_originalprice = purchasePrice;
        productInfo.sv_purchaseprice = purchasePrice;
        productInfo.sv_p_storage = stockCount;
        productInfo.sv_p_isonlypoint = isPointOnly;
        productInfo.sv_p_unit = cps;
        productInfo.productsubcategory_id = productsubcategory_id;
        return productInfo;
    }

    public ProductInfo() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so a change on one side must be
     * mirrored on the other or every later field shifts. A boxed field that was null arrives as
     * -1, e.g. a null producttype_id comes back as -1.
     */
    protected ProductInfo(Parcel in) {
        id = in.readLong();
        producttype_id = in.readInt();
        productcategory_id = in.readInt();
        sv_p_unitprice = in.readFloat();
        sv_p_originalprice = in.readFloat();
        sv_p_storage = in.readFloat();
        sv_p_discount = in.readFloat();
        productsubcategory_id = in.readInt();
        // Both flags were written as 0 for null or false, so null comes back as false.
        sv_p_isonlypoint = in.readByte() == 1;
        sv_is_newspec = in.readByte() == 1;
        sv_p_status = in.readInt();
        sv_p_minunitprice = in.readFloat();
        sv_p_mindiscount = in.readFloat();
        sv_cheprod_datenum = in.readInt();
        product_id = in.readString();
        sv_p_barcode = in.readString();
        sv_p_name = in.readString();
        sv_p_specs = in.readString();
        sv_p_adddate = in.readString();
        sv_p_remark = in.readString();
        sv_p_images = in.readString();
        user_id = in.readString();
        sv_p_unit = in.readString();
        sv_pc_name = in.readString();
        sv_cheprod_datetime = in.readString();
        sv_p_images2 = in.readString();
        product_price = in.readFloat();
        product_logo = in.readString();
        sv_p_memberprice = in.readFloat();
        sv_p_weight = in.readFloat();
        sv_pricing_method = in.readInt();
        sv_purchaseprice = in.readFloat();
    }

    public static final Parcelable.Creator<ProductInfo> CREATOR = new Parcelable.Creator<ProductInfo>() {
        @Override
        public ProductInfo createFromParcel(Parcel in) {
            return new ProductInfo(in);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 32 values. isSelect, typemeter, sv_p_new_storage and sv_p_imagesList are not written
     * and take their defaults after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // writeInt and writeFloat take primitives and unboxing null would throw
        // NullPointerException, so null boxed numbers are written as -1.
        dest.writeInt(producttype_id != null ? producttype_id : -1);
        dest.writeInt(productcategory_id != null ? productcategory_id : -1);
        dest.writeFloat(sv_p_unitprice);
        dest.writeFloat(sv_p_originalprice != null ? sv_p_originalprice : -1);
        dest.writeFloat(sv_p_storage != null ? sv_p_storage : -1);
        dest.writeFloat(sv_p_discount != null ? sv_p_discount : -1);
        dest.writeInt(productsubcategory_id != null ? productsubcategory_id : -1);
        dest.writeByte((byte) (sv_p_isonlypoint == null ? 0 : sv_p_isonlypoint ? 1 : 0));
        dest.writeByte((byte) (sv_is_newspec == null ? 0 : sv_is_newspec ? 1 : 0));
        dest.writeInt(sv_p_status != null ? sv_p_status : -1);
        dest.writeFloat(sv_p_minunitprice != null ? sv_p_minunitprice : -1);
        dest.writeFloat(sv_p_mindiscount != null ? sv_p_mindiscount : -1);
        dest.writeInt(sv_cheprod_datenum != null ? sv_cheprod_datenum : -1);
        dest.writeString(product_id);
        dest.writeString(sv_p_barcode);
        dest.writeString(sv_p_name);
        dest.writeString(sv_p_specs);
        dest.writeString(sv_p_adddate);
        dest.writeString(sv_p_remark);
        dest.writeString(sv_p_images);
        dest.writeString(user_id);
        dest.writeString(sv_p_unit);
        dest.writeString(sv_pc_name);
        dest.writeString(sv_cheprod_datetime);
        dest.writeString(sv_p_images2);
        dest.writeFloat(product_price);
        dest.writeString(product_logo);
        dest.writeFloat(sv_p_memberprice);
        dest.writeFloat(sv_p_weight);
        dest.writeInt(sv_pricing_method != null ? sv_pricing_method : -1);
        dest.writeFloat(sv_purchaseprice!=null?sv_purchaseprice:-1.0f);
    }

    /**
     * Copies a declared field only when its value in from is non-null. Primitive fields such as
     * id, sv_p_unitprice and isSelect are boxed by Field.get and never null, so they always
     * overwrite, e.g. a from with id 0 resets this id to 0. Setting the static final CREATOR
     * throws IllegalAccessException, which is ignored.
     */
    public void merge(ProductInfo from) {
        Field[] fields = ProductInfo.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                if (field.get(from) != null) {
                    field.set(this, field.get(from));
                }
            } catch (IllegalAccessException ignored) {
            }
        }
    }

    /**
     * Keys are double-quoted, string values are wrapped in single quotes, and null values print as
     * null.
     */
    @Override
    public String toString() {
        return "{" +
                "\"isSelect\":" + isSelect +
                ", \"sv_p_weight\":" + sv_p_weight +
                ", \"id\":" + id +
                ", \"product_id\":'" + product_id + '\'' +
                ", \"sv_p_barcode\":'" + sv_p_barcode + '\'' +
                ", \"producttype_id\":" + producttype_id +
                ", \"sv_p_name\":'" + sv_p_name + '\'' +
                ", \"productcategory_id\":" + productcategory_id +
                ", \"sv_p_unitprice\":" + sv_p_unitprice +
                ", \"sv_p_minunitprice\":" + sv_p_minunitprice +
                ", \"sv_p_memberprice\":" + sv_p_memberprice +
                ", \"sv_is_newspec\":" + sv_is_newspec +
                ", \"product_price\":" + product_price +
                ", \"sv_p_originalprice\":" + sv_p_originalprice +
                ", \"sv_p_storage\":" + sv_p_storage +
                ", \"sv_p_new_storage\":" + sv_p_new_storage +
                ", \"sv_pricing_method\":" + sv_pricing_method +
                ", \"sv_p_specs\":'" + sv_p_specs + '\'' +
                ", \"sv_p_adddate\":'" + sv_p_adddate + '\'' +
                ", \"sv_p_remark\":'" + sv_p_remark + '\'' +
                ", \"sv_p_images\":'" + sv_p_images + '\'' +
                ", \"sv_p_discount\":" + sv_p_discount +
                ", \"user_id\":'" + user_id + '\'' +
                ", \"productsubcategory_id\":" + productsubcategory_id +
                ", \"sv_p_isonlypoint\":" + sv_p_isonlypoint +
                ", \"sv_p_status\":" + sv_p_status +
                ", \"sv_p_unit\":'" + sv_p_unit + '\'' +
                ", \"sv_pc_name\":'" + sv_pc_name + '\'' +
                ", \"sv_p_mindiscount\":" + sv_p_mindiscount +
                ", \"sv_cheprod_datenum\":" + sv_cheprod_datenum +
                ", \"sv_cheprod_datetime\":'" + sv_cheprod_datetime + '\'' +
                ", \"sv_p_images2\":'" + sv_p_images2 + '\'' +
                ", \"sv_p_imagesList\":" + sv_p_imagesList +
                ", \"typemeter\":" + typemeter +
                ", \"sv_purchaseprice\":" + sv_purchaseprice +
                ", \"product_logo\":'" + product_logo + '\'' +
                '}';
    }

    /**
     * Filled by parseDefaultProductLogo and parcelled like the other fields; clearProductLogo
     * resets it so a later parse can derive it again.
     */
    public String product_logo; // 非后台字段

    /**
     * Takes the text from the first {" up to the first }, e.g.
     * [{"code":"a/U1/p.png","isdefault":true}] gives an object whose code a/U1/p.png becomes
     * /U1/p.png.
     */
    public void parseDefaultProductLogo() {
        if (!TextUtils.isEmpty(this.product_logo)) {
            // An existing logo is kept; call clearProductLogo first to force a new parse.
            return;
        }
        String images2 = this.sv_p_images2;
        if (TextUtils.isEmpty(images2)) {
            images2 = this.sv_p_images;
        }

        if (!TextUtils.isEmpty(images2)) {
            // take the first {"...} object out of the image list
            int start = images2.indexOf("{\"");
            int end = images2.indexOf("}");

            // Without an object start or a closing brace there is nothing to parse, so
            // product_logo stays empty.
            if (start == -1 || end == -1) {
                return;
            }
            String realCode = images2.substring(start, end + 1);
            try {
                JSONObject jsonObject = new JSONObject(realCode);
                // getString throws JSONException when code is missing, and the catch leaves
                // product_logo unchanged.
                this.product_logo = jsonObject.getString("code");
                // A code with no /U converts to null, so product_logo ends up null.
                this.product_logo = convertUrl2RelativeProductUrl(this.product_logo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

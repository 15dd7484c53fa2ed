// Stand-in for android-sku's Sku (wuhenzhizao), written from the app's callers: one sellable variant
// of a product, its spec attributes, stock and prices.
package com.wuhenzhizao.sku.bean;

import java.util.List;

/**
 * Holds a variant's id, image, stock, long prices and attribute list; getters return exactly what
 * the setters stored, the list uncopied.
 */
public class Sku {
    private String mId;
    private String mMainImage;
    private int mStockQuantity;
    private boolean mInStock;
    private long mUnitPrice;
    private long mMemPrice;
    private List<SkuAttribute> mAttributes;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getMainImage() {
        return mMainImage;
    }

    public void setMainImage(String mainImage) {
        mMainImage = mainImage;
    }

    public int getStockQuantity() {
        return mStockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        mStockQuantity = stockQuantity;
    }

    public void setInStock(boolean inStock) {
        mInStock = inStock;
    }

    public long getUnitPrice() {
        return mUnitPrice;
    }

    public void setUnitPrice(long unitPrice) {
        mUnitPrice = unitPrice;
    }

    public long getMemPrice() {
        return mMemPrice;
    }

    public void setMemPrice(long memPrice) {
        mMemPrice = memPrice;
    }

    public List<SkuAttribute> getAttributes() {
        return mAttributes;
    }

    public void setAttributes(List<SkuAttribute> attributes) {
        mAttributes = attributes;
    }
}

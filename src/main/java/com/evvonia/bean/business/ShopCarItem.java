/*
 * Describes one shopping cart line with product id, name, spec, count, unit price and member
 * price. It is a plain holder; nothing here computes a line total.
 */
package com.evvonia.bean.business;

public class ShopCarItem {
    private String itemName;//商品名称
    /**
     * Float, so fractional quantities such as 1.5 are allowed.
     */
    private float itemCount;//商品数量
    private float itemUnitPrice;//商品单价
    private float itemMemPrice;//会员价格
    private String itemSpec;//商品规格
    private String productID;//商品编号

    /**
     * Argument order is id, name, spec, count, unit price, member price, unlike the field order.
     * The three Strings and three floats sit next to each other, so swapped arguments compile
     * without error.
     */
    public ShopCarItem(String productID,String itemName, String itemSpec,float itemCount, float itemUnitPrice, float itemMemPrice) {
        this.productID = productID;
        this.itemName = itemName;
        this.itemSpec = itemSpec;
        this.itemCount = itemCount;
        this.itemUnitPrice = itemUnitPrice;
        this.itemMemPrice = itemMemPrice;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemSpec() {
        return itemSpec;
    }

    public void setItemSpec(String itemSpec) {
        this.itemSpec = itemSpec;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public float getItemCount() {
        return itemCount;
    }

    public void setItemCount(float itemCount) {
        this.itemCount = itemCount;
    }

    public float getItemUnitPrice() {
        return itemUnitPrice;
    }

    public void setItemUnitPrice(float itemUnitPrice) {
        this.itemUnitPrice = itemUnitPrice;
    }

    public float getItemMemPrice() {
        return itemMemPrice;
    }

    public void setItemMemPrice(float itemMemPrice) {
        this.itemMemPrice = itemMemPrice;
    }

    @Override
    public String toString() {
        // Produces JSON-like text with the string fields in single quotes; a null name prints as
        // 'null'.
        return "{" +
                "\"itemName\":'" + itemName + '\'' +
                ", \"itemCount\":" + itemCount +
                ", \"itemUnitPrice\":" + itemUnitPrice +
                ", \"itemMemPrice\":" + itemMemPrice +
                ", \"itemSpec\":'" + itemSpec + '\'' +
                ", \"productID\":'" + productID + '\'' +
                '}';
    }
}

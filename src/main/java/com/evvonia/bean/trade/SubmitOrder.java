/*
 * Line item used when an order is submitted or settled, holding prices, discounts, quantity and
 * pricing method as public fields, with a getter and setter for product_discount only. product_num
 * is a double, unlike the int quantity in the other item records, so a fractional amount such as
 * 1.5 fits.
 */
package com.evvonia.bean.trade;

/**
 * Description： 菜品信息 挂单与结账
 */
public class SubmitOrder {

    public String order_id;//主单ID
    public int product_id;//菜品ID
    public String product_name;//菜品名称
    public float product_unitprice;//菜品单价
    public float product_discount; //折扣
    public float product_discount_new; //最新折扣
    public float product_total;//菜品总价
    public String product_nober;//菜品编号
    public double product_num;//菜品数量
    public float product_pleased;//菜品加价
    public boolean type;//菜品状态
    public int cnum;//菜品数量多出来的备份
    public int sv_pricing_method;//菜品计价方式
    public float sv_member_discount;//会员折扣


    public void setProduct_discount(float product_discount) {
        this.product_discount = product_discount;
    }

    public float getProduct_discount() {
        return product_discount;
    }

    /**
     * Leaves out product_discount_new and sv_member_discount. product_num prints as a double, so a
     * quantity of 2 shows as 2.0.
     */
    @Override
    public String toString() {
        return "{" +
                "\"order_id\":'" + order_id + '\'' +
                ", \"product_id\":" + product_id +
                ", \"product_name\":'" + product_name + '\'' +
                ", \"product_unitprice\":" + product_unitprice +
                ", \"product_discount\":" + product_discount +
                ", \"product_total\":" + product_total +
                ", \"product_nober\":'" + product_nober + '\'' +
                ", \"product_num\":" + product_num +
                ", \"product_pleased\":" + product_pleased +
                ", \"type\":" + type +
                ", \"cnum\":" + cnum +
                ", \"sv_pricing_method\":" + sv_pricing_method +
                '}';
    }
}

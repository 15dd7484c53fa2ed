/*
 * Line-item record with integer-typed prices and totals, a boolean type flag and an extra cnum
 * count, with no methods.
 */
package com.evvonia.bean.trade;

public class Prlist {

    public String order_id;
    public int product_id;
    public String product_name;
    public int product_num;
    public int product_unitprice;
    public int product_discount;
    public int product_total;
    public String product_nober;
    public int product_pleased;
    public boolean type;
    public int cnum;
}

/*
 * Per-product stock entry with old and new storage amounts, a selection flag and the pricing
 * method; it is the element type of ResultGuadanSubmit.stockingprlist.
 */
package com.evvonia.bean.trade;

public class StockingOrder {
    public String order_id;//主单号
    public int product_id;//菜品编号
    public String product_name;//菜品名称
    public float sv_p_storage;//菜品旧的备货量
    public float sv_p_new_storage;//菜品新的备货量
    public boolean type;//菜品选中 false 没选中  true 选中
    public int sv_pricing_method;//计价方式
    public int product_num;//备用的

    /**
     * Emits type last rather than in declaration order and quotes only the string fields, so an
     * sv_p_storage of 3.0 prints bare as 3.0.
     */
    @Override
    public String toString() {
        return "{" +
                "\"order_id\":'" + order_id + '\'' +
                ", \"product_id\":" + product_id +
                ", \"product_name\":'" + product_name + '\'' +
                ", \"sv_p_storage\":" + sv_p_storage +
                ", \"sv_p_new_storage\":" + sv_p_new_storage +
                ", \"sv_pricing_method\":" + sv_pricing_method +
                ", \"product_num\":" + product_num +
                ", \"type\":" + type +
                '}';
    }
}

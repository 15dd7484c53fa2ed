/*
 * One sales statistics row; maolili and sv_p_originalprice are kept as strings, not numbers.
 */
package com.evvonia.bean.mobileinterface;

public class SaleStatistic {

    public String mv_mr_name;
    public String maolili;
    public String sv_p_originalprice;
    public int orderciunt;
    public float order_receivable;
    public float last_order_receivable;//当日同比前期


}

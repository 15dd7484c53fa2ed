package com.evvonia.bean.mobileinterface;

import java.util.Comparator;

/**
 * Also serves as its own comparator, so any instance can be passed to a sort call.
 */
public class SaleStatisticUser implements Comparator<SaleStatisticUser> {
    public Integer orderciunt;//个次
    public Double order_receivable;//营业额
   public String sv_mr_name;
    public String sv_mr_cardno;
    public Double sv_p_originalprice;
    public Double maolili;
    public Float count;

    @Override
    public int compare(SaleStatisticUser o1, SaleStatisticUser o2) {
        // Orders by order_receivable from high to low. Equal values give 0, and a null
        // order_receivable throws on unboxing.
        return Double.compare(o2.order_receivable, o1.order_receivable);
    }
}

/*
 * Groups the submitted items in prlist with payment, change, card, discount and points fields.
 * Amounts are split between float and String fields, so callers must read each one by its declared
 * type.
 */
package com.evvonia.bean.trade;

import java.util.List;

/**
 * Description：结账接口返回参数
 */
public class ResultOrderSubmit
{
    public List<SubmitOrder> prlist;
    public String order_running_id;
    public String order_receivable;
    public String order_payment;
    public float order_money;
    public String order_payment2;
    public String order_money2;
    public float order_change;
    public String user_cardno;
    public float order_discount;
    public int order_integral;
    public String authcode;
    public String free_change;
    public String sv_without_list_id;

    /**
     * These four fields are left out of toString, so logged output will not show them.
     */
    public float order_discount_new;
    public float sv_order_total_money;
    public float sv_member_total_money;
    public float sv_member_discount;


    @Override
    public String toString()
    {
        // Unlike order_change and order_discount, order_money is wrapped in single quotes here
        // even though it is a float, so 30.5 prints as '30.5'.
        return "{" +
                "\"prlist\":" + prlist +
                ", \"order_running_id\":'" + order_running_id + '\'' +
                ", \"order_receivable\":'" + order_receivable + '\'' +
                ", \"order_payment\":'" + order_payment + '\'' +
                ", \"order_money\":'" + order_money + '\'' +
                ", \"order_payment2\":'" + order_payment2 + '\'' +
                ", \"order_money2\":'" + order_money2 + '\'' +
                ", \"order_change\":" + order_change +
                ", \"user_cardno\":'" + user_cardno + '\'' +
                ", \"order_discount\":" + order_discount +
                ", \"authcode\":'" + authcode + '\'' +
                ", \"order_integral\":" + order_integral +
                ", \"free_change\":'" + free_change + '\'' +
                ", \"sv_without_list_id\":'" + sv_without_list_id + '\'' +
                '}';
    }

}

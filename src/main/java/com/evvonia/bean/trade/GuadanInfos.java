/*
 * Plain data holder for one ordered product line: its identity, quantity, prices, points, status
 * and a few display and pricing-method fields, all public and mutable with no validation. Its only
 * behaviour is toString, which renders every field as a JSON-like object that can be logged or
 * inspected.
 */
package com.evvonia.bean.trade;

public class GuadanInfos
{
    public String order_id;       //主单ID
    public int product_id;     //菜品ID
    public String product_name;   //菜名
    public int product_num;    //下单数量
    public float product_unitprice;    //原价
    public float product_discount;    //折扣
    public float product_total;    //总价
    public String product_nober;   //菜品编号
    public int order_jifen;    //下单积分
    public int order_stutia;   //订单状态
    public float product_pleased; //特殊要求加价
    public int product_type;    //菜品类型
    public String sv_p_images;
    public String sv_p_images2;
    public float sv_p_memberprice;
    public String sv_p_specs;
    public int sv_pricing_method;
    public float sv_p_weight;


    /**
     * Prints each field in declaration order. String fields are wrapped in single quotes and
     * numbers are left bare, so a null product_name appears as 'null' and a float of 12.5 appears
     * as 12.5.
     */
    @Override
    public String toString()
    {
        return "{" +
                "\"order_id\":'" + order_id + '\'' +
                ", \"product_id\":" + product_id +
                ", \"product_name\":'" + product_name + '\'' +
                ", \"product_num\":" + product_num +
                ", \"product_unitprice\":" + product_unitprice +
                ", \"product_discount\":" + product_discount +
                ", \"product_total\":" + product_total +
                ", \"product_nober\":'" + product_nober + '\'' +
                ", \"order_jifen\":" + order_jifen +
                ", \"order_stutia\":" + order_stutia +
                ", \"product_pleased\":" + product_pleased +
                ", \"product_type\":" + product_type +
                ", \"sv_p_images\":'" + sv_p_images + '\'' +
                ", \"sv_p_images2\":'" + sv_p_images2 + '\'' +
                ", \"sv_p_memberprice\":" + sv_p_memberprice +
                ", \"sv_p_specs\":'" + sv_p_specs + '\'' +
                ", \"sv_pricing_method\":" + sv_pricing_method +
                ", \"sv_p_weight\":" + sv_p_weight +
                '}';
    }
}

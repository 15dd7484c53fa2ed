/*
 * Header record of an order listing: identifier, number, operator and time fields, plus the
 * products it contains in prlist.
 */
package com.evvonia.bean.trade;

import com.evvonia.bean.product.ProductInfo;

import java.util.List;

public class GuadanList {
    public String sv_catering_grade;
    public int wt_state;
    public int sv_without_list_id;//挂单表id
    public String wt_nober;//单号
    public String wt_operator;//操作人
    public String wt_datetime;//操作时间
    public String user_id;//商家编号
    public String sv_order_nober_id;
    public List<ProductInfo> prlist;
}

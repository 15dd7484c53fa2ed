/*
 * Holds one page of sales statistics: page counters, totals for receivable, maolili, original
 * price and orderciunt, a top-three name list and the proList rows. Each ProListBean is one row
 * and also acts as a Comparator over rows, so a list can be sorted with any instance.
 */
package com.evvonia.bean.mobileinterface;

import java.util.Comparator;
import java.util.List;

public  class ValuesBean {
    /**
     * totalPage : 0
     * count : 0
     * proList : []
     * order_receivable : 0
     * maolili : 0
     * sv_p_originalprice : 0
     * orderciunt : 0
     */

    public int totalPage;
    public int count;
    public double order_receivable;
    public double maolili;
    public double sv_p_originalprice;
    public int orderciunt;
    public List<ProListBean> proList;
    public List<String> salesTop3;
    public int page;
    public int pageSize;
//ProList   order_datetime orderciunt个次 order_receivable营业额 maolili毛利润

    public  static class ProListBean implements Comparator<ProListBean> {
        public Double order_receivable;//营业额
        public int orderciunt;//个次
        public String order_datetime;//日期
        public String sv_mr_name;//会员
        public String sv_mr_cardno;//电话
        public Object consumeusername;//上岗人员
        public Object consumeuserid;//上岗人员id
        public Object memberuserName;//办卡人员
        public double sv_p_originalprice;//原价
        public double maolili;
        public boolean sv_isdelete;
        public int count;//消费次数

        public double maolili2;
       public double maolili3;
        public Object  user_id ;


      @Override
        public int compare(ProListBean o1, ProListBean o2) {
            // Compares o2 against o1, so rows sort by order_receivable from high to low, e.g. 30.0
            // before 12.5; equal amounts give 0, and a null order_receivable on either row throws
            // NullPointerException.
            return o2.order_receivable.compareTo(o1.order_receivable);
        }
    }
}

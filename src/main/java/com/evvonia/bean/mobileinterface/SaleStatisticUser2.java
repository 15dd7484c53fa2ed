/*
 * Plain data holder for a response with status flags, a message time and a values object, where
 * ValuesBean carries totals, paging counters and a list of ProListBean rows, all as public mutable
 * fields with no logic.
 */
package com.evvonia.bean.mobileinterface;

import java.util.List;

public class SaleStatisticUser2 {
    public int errmsg;
    public boolean succeeMsg;
    public boolean succeed;
    /**
     * Object-typed fields like this accept any value type and leave any casting to the caller.
     */
    public Object errorCode;
    public Object result;
    public String msgTime;
    public ValuesBean values;

    public static class ValuesBean {
        public int orderciunt;
        public double maolili;
        public double order_receivable;
        public double sv_p_originalprice;
        /**
         * pageSize, page and totalPage are stored as given; nothing here checks that page stays
         * within totalPage.
         */
        public int pageSize;
        public int page;
        public int totalPage;
        public List<String> salesTop3;
        public List<ProListBean> proList;

        /**
         * Static nested, so rows can be created without an enclosing ValuesBean instance.
         */
        public static class ProListBean {
            public String order_datetime;
            public double order_receivable;
            public int sv_p_originalprice;
            public boolean sv_isdelete;
            public Object consumeusername;
            public String sv_mr_cardno;
            public Object user_id;
            public int maolili;
            public String sv_mr_name;
            public Object memberuserName;
            public int orderciunt;
            public int count;
            public double maolili2;
            public double maolili3;
            public Object consumeuserid;
        }
    }
}

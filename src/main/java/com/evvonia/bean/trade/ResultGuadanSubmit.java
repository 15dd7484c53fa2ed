/*
 * Response holder that pairs an order number and list id with two item lists, prlist and
 * stockingprlist, plus a continueToAddFood flag.
 */
package com.evvonia.bean.trade;

import java.util.List;

public class ResultGuadanSubmit
{

    public String wt_nober;
    public long sv_without_list_id;
    public boolean continueToAddFood;
    public List<SubmitOrder> prlist;
    public List<StockingOrder> stockingprlist;

    /**
     * Both lists print through their elements' own toString, so each item appears in its JSON-like
     * form; a null list prints as null.
     */
    @Override
    public String toString()
    {
        return "{" +
                "\"wt_nober\":'" + wt_nober + '\'' +
                ", \"sv_without_list_id\":" + sv_without_list_id +
                ", \"continueToAddFood\":" + continueToAddFood +
                ", \"prlist\":" + prlist +
                ", \"stockingprlist\":" + stockingprlist +
                '}';
    }
}

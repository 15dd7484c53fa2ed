/*
 * Serializable holder that combines expense category fields (ids, name, parent id, ordering,
 * class) with expense record fields such as amount and date; ecategorylive starts at 0.
 */
package com.evvonia.bean.payment;

import java.io.Serializable;

@SuppressWarnings("ALL")
public class PaymentCategories implements Serializable {


    public int ecategoryid;
    public String ecategoryname;
    public int superiorecategoryid;
    public int e_expenditureclass;
    public boolean isdelete;
    public String e_expenditure_node;
    public boolean publicclass;
    public int ecategorypaixu;
    public int ecategorylive = 0;

    public float e_expenditure_money;
    public String e_expendituredate;
    public int e_expenditureid;
    public String e_expenditurename;
    public String user_id;
    public String e_expenditure_operation;
}

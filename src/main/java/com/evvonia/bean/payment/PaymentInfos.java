/*
 * Serializable expense record that also acts as a raw Comparator, so a list of records can be
 * sorted by amount with any instance.
 */
package com.evvonia.bean.payment;

import java.io.Serializable;
import java.util.Comparator;

@SuppressWarnings("ALL")
public class PaymentInfos implements Comparator, Serializable {

    public String e_expenditure_node;
    public float e_expenditure_money;
    public String e_expendituredate;
    public int e_expenditureid;
    public String e_expenditurename;
    public String user_id;
    public String e_expenditure_operation;
    public int e_expenditureclass;
    public String e_expenditureclassname;
    public int parentid;
    public String parentname;

    @Override
    public int compare(Object lhs, Object rhs) {
        PaymentInfos rhsInfo = ((PaymentInfos) rhs);
        PaymentInfos lhsInfo = ((PaymentInfos) lhs);

        // Compares rhs against lhs, so larger amounts come first, e.g. 5 and 20 sort as 20, 5; an
        // argument that is not a PaymentInfos throws ClassCastException at the casts.
        return new Float(rhsInfo.e_expenditure_money).compareTo(new Float(lhsInfo.e_expenditure_money));
    }
}

/*
 * Public-field payload with member id, recharge type, amounts, payment method and remark.
 */
package com.evvonia.bean.recharge;

public class ResultRecharge {

    public String member_id;
    public int sv_mrr_type;
    public int sv_mrr_amountbefore;
    public int sv_mrr_present;
    public String sv_mrr_payment;    //支付方式
    public String sv_mrr_desc;  //备注

}

/*
 * Public-field record of one recharge entry; unlike BusinessRechargeRecord, its amounts are float
 * and recharge_id is a boxed Integer, so it can be null.
 */
package com.evvonia.bean.recharge;

/**
 * 消费数据对象
 *
 */
public class ResultRechargeRecord {

    public String member_id;
    public Integer recharge_id;//订单id
    public int sv_mrr_type;
    public float sv_mrr_money;
    public float sv_mrr_present;
    public String sv_mrr_date;
    public String sv_mrr_operator;
    public String sv_mrr_payment;
    public  float sv_mrr_amountbefore;
    public  float sv_mrr_amountafter;
    public String sv_mrr_desc;
    public boolean sv_mrr_state;
    public boolean issendmes;
}

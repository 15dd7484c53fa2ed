/*
 * Plain data holder for one stored-value recharge record: member name, card number and phone,
 * recharge type, int amounts before and after, payment, operator, remark and a cancelled flag,
 * with no logic.
 */
package com.evvonia.bean.recharge;

/**
 * 设置储值实体内部
 *
 */
public class BusinessRechargeRecord {
    public int recharge_id;//储值卡号
    public String member_id;
    public String sv_mr_name;
    public String sv_mr_cardno;//会员卡号
    public String sv_mr_mobile;//联系电话
    public int sv_mrr_type;
    public int sv_mrr_money;
    public int sv_mrr_present;
    public String sv_mrr_date;//创建时间
    public String sv_mrr_operator;
    public String sv_mrr_payment;
    public int sv_mrr_amountbefore;
    public int sv_mrr_amountafter;
    public String sv_mrr_desc;
    public boolean sv_mrr_state;//是否被取消
    public boolean issendmes;
}

/*
 * Public-field holder for a daily settlement summary: int money and receivable totals by category,
 * the checkout count, and a list of Live entries; it has no behaviour.
 */
package com.evvonia.bean.recharge;

import com.evvonia.bean.mobileinterface.Live;

import java.util.List;

/**
 * 日结实体
 *
 */
public class DailyBill {
    public int zmoney;
    public int zreceivable;
    public int xmoney;
    public int xreceivable;
    public int ymoney;
    public int yreceivable;
    public int qwxmoney;
    public int wreceivable;
    public int qymoney;//企业会员打折
    public int individual;
    public int hy_receivable;
    public int qxmoney;//企业会员充值
    public int creceivable;
    public int wmoney;
    public int userindividual;
    public int xk_receivable;
   /**
    * Nothing here creates the list, so it stays null until a caller assigns it.
    */
   public List<Live> live;
    public int jici;//结账次数
    public int qzmoney;
}

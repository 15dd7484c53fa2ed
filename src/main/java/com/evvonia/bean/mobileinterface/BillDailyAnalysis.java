/*
 * Carries one daily bill analysis as public fields with no behavior. It has a list of Live name
 * and count rows, then float amounts grouped as shift reconciliation figures and ledger board
 * totals, including member and walk-in receivables and refunds. Nothing here computes or checks
 * these values; whatever fills the object sets every field.
 */
package com.evvonia.bean.mobileinterface;

import java.util.List;

public class BillDailyAnalysis {
    //交班对账
    public List<Live> live;
    //jici 是指 几次

    public float qxmoney;//去斜金额
    public float zmoney;//正单金额
    public float xmoney;//斜单金额
    public float wmoney;//无单金额
    public float zjzmoney;//中间正金额
    public float ymoney;//延期
    public float qymoney;
    public float qzmoney;
    /**
     * Declared as float even though it holds a count, so showing it as a whole number needs a cast
     * or rounding.
     */
    public float jici;
    public float userindividual;
    public float deposit;
    public float qwxmoney;
    public float wxjzmoney; //未斜剪枝

    //挂账看板
    public float generalIncome;//总营业额
    public float individual;
    public float hy_receivable;//会员应收
    public float xk_receivable;
    public float wreceivable; //无单应收
    public float zreceivable;
    public float szreceivable;
    public float swreceivable;
    public float yreceivable;
    public float syreceivable;
    public float xreceivable;
    public float sxreceivable;//剩下斜单应收
    public float creceivable;
    public float zjzreceivable;
    public float sszreceivable;
    public float wjzreceivable;
    public float viptotal;
    public float memberrefund_Total;//回流退款
    public float bulkguestrefund_Total;//散客退款
    public float szjzreceivable;//剪枝预计收入
    public float swjzreceivable;//剪枝预计收入

    public float ase_expenditure_money;//报销金额
}

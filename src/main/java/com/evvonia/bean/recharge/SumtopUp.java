/*
 * Int totals for sums, cancellations and three consumption figures, plus a String list.
 */
package com.evvonia.bean.recharge;

/**
 * 充值，调拨，消费总额
 *
 */
public class SumtopUp {
    public int sumup;
    public int sumcancel;
    public String list;
    public int consumption;
    public int consumption2;
    public int consumption3;
}

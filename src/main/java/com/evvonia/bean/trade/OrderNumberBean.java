/*
 * Carries a single long counter, nomber, and has no behaviour.
 */
package com.evvonia.bean.trade;

/**
 * Description：订单计数
 */
public class OrderNumberBean
{

    public long nomber;

}

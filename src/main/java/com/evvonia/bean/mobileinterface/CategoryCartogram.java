/*
 * Holds one chart point: a date string and its receivable amount.
 */
package com.evvonia.bean.mobileinterface;

public class CategoryCartogram {
    public String order_datetime;//日期

    public float order_money;//应收
}

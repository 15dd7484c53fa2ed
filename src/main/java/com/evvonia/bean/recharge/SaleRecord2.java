/*
 * Pairs an int total with a list of SaleRecord objects.
 */
package com.evvonia.bean.recharge;

import java.util.List;

/**
 * 消费数据对象
 *
 */
public class SaleRecord2 {
    public int total;
    public List<SaleRecord> list;
}

/*
 * Pairs a name with an integer count; BillDailyAnalysis.live holds lists of these.
 */
package com.evvonia.bean.mobileinterface;

public class Live {
    public String name;
    public int count;//个次
}

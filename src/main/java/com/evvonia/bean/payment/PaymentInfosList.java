/*
 * Groups one day's expense records, formats the day for display and totals the amounts on request.
 */
package com.evvonia.bean.payment;

import com.evvonia.utils.DateUtil;

import java.text.ParseException;
import java.util.List;

public class PaymentInfosList {

    private String date;//时间 (只有日期)

    private float sumPrice;//当日金额

    private List<PaymentInfos> list;

    public String getDate() {
        String week="";
        try {
            week= DateUtil.getWeekOfDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Expects date in yyyy-MM-dd form. The month and day parts keep any leading zeros, giving
        // MM月dd日, then a space and the week text, which is blank if parsing failed.
        String[] s = date.split("-");
        return s[1]+"月"+s[2]+"日"+" "+week;
    }
    public void setDate(String date) {
        this.date = date;
    }

    public float getSumPrice() {
        // Recomputes the total from list on every call and overwrites the stored field, e.g.
        // records of 12.5 and 7.5 give 20.0, and an empty list gives 0.
        sumPrice = 0;
        for (PaymentInfos paymentInfos : list) {
            sumPrice+=paymentInfos.e_expenditure_money;
        }
        return sumPrice;
    }

    public List<PaymentInfos> getList() {
        return list;
    }

    public void setList(List<PaymentInfos> list) {
        this.list = list;
    }
}

/*
 * Rounds numbers to two decimal places, does float arithmetic through BigDecimal with half-up
 * rounding to two places, tests for digit-only text and compares or formats yyyy-MM-dd dates. The
 * methods keep no shared state and can be called in any order.
 */
package com.evvonia.utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提供数据运算方法
 */
public class CalculateUtil {


    /**
     * new BigDecimal(double) takes the exact binary value, so an input such as 2.675, which is
     * stored just below that, rounds to 2.67.
     */
    public double getTwoDeci(double f) {

        double f1 = new BigDecimal(f).setScale(2,   BigDecimal.ROUND_HALF_UP).doubleValue();

        return f1;

    }


    /**
     * 保持两位小数
     *
     * @param num
     * @return
     */
    public static double getTwoDecimal(double num) {
        // Locale.US keeps '.' as the separator so Double.valueOf can read the text back.
        // DecimalFormat rounds half-even by default, so 0.125 gives 0.12.
        DecimalFormat dFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        String yearString = dFormat.format(num);
        Double temp = Double.valueOf(yearString);
        return temp;
    }

    /**
     * 正则字符串判断是否是数字
     */
    public static  boolean isNumeric(String str){
        // The star allows zero digits, so an empty string returns true. Signs, spaces and decimal
        // points return false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }



    public static float multiply(float f1, float f2){
        // Each float is widened to double and taken at its exact value. The rounded result is
        // parsed back into a float, which may not hold two decimals exactly; add and sub follow
        // the same path.
        BigDecimal b1 = new BigDecimal(f1);
        BigDecimal b2 = new BigDecimal(f2);
        BigDecimal decimal = b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP);
        float v = Float.parseFloat(String.valueOf(decimal));
        return v;
    }


    public static float add(float f1, float f2){
        BigDecimal b1 = new BigDecimal(f1);
        BigDecimal b2 = new BigDecimal(f2);
        BigDecimal decimal = b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP);
        float v = Float.parseFloat(String.valueOf(decimal));
        return v;
    }



    public static float sub(float f1, float f2){
        BigDecimal b1 = new BigDecimal(f1);
        BigDecimal b2 = new BigDecimal(f2);
        BigDecimal decimal = b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP);
        float v = Float.parseFloat(String.valueOf(decimal));
        return v;
    }
    /**
     * date1与date2比较
     * @param DATE1
     * @param DATE2
     * @return
     */
    public static int compare_date(String DATE1, String DATE2) {
        // Stays 0 when the dates are equal or when either string fails to parse, because the
        // exception is only printed. 1 means DATE1 is later and -1 means it is earlier.
        int i = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2前");
                i = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2后");
                i = -1;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return i;
    }
    /**
     * 当前时间
     * @return
     */
    public static String getNowTime(){
        // Today's date in the device's default time zone, without the time of day.
        SimpleDateFormat    format  = new SimpleDateFormat( "yyyy-MM-dd" );
        Calendar calendar = Calendar.getInstance();
        String orderTime = format.format( calendar.getTime() );
        return  orderTime;
    }

}

/*
 * Formats, parses and converts date-time strings between patterns and time zones, turns a length
 * in milliseconds into clock-style text, and works out weekdays, month ends and look-back dates
 * from yyyy-MM-dd text. Each call builds its own SimpleDateFormat, so no formatter is shared.
 * Parse failures in the converters are printed and become "" or null. The three calendar helpers
 * at the end declare ParseException instead.
 */
package com.evvonia.utils;

import android.support.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Description : Android日期工具类
 */

public class DateUtil {
    public final static String LOCAL_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public final static String TIME_ZONE_CHINA = "Asia/Shanghai";
    public final static String TIME_ZONE_LONDON = "Europe/London";

    public static String getStringDate() {
        // Current moment in the device's default zone, laid out like LOCAL_TIME_PATTERN.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(new Date());
        return dateString;
    }

    /**
     * 毫秒转换成hh:mm:ss的格式
     *
     * @param ms
     * @param isShowHour
     * @param isShowMinute
     * @return 00：00格式
     */
    public final static String convertMsToDayTime(long ms, boolean isShowHour, boolean isShowMinute) {
        String result = "";
        long longTime = ms;
        long secondValue, minuteValue, hourValue;
        // Example: 3725000 ms is 3725 s, 62 min and 1 h. After the modulo steps, seconds is 5 and
        // minutes is 2, so both flags give "01:02:05", minutes only gives "02:05" and hours only
        // gives "01:05". Hours are never wrapped.
        secondValue = longTime / 1000;
        minuteValue = secondValue / 60;
        hourValue = minuteValue / 60;
        secondValue = secondValue % 60;
        minuteValue = minuteValue % 60;

        if (isShowMinute && !isShowHour) {// 秒、分
            result = String.format("%02d:%02d", minuteValue, secondValue);
        } else if (isShowHour && isShowMinute) {// 秒、分、时
            result = String.format("%02d:%02d:%02d", hourValue, minuteValue, secondValue);
        } else if (isShowHour && !isShowMinute) {// 秒、时
            result = String.format("%02d:%02d", hourValue, secondValue);
        } else {// 秒
            result = String.format("%02d", secondValue);
        }
        return result;
    }

    /**
     * 转换到UTC时间格式
     */
    public final static String UTC_TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

    public static String formatDate(Date date) {
        if (date == null) {
            return null;
        }
        // No zone is set, so the date is written in the device's default zone and the text carries
        // no offset.
        SimpleDateFormat df = new SimpleDateFormat(UTC_TIME_PATTERN);
        return df.format(date);
    }

    @Nullable
    public static final Date convertUTCToDate(String utc) {
        Date date = null;
        if (!isEmpty(utc)) {
            // A full date-time with a numeric offset is tried first, then a plain date. Since
            // parse reads only a leading part of the text, anything starting with yyyy-MM-dd still
            // yields that day at midnight. Empty input, or two failed parses, gives null.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            try {
                date = df.parse(utc);
            } catch (ParseException e1) {
                try {
                    df = new SimpleDateFormat("yyyy-MM-dd");
                    date = df.parse(utc);
                } catch (ParseException e) {
                    e.printStackTrace();
                    e1.printStackTrace();
                }
            }
        }
        return date;
    }

    public final static String getDateTime(Date date, String dateFormat) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(date);
    }

    public final static String convertAbnormalUTCToNormalUTC(String abnormalUTCTime) {
        if (isEmpty(abnormalUTCTime)) {
            return "";
        }
        // Cuts from the first '.' up to the first '+', so fractional seconds go:
        // "...:30.123+08:00" becomes "...:30+08:00". Text lacking either character is returned
        // unchanged.
        int startIndex = abnormalUTCTime.indexOf('.');
        int endIndex = abnormalUTCTime.indexOf('+');
        if (startIndex >= 0 && endIndex >= 0) {
            abnormalUTCTime = abnormalUTCTime.replace(abnormalUTCTime.substring(startIndex, endIndex), "");
        }
        return abnormalUTCTime;
    }

    /**
     * 将UTC时间转换成简洁格式日期时间
     * <yyyy-MM-dd HH:mm:ss>或<yyyy-MM-dd>
     *
     * @param UTCTime
     * @param isWithHMS 是否需要HMS
     * @return
     */
    public final static String convertUTCToSimpleDateTime(String UTCTime, boolean isWithHMS) {
        if (isEmpty(UTCTime)) {
            return "";
        }
        // Expects 'T' at index 10 and at least 19 characters. The inserted space pushes 'T' to
        // index 11, where it is deleted, so "yyyy-MM-ddTHH:mm:ss+08:00" becomes "yyyy-MM-dd
        // HH:mm:ss+08:00"; cutting from 19 then drops the offset. Shorter text throws
        // StringIndexOutOfBoundsException.
        StringBuilder sBuilder = new StringBuilder(UTCTime);
        sBuilder.insert(10, ' ');
        sBuilder.deleteCharAt(11);
        sBuilder.delete(19, sBuilder.length());
        if (isWithHMS) {
            return sBuilder.toString();
        } else {
            sBuilder.delete(10, sBuilder.length());
            return sBuilder.toString();
        }
    }

    public static String convertUTCToLocalDate(String utcTime, String utcTimePattern, String localTimeZoneId, String localTimePattern) {
        SimpleDateFormat formater = new SimpleDateFormat(utcTimePattern);
        // The input is read as UTC and written in localTimeZoneId, so 00:30 UTC comes out as 08:30
        // for Asia/Shanghai. Text that cannot be parsed gives "".
        formater.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date gpsUTCDate = formater.parse(utcTime);
            SimpleDateFormat localFormater = new SimpleDateFormat(localTimePattern);
            localFormater.setTimeZone(TimeZone.getTimeZone(localTimeZoneId));
            return localFormater.format(gpsUTCDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String convertUTCToLocalDate(long timeStamp, String localTimeZoneId, String localTimePattern) {
        SimpleDateFormat localFormater = new SimpleDateFormat(localTimePattern);
        localFormater.setTimeZone(TimeZone.getTimeZone(localTimeZoneId));
        // timeStamp is in milliseconds since the epoch; format accepts the boxed Long as a Number.
        String localTime = localFormater.format(timeStamp);
        return localTime;
    }

    public static String convertTimeZoneDateToAnotherTimeZoneDate(String sourceDate, String sourceTimePattern, String sourceTimeZoneId, String localTimeZoneId, String localTimePattern) {
        try {
            // Same two steps as the UTC version, with the source zone in place of UTC.
            SimpleDateFormat formater = new SimpleDateFormat(sourceTimePattern);
            formater.setTimeZone(TimeZone.getTimeZone(sourceTimeZoneId));
            Date gpsUTCDate = formater.parse(sourceDate);
            SimpleDateFormat localFormater = new SimpleDateFormat(localTimePattern);
            localFormater.setTimeZone(TimeZone.getTimeZone(localTimeZoneId));
            return localFormater.format(gpsUTCDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static final boolean isEmpty(CharSequence text) {
        return text == null || text.equals("");
    }

    /**
     * 根据日期算周几
     */
    public static String getWeekOfDate(String date) throws ParseException {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date tmpDate = format.parse(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(tmpDate);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes weekDays,
        // which starts at Sunday.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    /**
     * 根据日期算月最后一天
     */
    public static String getMaxDayOfMonth(String date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date tmpDate = format.parse(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(tmpDate);
        // 设置最大天数
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // The actual maximum follows month length and leap years, so a February date in a leap
        // year formats as the 29th.
        String last = format.format(cal.getTime());
        return last;
    }

    /**
     * 今日日子回溯
     *
     * @param today
     * @param amount 7 表示近一周， 30表示近一月 （其他数字表示天数）
     * @return ex 根据2017-02-02 回溯 7天
     * @throws ParseException
     */
    public static String getDateByToday(String today, int amount) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date tmpDate = format.parse(today);
        Calendar cal = Calendar.getInstance();
        cal.setTime(tmpDate);
        // Only an amount of 7 is changed; any other number is subtracted as days. On a Sunday, w
        // is 0 and the result goes back 7 days. Otherwise it goes back w - 1 days: a Thursday (w
        // 4) lands on that week's Monday, and a Monday stays itself.
        if (amount == 7) {
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (w <= 0) {
                amount = 7;
            } else {
                amount = w - 1;
            }

        }
        cal.add(Calendar.DAY_OF_MONTH, -amount);
        String date = format.format(cal.getTime());
        return date;
    }
}

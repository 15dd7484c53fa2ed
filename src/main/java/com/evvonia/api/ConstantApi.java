/*
 * Holds integer codes for the API's request options and the server's error codes, plus one string
 * constant. Each option group has an @IntDef annotation with SOURCE retention, so lint can check
 * that an annotated int parameter takes only that group's values, while nothing of the annotations
 * reaches runtime. Groups reuse the same numbers, so an int alone does not tell which group it
 * came from.
 */
package com.evvonia.api;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConstantApi {
    public static final int USER_TYPE_INDIVIDUAL = 0;
    public static final int USER_TYPE_VIP = 1;
    public static final int SEND_TYPE_SMS_CUSTOM = 0;
    public static final int SEND_TYPE_SMS_TEMPLATE = 1;
    public static final int STATISTIC_TYPE_INDIVIDUAL = 0;
    public static final int STATISTIC_TYPE_USER = 1;
    public static final int STATISTIC_TYPE_ALL = 2;
    /**
     * Chart types start at -1 and have no 0 value.
     */
    public static final int CHART_TYPE_COMMODITY = -1;
    public static final int CHART_TYPE_HISTOGRAM_USER = 1;
    public static final int CHART_TYPE_MORE_USER = 2;
    /**
     * Date types count from 1; RECORD_DAY_TYPE and BILL_DAY_TYPE use other numbers for the same
     * days, so values must not be passed across groups.
     */
    public static final int DATE_TYPE_TODAY = 1;
    public static final int DATE_TYPE_YESTERDAY= 2;
    public static final int DATE_TYPE_THIS_MONTH = 3;
    public static final int DATE_TYPE_CUSTOM = 4;
    public static final String INDIVIDUAL_PASSWORD = "YOUR_INDIVIDUAL_PASSWORD";
    public static final int RETURN_TYPE_ALL_ORDER = 0;
    public static final int RETURN_TYPE_SINGLE = 1;
    /**
     * Here yesterday is -1 and today is 1, with no 0.
     */
    public static final int RECORD_DAY_TYPE_YESTERDAY= -1;
    public static final int RECORD_DAY_TYPE_TODAY = 1;
    public static final int RECORD_DAY_TYPE_THIS_WEEK = 2;
    public static final int RECORD_DAY_TYPE_CUSTOM = 3;
    public static final int BUSINESS_CHARGE_TYPE_CHARGE = 0;
    public static final int BUSINESS_CHARGE_TYPE_DEDUCTION = 1;
    public static final int BUSINESS_CHARGE_TYPE_COST = 2;

    public static final int USER_CHARGE_TYPE_CHARGE = 0;
    public static final int USER_CHARGE_TYPE_DEDUCTION = 1;
    /**
     * Bill days use 0 for today, 7 for this week, and negatives for yesterday and a custom range,
     * which differs from RECORD_DAY_TYPE.
     */
    public static final int BILL_DAY_TYPE_YESTERDAY= -1;
    public static final int BILL_DAY_TYPE_TODAY = 0;
    public static final int BILL_DAY_TYPE_THIS_WEEK = 7;
    public static final int BILL_DAY_TYPE_CUSTOM = -2;
    public static final int ERROR_MSG_LOGIN_SUCCESS = 1004; //登陆成功
    public static final int ERROR_MSG_LOGIN_TOKEN_ERROR = 1003;//token 错误或者key错误
    public static final int ERROR_MSG_LOGIN_FAIL = 10000;//登陆失败
    public static final int ERROR_MSG_LOGIN_PASSWORD_ERROR = 10001;//密码有误
    public static final int ERROR_MSG_LOGIN_ACCOUNT_ERROR = 10002;//用户名有误
    public static final int ERROR_MSG_LOGIN_INFO_DISCCORD = 10022;//账号信息有误
    public static final int ERROR_MSG_LOGIN_RETRY = 10005;//请重试
    public static final int ERROR_MSG_LOGIN_TIMESTAMP_INVALID = 10006;//时间戳无效
    public static final int ERROR_MSG_LOGIN_LOGIN_AGAIN = 10007;//请重新登陆
    public static final int ERROR_MSG_REGISTERED = 11001;//已注册
    public static final int ERROR_MSG_INCORRECT_USER_NUMBER = 11002;//用户编号有误
    public static final int ERROR_MSG_MOBILE_REGISTERED = 11003;//手机号已经注册
    public static final int ERROR_MSG_NO_INPUT_MOBILE = 11004;//手机号未填写
    public static final int ERROR_MSG_NO_INPUT_USER_NAME = 11005;//用户名为填写


    @IntDef({STATISTIC_TYPE_INDIVIDUAL, STATISTIC_TYPE_USER, STATISTIC_TYPE_ALL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatisticType{}

    @IntDef({CHART_TYPE_COMMODITY, CHART_TYPE_HISTOGRAM_USER, CHART_TYPE_MORE_USER
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChartType{}

    @IntDef({DATE_TYPE_TODAY, DATE_TYPE_YESTERDAY, DATE_TYPE_THIS_MONTH, DATE_TYPE_CUSTOM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface DateType{}

    @IntDef({SEND_TYPE_SMS_CUSTOM, SEND_TYPE_SMS_TEMPLATE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SendType{}

    @IntDef({USER_TYPE_VIP, USER_TYPE_INDIVIDUAL
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserType{}

    @IntDef({RETURN_TYPE_ALL_ORDER, RETURN_TYPE_SINGLE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReturnType{}

    @IntDef({RECORD_DAY_TYPE_YESTERDAY, RECORD_DAY_TYPE_TODAY, RECORD_DAY_TYPE_THIS_WEEK, RECORD_DAY_TYPE_CUSTOM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecordDayType{}

    @IntDef({BUSINESS_CHARGE_TYPE_CHARGE, BUSINESS_CHARGE_TYPE_DEDUCTION, BUSINESS_CHARGE_TYPE_COST
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface BusinessChargeType{}

    @IntDef({USER_CHARGE_TYPE_CHARGE, USER_CHARGE_TYPE_DEDUCTION
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserChargeType{}

    @IntDef({BILL_DAY_TYPE_YESTERDAY, BILL_DAY_TYPE_TODAY, BILL_DAY_TYPE_THIS_WEEK, BILL_DAY_TYPE_CUSTOM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface BillDayType{}
}

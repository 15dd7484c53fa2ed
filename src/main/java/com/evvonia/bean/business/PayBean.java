/*
 * Plain holder for two switches that turn WeChat Pay and Alipay on or off.
 */
package com.evvonia.bean.business;

/**
 * 微信和支付宝
 *
 */

public class PayBean {
    public boolean sv_enable_wechatpay;
    public boolean sv_enable_alipay;
}

package com.evvonia.bean.business;

/**
 * One flag per payment method, as listed below; false leaves that method off.
 */
public class ConfigDetailBean {
    /**
     * p_weChatpay : true
     * p_alipay : true
     * p_bank : true
     * p_shezhang : true
     * p_meituan : true
     * p_cardpay : true
     * p_cashpay : true
     * p_scanpay : true
     * p_koubei : true
     * p_coupon : true
     * p_meituan55 : true
     */

    public boolean p_weChatpay;
    public boolean p_alipay;
    public boolean p_bank;
    public boolean p_shezhang;
    public boolean p_meituan;
    public boolean p_cardpay;
    public boolean p_cashpay;
    public boolean p_scanpay;
    public boolean p_koubei;
    public boolean p_coupon;
    public boolean p_meituan55;
}

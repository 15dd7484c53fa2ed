/*
 * Plain holder for a user name with signature, timestamp and nonce values; it has no behavior.
 */
package com.evvonia.bean.business;

/**
 * 商户基本信息
 *
 */

public class Business {
    public String userName;
    public String signature;
    public String timestamp;
    public String nonce;
}

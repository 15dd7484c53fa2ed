/*
 * Holds an access token and its expiry value as public mutable fields.
 */
package com.evvonia.bean;

public class AccessTokenBean {
    public Long expires_in;// 过期时间
    public String access_token;
}

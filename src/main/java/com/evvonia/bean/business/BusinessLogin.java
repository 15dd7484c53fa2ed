/*
 * Holds a login response, including the token, its expiry, user id and sales clerk details, in
 * public fields. getInstance() hands out one lazily created shared object that callers fill in.
 * Nothing here resets or replaces that object once it exists.
 */
package com.evvonia.bean.business;

/**
 *
 * 商户登录model
 */

public class BusinessLogin {

    public int errmsg;
    public Object errorCode;
    public boolean succeed;
    public boolean succeeMsg;
    public String msgTime;
    public Object result;
    public Long expires_in;
    public String access_token;
    public String user_id;
    public boolean is_salesclerk;
    public String salesclerk_id;
    public String sv_app_config;

    static BusinessLogin businessLogin;
    /**
     * Creates the shared object on first call and returns that same object on every later call.
     */
    public static BusinessLogin getInstance(){
        if (null == businessLogin){
            synchronized (BusinessLogin.class){
                businessLogin = new BusinessLogin();
            }
        }
        return businessLogin;
    }

    @Override
    public String toString() {
        // Builds a JSON-like string for reading, with string fields in single quotes and the two
        // Object fields printed through their own toString.
        return "{" +
                "\"errmsg\":" + errmsg +
                ", \"errorCode\":" + errorCode +
                ", \"succeed\":" + succeed +
                ", \"succeeMsg\":" + succeeMsg +
                ", \"msgTime\":'" + msgTime + '\'' +
                ", \"result\":" + result +
                ", \"expires_in\":" + expires_in +
                ", \"access_token\":'" + access_token + '\'' +
                ", \"user_id\":'" + user_id + '\'' +
                ", \"is_salesclerk\":" + is_salesclerk +
                ", \"salesclerk_id\":'" + salesclerk_id + '\'' +
                ", \"sv_app_config\":'" + sv_app_config + '\'' +
                '}';
    }
}

/*
 * Holds a user_id and the sv_uc_serialnumberset string that UserFilter also carries.
 */
package com.evvonia.bean.trade;

public class SettleBean {
    public String user_id;
    public String sv_uc_serialnumberset;
}

/*
 * Holds one module setting: an on/off switch and a string value that goes with it.
 */
package com.evvonia.bean.business;

public class UserModuleConfigBean {

    /**
     * sv_detail_is_enable : false
     * sv_detail_value :
     */

    public boolean sv_detail_is_enable;
    public String sv_detail_value;

    @Override
    public String toString() {
        // Prints the flag and value, with the value in single quotes; a null value prints as
        // 'null'.
        return "{" +
                "\"sv_detail_is_enable\":" + sv_detail_is_enable +
                ", \"sv_detail_value\":'" + sv_detail_value + '\'' +
                '}';
    }
}

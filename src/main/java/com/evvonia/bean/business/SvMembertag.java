package com.evvonia.bean.business;

/**
 * 标签
 *
 */

public class SvMembertag {

    public String sv_mt_name;//名称
    public String sv_mt_color;//颜色
    public int membertag_id;//标签id
    public String user_id;

}

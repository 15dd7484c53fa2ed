package com.evvonia.bean.user;

/**
 * Description： 会员标签
 */
public class UserTag {
    /**
     * The tag id is a string, matching User.membertag.
     */
    public String membertag_id;//编号
    public String user_id;//商家编号
    public String sv_mt_name;//名称
    public String sv_mt_color;//颜色
}

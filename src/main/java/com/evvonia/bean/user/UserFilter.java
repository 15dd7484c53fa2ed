/*
 * Settings and lookup lists for a member filter screen: level, tag and group lists plus
 * merchant-level options held as strings and boxed values.
 */
package com.evvonia.bean.user;

import java.util.List;

/**
 * Description： 会员筛选页面的相关信息
 */
public class UserFilter
{
    public List<User> getUserLevel; //会员等级
    public List<UserTag> getSv_membertag; //会员标签
    public List<UserGroup> getMembergroup;//会员分组
    public String user_id; // 商家编号
    public String sv_uc_dayin;
    public String sv_smscontion;
    /**
     * Options use Boolean and Integer rather than primitives, so an unset option can be null,
     * which stays distinct from false or 0.
     */
    public Boolean sv_uc_alertwhensellzero;
    public String sv_uc_callname;
    public List<String> sv_uc_callnameList;//呼叫单
    //设置库存预警下限
    public String sv_uc_storagealert;
    public String sv_uc_dixian;
    //转成账户余额比例设置
    public String sv_uc_pointtocashset;
    //流水号设置
    public String sv_uc_serialnumberset;
    public String sv_uc_saletozeroset;
    public String sv_uc_saleprediscount;
    //单位
    public String sv_uc_unit;
    //设置市场短信接收信息
    public Integer sv_uc_marketmessageno;
    //设置系统短信接收信息
    public Integer sv_uc_sysmessageno;
    //是否显示图片
    public Boolean sv_uc_isshowimg;
    //是否启用密码
    public Boolean sv_uc_isenablepwd;
    //是否自动保存新增菜品
    public Boolean sv_uc_autosavenew;
    //设置开启库存预警
    public Boolean sv_uc_storagealertis;


}

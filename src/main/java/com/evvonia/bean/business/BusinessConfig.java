/*
 * Holds merchant settings as public fields with no logic of their own. Several switches are
 * Strings with coded values described in their comments, such as sv_uc_dayin "0" or "1", so
 * callers compare strings. The three lists carry member groups, member tags and member levels
 * using the other bean classes of this package.
 */
package com.evvonia.bean.business;

import java.util.List;

/**
 * 商家配置
 *
 */

public class BusinessConfig {

    public boolean sv_uc_isshowimg;//显示大图模式
    public boolean sv_uc_autosavenew;//默认新增会员
    public boolean sv_uc_storagealertis;//是否开启库存预警
    public boolean sv_uc_alertwhensellzero;//设置为0库存时提醒
    public boolean sv_uc_serialnumberset;//是否开启流水号
    public String sv_uc_dayin; //默认打印票据 0不打印、1打印
    public String sv_uc_pointtocashset;//积分兑换比例
    public String sv_uc_dixian;//是否开启抵现 -1抵现；0退出
    public String sv_uc_saletozeroset;//设置为0库存时允许销售
    public String user_id;
    public int sv_uc_marketmessageno;//营销短信数量
    public int sv_uc_sysmessageno;//系统短信数量
    public String sv_uc_saleprediscount;//预设折扣
    public String sv_uc_storagealert;//库存预警商品数量
    public String sv_uc_callname;//称呼
    /**
     * Kept apart from sv_uc_callname; nothing here keeps the two in step.
     */
    public List<String> sv_uc_callnameList;
    public String sv_uc_unit;//单位 0.00
    public List<MemberGroup> GetMembergroup;
    public List<SvMembertag> GetSv_membertag;
    public List<BusinessLevel> GetUserLevel;

}

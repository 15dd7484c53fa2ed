package com.evvonia.bean.user;

import java.util.List;

/**
 * Description：服务器统计信息
 */
public class UserStatisticsInfo
{
    /**
     * These are summary counts for the member statistics screen.
     */
    public int usercount;//总会员数
    public int mbircount;//本月生日会员数

    public int bircount;  //本月过生日会员数
    /**
     * This is the list of top spenders and may be null.
     */
    public List<User> topUser;//消费最高会员
    public int ordercount;//总消费次
    public float average;//月平均消费金额
    public String averageUser;// 最频繁用户
    public int receivable_count;//挂单数量
}

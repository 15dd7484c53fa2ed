package com.evvonia.bean.business;

/**
 * 会员等级
 *
 */

public class BusinessLevel {

    /**
     * Each level covers the points range from sv_ml_initpoint to sv_ml_endpoint.
     */
    public int sv_ml_percent;//积分比例
    public int sv_ml_initpoint;//起始积分
    public int sv_ml_endpoint;//结束积分
    public int sv_ml_servicediscount;//服务折扣
    public String sv_ml_name;//等级名称
    public int memberlevel_id;//等级id
    public float sv_ml_commondiscount;//商品折扣
    public String user_id;

}

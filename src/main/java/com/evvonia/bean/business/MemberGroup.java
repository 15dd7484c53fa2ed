/*
 * Plain holder for a member group's name, id and owning user id.
 */
package com.evvonia.bean.business;

/**
 * 会员分组
 *
 */

public class MemberGroup {

    public String sv_mg_name;//分组名称
    public int membergroup_id;//分组id
    public String user_id;
}

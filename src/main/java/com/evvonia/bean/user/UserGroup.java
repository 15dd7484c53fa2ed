/*
 * Member group record made of membergroup_id, user_id and sv_mg_name.
 */
package com.evvonia.bean.user;

/**
 * Description： 会员分组
 */
public class UserGroup
{
    public Integer membergroup_id;
    public String user_id;
    public String sv_mg_name;
}

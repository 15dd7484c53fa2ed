/*
 * Result envelope holding counts, a success flag, a message and the User entries.
 */
package com.evvonia.bean.user;

import java.util.List;

/**
 * Description： 会员列表
 */
public class UserList
{
    public int total;
    public int rowCount;
    public boolean success;
    public String msg;
    public List<User> list;
}

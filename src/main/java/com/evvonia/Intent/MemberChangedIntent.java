/*
 * Wraps a member-changed broadcast that carries a User parcel under the "user" extra, which
 * getUser reads back.
 */
package com.evvonia.Intent;

import android.content.Intent;

import com.evvonia.bean.user.User;

public class MemberChangedIntent extends Intent {

    public static String ACTION = "Action_Member_Changed";

    public MemberChangedIntent(User user) {
        super(ACTION);
        putExtra("user", user);
    }

    public User getUser() {
        return getParcelableExtra("user");
    }
}

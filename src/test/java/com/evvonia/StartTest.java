/*
 * Checks the first-launch route: the router's setup starts the welcome screen, its start button
 * starts the login screen, and the login screen is built from that intent.
 */
package com.evvonia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evvonia.activity.LoginActivity;
import com.evvonia.activity.RouterActivity;
import com.evvonia.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstLaunchGoesFromRouterThroughStartToLogin() {
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class).setup().get();
        // Reads the intent the router started during its own setup.
        Intent start = shadowOf(router).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());

        StartActivity welcome = Robolectric.buildActivity(StartActivity.class, start).setup().get();
        welcome.findViewById(R.id.btn_start).performClick();
        Intent login = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // No assertion here; the login screen passes if building and setting it up throws nothing.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
    }
}

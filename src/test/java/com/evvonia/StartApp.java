/*
 * Each hop of the loop in start takes the next activity started anywhere in the application,
 * builds it from that intent and, if the screen has the login field or the start button, taps
 * through it, so the following hop finds whatever that tap started; print then walks the last
 * screen's view tree.
 */
package com.evvonia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvonia.activity.RouterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on this machine (see README): starts the replacement server, launches
 * RouterActivity under Robolectric, follows the screens it opens, and prints the screen reached
 * with the texts it shows. With -Dstart.mobile and -Dstart.password it signs in on the login
 * screen first (registering that shop on the server).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Sets the server's base URL as a system property before any screen is built, so the
        // activity built below already sees it.
        TestServer.start();
        String mobile = System.getProperty("start.mobile");
        String password = System.getProperty("start.password");
        if (mobile != null) {
            TestServer.register(mobile, password);
        }
        Activity activity = Robolectric.buildActivity(RouterActivity.class).setup().get();
        // Five hops at most; the loop ends early when nothing has been started within five
        // seconds, since getNextStartedActivity then returns null.
        for (int hop = 0; hop < 5; hop++) {
            TestServer.pumpUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                break;
            }
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            EditText mobileField = activity.findViewById(R.id.et_login_mobile);
            // Sign in only on a screen that has the login mobile field and only when start.mobile
            // was given; otherwise a start button, if the screen has one, is tapped to move on.
            if (mobile != null && mobileField != null) {
                mobileField.setText(mobile);
                ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
                activity.findViewById(R.id.btn_login_login).performClick();
            } else if (activity.findViewById(R.id.btn_start) != null) {
                activity.findViewById(R.id.btn_start).performClick();
            }
        }
        System.out.println("Screen reached: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first; an invisible view hides its whole subtree, and empty texts are skipped.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Drives three of the app's personal-page screens under Robolectric: renaming the shop, sending
 * feedback and recommending the app. The two server tests start the local shop server and log in
 * before building any screen. They then pump the looper until asynchronous loads or finishes have
 * happened. Each result is checked in the server snapshot for the logged-in mobile and on the
 * screen or in the cached credential. The recommend test uses no server; it reads the static map
 * that OnekeyShare fills when a share is made.
 */
package com.evvonia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvonia.activity.FeedbackProblemActivity;
import com.evvonia.activity.MyShopActivity;
import com.evvonia.activity.RecommendActivity;
import com.evvonia.activity.ShopEditActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.onekeyshare.OnekeyShare;
import shopserver.ShopServer;

/** Edit the shop profile, recommend to a friend, send feedback. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesJobsTest {

    @Test
    public void editedShopNameIsWhatTheServerReturns() throws Exception {
        ShopServer server = TestServer.start();
        String mobile = "13900000013";
        TestServer.login(mobile, "pass0013");
        final MyShopActivity shop = Robolectric.buildActivity(MyShopActivity.class).setup().get();
        final TextView name = (TextView) shop.findViewById(R.id.tv_my_shop_name);
        // The shop name loads asynchronously, so the looper is pumped until the label shows the
        // seeded name before the label is clicked.
        TestServer.pumpUntil(() -> "测试店铺".equals(name.getText().toString()));
        assertEquals("测试店铺", name.getText().toString());

        name.performClick();
        // Clicking the name starts the edit screen for a result, and the edit screen is built from
        // that same intent so it gets the intent's extras.
        Intent editIntent = shadowOf(shop).getNextStartedActivityForResult().intent;
        ShopEditActivity edit = Robolectric.buildActivity(ShopEditActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.et_shop_edit_input)).setText("新名字小店");
        edit.findViewById(R.id.iv_tool_bar_more).performClick();
        // Robolectric does not pass results between activities, so the edit screen's result code
        // and intent are handed back by hand, and only then does the label change.
        shadowOf(shop).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("新名字小店", name.getText().toString());

        // The toolbar button asks for confirmation, and the positive button sends the new name;
        // the screen finishes once the save completes.
        shop.findViewById(R.id.iv_tool_bar_more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.pumpUntil(shop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
        // The rename must reach both the server account and the locally cached info, so both are
        // checked.
        JsonObject account = server.snapshot(mobile).getAsJsonObject("account");
        assertEquals("新名字小店", account.get("sv_us_name").getAsString());
        assertEquals("新名字小店", TestServer.await(Credential.sharedInstance().cachedInfo()).sv_us_name);
    }

    @Test
    public void feedbackReachesTheServer() throws Exception {
        ShopServer server = TestServer.start();
        String mobile = "13900000016";
        TestServer.login(mobile, "pass0016");
        FeedbackProblemActivity act = Robolectric.buildActivity(FeedbackProblemActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.et_feedback_problem)).setText("打印机偶尔断开");
        act.findViewById(R.id.tv_feedback_submit).performClick();

        // Submitting is asynchronous, and the screen finishing marks the server's answer, so the
        // snapshot is read only afterwards.
        TestServer.pumpUntil(act::isFinishing);
        assertEquals("打印机偶尔断开", server.snapshot(mobile).getAsJsonArray("feedback").get(0)
                .getAsJsonObject().get("userfeedback_content").getAsString());
    }

    @Test
    public void recommendSharesTheInviteAndCopiesTheLink() throws Exception {
        RecommendActivity act = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // sLastShared is static and outlives earlier tests, so it is cleared first to stop a stale
        // share from passing the asserts.
        OnekeyShare.sLastShared = null;
        act.findViewById(R.id.tv_recommend_immediately_invite).performClick();
        assertEquals("送你的新人大礼包，戳我领！", OnekeyShare.sLastShared.get("text"));
        assertEquals("http://erp.example/login.html", OnekeyShare.sLastShared.get("titleUrl"));

        // The copy-link entry of the share sheet sends its click to the screen.
        View copyLink = new View(act);
        // The view gets the link id so that the activity's onClick treats the tap as the copy-link
        // entry.
        copyLink.setId(R.id.tv_recommend_channel_link);
        copyLink.setOnClickListener(act);
        copyLink.performClick();
        ClipboardManager clipboard = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("这是一个复制的链接", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

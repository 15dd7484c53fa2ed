/*
 * Drives the account screens under Robolectric against the local shop server from TestServer,
 * typing into fields, clicking views, and checking both the screen and the server's stored
 * snapshot for the test's mobile number. The helpers carry the shared steps. type fills a field,
 * and showsView runs the looper until a view exists. verifyMobile performs the SMS code step by
 * reading the newest message the server recorded. hash rebuilds the password hash the server
 * stores. One test skips the screens and calls the API through its own Retrofit client, whose
 * interceptor records every request URL.
 */
package com.evvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvonia.activity.AboutActivity;
import com.evvonia.activity.ForgetActivity;
import com.evvonia.activity.ModifyPasswordActivity;
import com.evvonia.activity.RegisterActivity;
import com.evvonia.activity.SystemSettingsActivity;
import com.evvonia.api.IBusinessApi;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.utils.Md5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import shopserver.ShopServer;

/** Register, reset a forgotten password, change the password, update check, about. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * The cast needs the id to be an EditText in the current layout; an id missing from the layout
     * makes findViewById return null and setText throw.
     */
    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    private static void showsView(final Activity act, final int id) {
        // Later registration steps appear only after the server answers, so the looper is pumped
        // until the id resolves; the assert then fails the test if it never did.
        TestServer.pumpUntil(() -> act.findViewById(id) != null);
        assertTrue(act.findViewById(id) != null);
    }

    /** Asks for a code on the shown step 1 and types the one the server sent to the mobile. */
    private static void verifyMobile(ShopServer server, Activity act, String mobile) {
        showsView(act, R.id.et_register_mobile_number);
        type(act, R.id.et_register_mobile_number, mobile);
        // Counting before the click lets the wait detect the new message even when earlier ones
        // went to this mobile, e.g. 1 before means waiting until there are 2.
        int before = server.sentSms(mobile).size();
        act.findViewById(R.id.tv_register_request_verify_code).performClick();
        TestServer.pumpUntil(() -> server.sentSms(mobile).size() > before);
        List<String> sms = server.sentSms(mobile);
        // Only the newest message is used, and every non-digit is stripped so just the code is
        // typed, e.g. "code: 1234." becomes "1234".
        type(act, R.id.et_register_mobile_verify_code, sms.get(sms.size() - 1).replaceAll("\\D", ""));
    }

    private static String hash(String password) {
        // Upper-cased so it compares equal to the passwordHash field the server keeps, as the
        // reset and change tests do.
        return Md5Utils.convert(password).toUpperCase();
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        ShopServer server = TestServer.start();
        String mobile = "13900000004";
        RegisterActivity act = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        verifyMobile(server, act, mobile);
        type(act, R.id.et_register_password, "pass0004");
        // The same next button advances each step of the flow.
        act.findViewById(R.id.btn_register_next).performClick();

        showsView(act, R.id.et_register_shop_name);
        type(act, R.id.et_register_shop_name, "四号小店");
        type(act, R.id.et_register_name, "王四");
        act.findViewById(R.id.btn_register_next).performClick();

        showsView(act, R.id.btn_register_back_login);
        // The shop name typed on step two is what the server stores as sv_us_name.
        assertEquals("四号小店", server.snapshot(mobile).getAsJsonObject("account").get("sv_us_name").getAsString());
        act.findViewById(R.id.btn_register_back_login).performClick();
        // Going back to log in finishes the register screen.
        assertTrue(act.isFinishing());
        // A real login with the new password proves the account works; Credential then holds the
        // mobile number.
        TestServer.await(Credential.sharedInstance().tryLogin(mobile, "pass0004"));
        assertEquals(mobile, Credential.sharedInstance().mobileNum);
    }

    @Test
    public void resetForgottenPasswordThenLogIn() throws Exception {
        ShopServer server = TestServer.start();
        String mobile = "13900000005";
        // The account exists first; step one of the reset needs only the code, so next is clicked
        // right after it.
        TestServer.register(mobile, "old0005");
        ForgetActivity act = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        verifyMobile(server, act, mobile);
        act.findViewById(R.id.btn_register_next).performClick();

        showsView(act, R.id.et_register_shop_name);
        // In the reset flow the step-two fields reuse these ids and take the new password and its
        // repeat.
        type(act, R.id.et_register_shop_name, "new0005");
        type(act, R.id.et_register_name, "new0005");
        act.findViewById(R.id.btn_register_next).performClick();

        showsView(act, R.id.btn_register_back_login);
        // The server now holds the hash of the new password.
        assertEquals(hash("new0005"), server.snapshot(mobile).getAsJsonObject("account").get("passwordHash").getAsString());
        TestServer.await(Credential.sharedInstance().tryLogin(mobile, "new0005"));
    }

    @Test
    public void changePassword() throws Exception {
        ShopServer server = TestServer.start();
        String mobile = "13900000007";
        TestServer.login(mobile, "old0007");
        // The cached BusinessInfo is passed as the "infos" extra the password screen is built
        // with.
        BusinessInfo info = TestServer.await(Credential.sharedInstance().cachedInfo());
        Intent intent = new Intent(App.get(), ModifyPasswordActivity.class).putExtra("infos", info);
        ModifyPasswordActivity act = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        type(act, R.id.et_old_psw, "old0007");
        type(act, R.id.et_new_psw, "new0007");
        type(act, R.id.et_again_new_psw, "new0007");
        // The toolbar's "more" icon submits the change.
        act.findViewById(R.id.iv_tool_bar_more).performClick();

        // The screen finishes only after the server accepts, and then the success toast is
        // checked.
        TestServer.pumpUntil(act::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(hash("new0007"), server.snapshot(mobile).getAsJsonObject("account").get("passwordHash").getAsString());
        // The app stays signed in, and its later calls are still answered.
        assertEquals(mobile, TestServer.await(Credential.sharedInstance().cachedInfo()).sv_ul_mobile);
    }

    /** Old and new passwords travel in the request's body, not in its address. */
    @Test
    public void passwordsStayOutOfTheAddress() throws Exception {
        final List<HttpUrl> sent = new ArrayList<>();
        IBusinessApi api = new Retrofit.Builder().baseUrl(TestServer.start().baseUrl())
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    // Records each request's URL before forwarding it unchanged.
                    sent.add(chain.request().url());
                    return chain.proceed(chain.request());
                }).build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build().create(IBusinessApi.class);
        // toBlocking().first() waits for each answer, so both URLs are recorded before the count
        // is checked.
        api.changePwd("pw-old", "pw-new", "13900000008", "key").toBlocking().first();
        api.RetrievePasswordWithCode("13900000008", "pw-new", "1234").toBlocking().first();
        assertEquals(2, sent.size());
        for (HttpUrl url : sent) {
            // Only the two passwords contain "pw-", so a match means a password travelled in the
            // URL; the URL is the failure message.
            assertFalse(url.toString(), url.toString().contains("pw-"));
        }
    }

    @Test
    public void updateCheckThenUpgradeTap() throws Exception {
        ShopServer server = TestServer.start();
        SystemSettingsActivity act = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        TextView remind = (TextView) act.findViewById(R.id.tv_remind);
        // The badge is taken as the second child of tv_remind's parent, so this test depends on
        // that layout order.
        TextView badge = (TextView) ((ViewGroup) remind.getParent()).getChildAt(1);
        // With a condition that is never true, this just pumps for the limit given, leaving time
        // for the update check to answer.
        TestServer.pumpUntil(() -> false, 500);
        // The server's latest version is the installed one: answered, with no error and no badge.
        assertTrue(ShadowLog.getLogsForTag("ok1").isEmpty());
        assertEquals("", badge.getText().toString());
        assertEquals(View.GONE, badge.getVisibility());

        // With a newer release published, the screen opened again badges the update row.
        server.publishRelease(act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionCode + 1, "新版", "");
        // A new screen is built because the check runs when the screen is set up.
        act = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        TextView newer = (TextView) ((ViewGroup) act.findViewById(R.id.tv_remind).getParent()).getChildAt(1);
        TestServer.pumpUntil(() -> "更新".equals(newer.getText().toString()));
        assertEquals("更新", newer.getText().toString());

        act.findViewById(R.id.rl_check_for_updates).performClick();
        // The tap hides the badge and records "show" under has_click in the "remind" preferences,
        // which later openings read.
        assertEquals(View.INVISIBLE, newer.getVisibility());
        assertEquals("show", act.getSharedPreferences("remind", Context.MODE_PRIVATE).getString("has_click", ""));
        // Once tapped, later openings show no badge.
        act = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        assertEquals(View.GONE, ((ViewGroup) act.findViewById(R.id.tv_remind).getParent()).getChildAt(1).getVisibility());
    }

    @Test
    public void aboutOpensFromSystemSettings() throws Exception {
        TestServer.start();
        SystemSettingsActivity settings = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_about_us).performClick();
        // The started intent is rebuilt into the About screen to check where the row leads.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals(about.getString(R.string.about_us), ((TextView) about.findViewById(R.id.tv_tool_bar_title)).getText().toString());
        // The toolbar back icon finishes the About screen.
        about.findViewById(R.id.iv_tool_bar_back).performClick();
        assertTrue(about.isFinishing());
    }
}

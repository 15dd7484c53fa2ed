/*
 * Robolectric tests that drive the app's screens against a local shop server run by TestServer.
 * Each test starts the server and logs a user in, either through the login screen or through
 * TestServer.login, then builds activities. It then pumps the main looper with
 * TestServer.pumpUntil until the expected screen, dialog, toast or text appears. The view helpers
 * search the live view tree for exact text, and nextScreen takes intents off the shadow's
 * started-activity queue, so successive calls see successive screens. Login state is read back
 * through the Credential singleton and the app's shared preferences.
 */
package com.evvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evvonia.activity.FastSettleAccountActivity;
import com.evvonia.activity.LoginActivity;
import com.evvonia.activity.MainActivity;
import com.evvonia.activity.MobileMicroShopActivity;
import com.evvonia.activity.RouterActivity;
import com.evvonia.activity.SplashActivity;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.model.Impl.BillModelImp;

import com.evvonia.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Log in, demo login, auto-login, log out, home sales figures, the message
 * and discover tabs, the My tab, the mobile micro-shop page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Depth-first search of the view tree: true as soon as any TextView, buttons included, has
     * exactly this text; other leaves and empty groups give false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Looks only at the most recently created dialog and gives false when none was made or it has
     * been dismissed, so it works both as a wait condition and as an assertion.
     */
    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    /** Waits for the screen the activity starts next and returns its class name. */
    private static String nextScreen(final Activity act) {
        // Peeking leaves the intent queued; the get below then removes it, so two calls on the
        // same activity return two successive screens rather than the same one twice.
        TestServer.pumpUntil(() -> shadowOf(act).peekNextStartedActivity() != null);
        return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Only fills the two fields and clicks; the caller waits for the outcome, a dialog or a
     * started screen.
     */
    private static void logIn(LoginActivity act, String mobile, String password) {
        ((EditText) act.findViewById(R.id.et_login_mobile)).setText(mobile);
        ((EditText) act.findViewById(R.id.et_login_password)).setText(password);
        act.findViewById(R.id.btn_login_login).performClick();
    }

    private static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition never holds, so this always pumps to the bound of 300 instead of stopping
        // early, giving work the home screen started on creation time to run before the test
        // touches it.
        TestServer.pumpUntil(() -> false, 300);
        return main;
    }

    @Test
    public void logInWithWrongThenRightPassword() throws Exception {
        ShopServer server = TestServer.start();
        TestServer.register("13900000001", "pass0001");
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(act, "13900000001", "wrong");
        // The wrong-password reply arrives asynchronously, so the test waits for the error dialog
        // before asserting it and that no screen was started.
        TestServer.pumpUntil(() -> dialogShows("用户名或密码错误"));
        assertTrue(dialogShows("用户名或密码错误"));
        assertNull(shadowOf(act).peekNextStartedActivity());

        // The retry is made only once the error dialog is gone; the latest dialog is non-null here
        // because the assertion above saw it showing.
        TestServer.pumpUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        logIn(act, "13900000001", "pass0001");
        assertEquals(MainActivity.class.getName(), nextScreen(act));
        // A successful login fills the Credential singleton with the mobile number typed.
        assertEquals("13900000001", Credential.sharedInstance().mobileNum);
        // The settings keep the password's hash, not the password.
        assertEquals(Credential.sharedInstance().MD5Passwd, PrefUtils.getInstance(act).getString("login_paw"));

        // An operator of the shop, with every permission but the first, logs in to the home grid.
        server.addOperator("13900000001", "13900000001@01", "clerk01", "011111111111");
        // The operator logs in on a fresh login screen with the owner's number plus a suffix, so
        // the owner's started-screen queue is not mixed in.
        LoginActivity clerk = Robolectric.buildActivity(LoginActivity.class).setup().get();
        logIn(clerk, "13900000001@01", "clerk01");
        assertEquals(MainActivity.class.getName(), nextScreen(clerk));
        MainActivity main = mainScreen();
        GridView grid = (GridView) main.findViewById(R.id.gv_main);
        // Position 1 is an entry the operator may use and opens quick settlement; the item view,
        // position and id passed all name the same cell.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(FastSettleAccountActivity.class.getName(), nextScreen(main));
        // Counted before the two refused clicks, so the check below sees exactly one toast from
        // each.
        int toasts = ShadowToast.shownToastCount();
        // Position 0 needs the first permission, the one the operator's permission string leaves
        // at 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("您还没有该权限", ShadowToast.getTextOfLatestToast());
        // Stock take stays closed to an operator on the free edition.
        grid.performItemClick(grid.getChildAt(9), 9, 9);
        // Both refused clicks showed a toast, and since the settlement screen was already taken
        // off the queue, the null check shows neither started a screen.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void demoLogin() throws Exception {
        TestServer.start();
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The demo-account link logs in as the visitor with no fields filled.
        act.findViewById(R.id.tv_login_experience_account).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen(act));
        // The cached shop info is loaded asynchronously, so it is awaited before its mobile is
        // compared.
        assertEquals(Credential.VISITOR_MOBILE, TestServer.await(Credential.sharedInstance().cachedInfo()).sv_ul_mobile);
    }

    @Test
    public void savedLoginSignsInAgainOnStart() throws Exception {
        TestServer.start();
        // No login screen is used here; the start-up path must reach the home screen from the
        // login TestServer made.
        TestServer.login("13900000003", "pass0003");
        RouterActivity router = Robolectric.buildActivity(RouterActivity.class).setup().get();
        // The router's start of the splash screen is read at once without waiting, and the splash
        // is built from that intent so its extras carry over.
        Intent splash = shadowOf(router).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity act = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertEquals(MainActivity.class.getName(), nextScreen(act));
    }

    @Test
    public void logOut() throws Exception {
        TestServer.start();
        TestServer.login("13900000006", "pass0006");
        // Seeds the control preferences before logging out, so the test can prove logout empties
        // the whole file and not only the keys it reads.
        App.get().getSharedPreferences("control", Context.MODE_PRIVATE).edit()
                .putString("Access_Control", "000000000000").putString("login_username", "13900000006").commit();
        MainActivity main = mainScreen();
        main.findViewById(R.id.rl_my).performClick();
        // The logout entry may not exist right after the tab click, so it is waited for rather
        // than looked up straight away.
        TestServer.pumpUntil(() -> main.findViewById(R.id.tv_my_logout) != null);
        main.findViewById(R.id.tv_my_logout).performClick();

        assertEquals(LoginActivity.class.getName(), nextScreen(main));
        // Logout also clears the mobile number held by the Credential singleton.
        assertNull(Credential.sharedInstance().mobileNum);
        assertTrue(App.get().getSharedPreferences("control", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void homeShowsTheSalesFigures() throws Exception {
        TestServer.start();
        TestServer.login("13900000009", "pass0009");
        // Bill is a shared singleton: one cash order of 25 is filled in and submitted, then
        // destroyed so no later code picks it up.
        Bill bill = Bill.sharedInstance();
        bill.setOrdernumber("90000001");
        bill.setOrder_receivable(25f);
        bill.setTotalPrice(25f);
        bill.setSumPrice(25f);
        bill.setPaymentMethod("现金");
        TestServer.await(new BillModelImp().submitOrder("0"));
        Bill.destroydInstance();

        MainActivity main = mainScreen();
        final TextView today = (TextView) main.findViewById(R.id.tv_today);
        // The label reads 0 until the figures arrive; waiting for any other text avoids asserting
        // before the reply.
        TestServer.pumpUntil(() -> !"0".equals(today.getText().toString()));
        // With one order of 25, today's and this month's totals both read 25 within 0.001.
        assertEquals(25.0, Double.parseDouble(today.getText().toString()), 0.001);
        assertEquals(25.0, Double.parseDouble(((TextView) main.findViewById(R.id.tv_this_month)).getText().toString()), 0.001);
    }

    @Test
    public void myTabShowsTheShopOwnerAndTheEditedName() throws Exception {
        TestServer.start();
        TestServer.login("13900000012", "pass0012");
        MainActivity main = mainScreen();
        main.findViewById(R.id.rl_my).performClick();
        // Waits for the owner label as well as the view, since the view can exist before the shop
        // info fills it.
        TestServer.pumpUntil(() -> main.findViewById(R.id.tv_my_name) != null
                && "店主".equals(((TextView) main.findViewById(R.id.tv_my_name)).getText().toString()));
        TextView name = (TextView) main.findViewById(R.id.tv_my_name);
        assertEquals("店主", name.getText().toString());
        assertEquals("13900000012", ((TextView) main.findViewById(R.id.tv_my_tel)).getText().toString());

        // The shop-info screen is opened for a result; only its intent is kept, and the edited
        // info is handed back by hand.
        main.findViewById(R.id.rl_my_infos).performClick();
        Intent myShop = shadowOf(main).getNextStartedActivityForResult().intent;
        BusinessInfo edited = TestServer.await(Credential.sharedInstance().cachedInfo());
        edited.sv_ul_name = "新店主";
        // Returning RESULT_OK with the edited info under businessInfos must update the same name
        // view found earlier, with no reload.
        shadowOf(main).receiveResult(myShop, Activity.RESULT_OK, new Intent().putExtra("businessInfos", edited));
        assertEquals("新店主", name.getText().toString());
    }

    @Test
    public void messageAndDiscoverTabsShowTheirPages() throws Exception {
        TestServer.start();
        TestServer.login("13900000010", "pass0010");
        MainActivity main = mainScreen();
        // Each tab is checked by searching the whole window for its empty-page string resource.
        main.findViewById(R.id.rl_message).performClick();
        TestServer.pumpUntil(() -> true);
        assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.account_no_message)));
        main.findViewById(R.id.rl_find).performClick();
        TestServer.pumpUntil(() -> true);
        assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.account_discover_empty)));
    }

    @Test
    public void mobileMicroShopOpensFromTheMyTab() throws Exception {
        TestServer.start();
        TestServer.login("13900000014", "pass0014");
        MainActivity main = mainScreen();
        main.findViewById(R.id.rl_my).performClick();
        TestServer.pumpUntil(() -> main.findViewById(R.id.rl_mobile_micro_shop) != null);
        // The shop screen is built from the intent the home screen started, then searched for its
        // description text.
        main.findViewById(R.id.rl_mobile_micro_shop).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MobileMicroShopActivity.class.getName(), next.getComponent().getClassName());
        Activity shop = Robolectric.buildActivity(MobileMicroShopActivity.class, next).setup().get();
        assertTrue(shows(shop.getWindow().getDecorView(), shop.getString(R.string.account_mobile_micro_shop_text)));
    }
}

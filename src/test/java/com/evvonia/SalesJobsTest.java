/*
 * Robolectric tests for the sales list, its filter, a sale's details and returns, run against a
 * fresh shop server with one product. shop() starts the server, logs in and seeds the product;
 * sell() uses the billing screen to put it into the shared Bill and submits the order through
 * BillModelImp. The tests then open the screens and pass results between them by hand: next()
 * builds the screen an activity started, and returnResult() waits for it to finish and delivers
 * its result. Stock and a member's balance are checked in the server's JSON snapshot.
 */
package com.evvonia;

import static com.evvonia.TestServer.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.activity.BillingActivity;
import com.evvonia.activity.ReturnReasonActivity;
import com.evvonia.activity.SalesDetailsActivity;
import com.evvonia.activity.SalesFilterActivity;
import com.evvonia.activity.SalesListActivity;
import com.evvonia.activity.SingleReturnActivity;
import com.evvonia.bean.Bill;
import com.evvonia.bean.user.User;
import com.evvonia.fragment.SalesListPagerFragment;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.model.Impl.BillModelImp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import shopserver.ShopServer;

/** Sales records, a sale's details, and returns. */
@RunWith(RobolectricTestRunner.class)
public class SalesJobsTest {

    /** Logs a new shop in, with one product of stock 10 at 3 yuan. */
    private static ShopServer shop(String mobile) throws Exception {
        ShopServer server = TestServer.start();
        TestServer.login(mobile, "pass1234");
        TestServer.addProducts(10f, "橙汁");
        return server;
    }

    /**
     * Puts the product into the cart on the billing screen, then submits the cart as
     * SettlementActivity does: paid in full (3 yuan) by the method, by the member card if given.
     */
    private static void sell(String payment, String cardno) {
        // The shared Bill is cleared first so only this sale's line is in it, and cleared again
        // after the submit so the next sale starts empty.
        Bill.destroydInstance();
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        final ListView products = (ListView) billing.findViewById(R.id.lv_classification_item);
        // The first page of products must have loaded, with the footer gone, before row 0 can be
        // tapped.
        pumpUntil(() -> products.getFooterViewsCount() == 0 && products.getAdapter().getCount() > 0);
        // Tapping row 0 adds the shop's one product to the Bill; one line, ×1, is what
        // saleDetailsShowItsLines expects.
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        Bill bill = Bill.sharedInstance();
        // The three amounts are set to the one product's 3 yuan; cardno stays null for payments
        // not made by member card.
        bill.setOrder_receivable(3f);
        bill.setTotalPrice(3f);
        bill.setSumPrice(3f);
        bill.setPaymentMethod(payment);
        bill.setMrCardno(cardno);
        TestServer.await(new BillModelImp().submitOrder(null));
        Bill.destroydInstance();
    }


    /**
     * Reads the first member in the snapshot; only returnAWholeOrder adds one.
     */
    private static double balance(ShopServer server, String mobile) {
        JsonObject member = server.snapshot(mobile).getAsJsonArray("members").get(0).getAsJsonObject();
        return member.get("sv_mw_availableamount").getAsDouble();
    }

    private static float storage(ShopServer server, String mobile) {
        for (JsonElement e : server.snapshot(mobile).getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("sv_p_name").getAsString().equals("橙汁")) {
                return e.getAsJsonObject().get("sv_p_storage").getAsFloat();
            }
        }
        // A missing product fails the test at once rather than reading as a stock of zero.
        throw new AssertionError("no product");
    }

    private static ListView salesList(Activity list) {
        return (ListView) list.findViewById(R.id.lv_sale_list);
    }

    /** Opens the sales list (today's tab) and waits for its rows. */
    private static ActivityController<SalesListActivity> salesListShowing(final int rows) {
        // The controller is returned so a test can pause, stop and restart the list around the
        // screens it opens.
        ActivityController<SalesListActivity> controller = Robolectric.buildActivity(SalesListActivity.class).setup();
        final SalesListActivity list = controller.get();
        pumpUntil(() -> salesList(list).getAdapter() != null && salesList(list).getAdapter().getCount() == rows);
        assertEquals(rows, salesList(list).getAdapter().getCount());
        return controller;
    }

    /** Starts the screen the activity asked for, with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Checks the class of the started screen and builds it from that same intent, so its
        // extras arrive.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the screen finishes and hands its result to the caller. */
    private static void returnResult(final Activity screen, Activity caller) {
        pumpUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        ShadowActivity s = shadowOf(screen);
        // Robolectric finds the request by comparing this intent with the intents the caller
        // started; extras are not compared, so an intent naming the screen's class is enough.
        shadowOf(caller).receiveResult(new Intent(caller, screen.getClass()), s.getResultCode(), s.getResultIntent());
        // A condition that is already true, so the caller's handling of the result gets a pass
        // before the test reads its state.
        pumpUntil(() -> true);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens today's sales list and taps its only sale. */
    private static ActivityController<SalesDetailsActivity> details() {
        SalesListActivity list = salesListShowing(1).get();
        ListView rows = salesList(list);
        // A click on row 0 of a one-row list must start SalesDetailsActivity.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(SalesDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SalesDetailsActivity.class, intent).setup();
    }

    /** Today's sales show with their total; the filter's result replaces the list. */
    @Test
    public void todaysSalesAndTheFilter() throws Exception {
        shop("13900003601");
        sell("现金支付", null);
        sell("微信记账", null);

        ActivityController<SalesListActivity> controller = salesListShowing(2);
        SalesListActivity list = controller.get();
        // Two sales at 3 yuan give 6.0 in total and a count of 2.
        assertEquals("6.0", text(list.getWindow().getDecorView(), R.id.tv_sales_amount));
        assertEquals("2", text(list.getWindow().getDecorView(), R.id.tv_sales_counts));

        list.findViewById(R.id.iv_filter).performClick();
        // The list is paused and stopped as it would be when the filter screen covers it, and is
        // restarted after the filter's result arrives.
        controller.pause().stop();
        SalesFilterActivity filter = next(list, SalesFilterActivity.class);
        ((ViewGroup) filter.findViewById(R.id.tab_layout_birthday)).getChildAt(2).performClick(); // 微信支付
        filter.findViewById(R.id.tv_confirm).performClick();
        returnResult(filter, list);
        controller.restart().resume();
        // The condition never holds, so this waits out the full limit given, giving the filtered
        // reload time to finish.
        pumpUntil(() -> false, 1500);

        ListView rows = salesList(list);
        // Of the two sales, only one is left after the filter, at 3.0.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("￥ 3.0", text(rows.getAdapter().getView(0, null, rows), R.id.tv_commodity_price));
    }

    /** After switching back to today's tab, loading more adds no row twice. */
    @Test
    public void loadMoreAfterATabSwitch() throws Exception {
        shop("13900003602");
        sell("现金支付", null);

        final SalesListActivity list = salesListShowing(1).get();
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tab_layout);
        // Leaving today's tab and coming back reloads its one sale.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        pumpUntil(() -> salesList(list).getAdapter().getCount() == 1);
        SalesListPagerFragment page = (SalesListPagerFragment) list.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // The load-more callback is called directly on the page fragment; after the wait the list
        // must still hold one row, so the reload and the next page do not both add the sale.
        page.onLoadmore((RefreshLayout) page.getView().findViewById(R.id.refreshLayout));
        pumpUntil(() -> false, 1500);
        assertEquals(1, salesList(list).getAdapter().getCount());
    }

    /** A sale's details show its lines and total. */
    @Test
    public void saleDetailsShowItsLines() throws Exception {
        shop("13900003701");
        sell("现金支付", null);

        SalesDetailsActivity details = details().get();
        ListView lines = (ListView) details.findViewById(R.id.lv_sales_details);
        assertEquals(1, lines.getAdapter().getCount());
        View line = lines.getAdapter().getView(0, null, lines);
        assertEquals("橙汁", text(line, R.id.tv_commodity_name));
        assertEquals("×1件", text(line, R.id.tv_commodity_counts));
        // The total is the one line's 3.0.
        assertEquals("3.0", text(details.getWindow().getDecorView(), R.id.tv_sales_sum));
    }

    /** Returning a whole order paid by stored value restores the stock and the balance. */
    @Test
    public void returnAWholeOrder() throws Exception {
        String mobile = "13900003801";
        ShopServer server = shop(mobile);
        AssociatorModelImp members = new AssociatorModelImp();
        // The member is given the first level the server offers and then topped up with 50 in
        // cash, so the sale below can be paid by stored value.
        String level = TestServer.await(members.getFilters()).getUserLevel.get(0).memberlevel_id;
        TestServer.await(members.addAssociator(User.newUser("C3801", "赵六", "13811113801", level, "")));
        String memberId = server.snapshot(mobile).getAsJsonArray("members").get(0).getAsJsonObject().get("member_id").getAsString();
        TestServer.await(members.associatorRecharge(memberId, "50", "50", "现金", "", "", false));
        double balance = balance(server, mobile);
        sell("储值卡", memberId);
        // The sale takes one from the stock of 10 and 3 from the balance.
        assertEquals(9f, storage(server, mobile), 0.001);
        assertEquals(balance - 3, balance(server, mobile), 0.001);

        SalesDetailsActivity details = details().get();
        details.findViewById(R.id.bt_all_return).performClick();
        // The whole-return button opens the reason screen rather than finishing the details
        // screen.
        assertFalse(details.isFinishing());
        ReturnReasonActivity reason = next(details, ReturnReasonActivity.class);
        TestServer.pastDoubleClickGuard();
        reason.findViewById(R.id.bt_confirm).performClick();
        returnResult(reason, details);
        // Back tells the sales list that the order changed.
        details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After the return, pressing back gives the caller a result with isChanged set; stock and
        // balance are back to their values before the sale.
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("isChanged", false));
        assertEquals(10f, storage(server, mobile), 0.001);
        assertEquals(balance, balance(server, mobile), 0.001);

        // Nothing is left to return: a second whole return is refused.
        SalesDetailsActivity again = details().get();
        again.findViewById(R.id.bt_all_return).performClick();
        assertEquals("此单已全部退货，无需再进行退货！", ShadowToast.getTextOfLatestToast());
        // The refusal comes as a toast, and no reason screen is started.
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** Returning one item of a sale restores that item's stock. */
    @Test
    public void returnOneItem() throws Exception {
        String mobile = "13900003901";
        ShopServer server = shop(mobile);
        sell("现金支付", null);

        ActivityController<SalesDetailsActivity> controller = details();
        SalesDetailsActivity details = controller.get();
        details.findViewById(R.id.bt_single_return).performClick();
        // The details screen is stopped while the return screens are in front, and is restarted
        // once both results have come back.
        controller.pause().stop();
        SingleReturnActivity single = next(details, SingleReturnActivity.class);
        ListView items = (ListView) single.findViewById(R.id.lv_single_return);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        ReturnReasonActivity reason = next(single, ReturnReasonActivity.class);
        ((TextView) reason.findViewById(R.id.et_input_number)).setText("1");
        TestServer.pastDoubleClickGuard();
        reason.findViewById(R.id.bt_confirm).performClick();
        // Results go back up the chain: the reason screen to the single-return screen, then that
        // screen to the details.
        returnResult(reason, single);
        returnResult(single, details);
        controller.restart().resume();

        assertEquals(10f, storage(server, mobile), 0.001);
        ListView lines = (ListView) details.findViewById(R.id.lv_sales_details);
        // Returning the one item restores the stock to 10, and after the restart the details show
        // that line as returned.
        assertEquals("已退货", text(lines.getAdapter().getView(0, null, lines), R.id.tv_commodity_state));
    }
}

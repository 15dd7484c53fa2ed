package com.evvonia;

import static com.evvonia.TestServer.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.activity.AssociatorDetailActivity;
import com.evvonia.activity.BillingActivity;
import com.evvonia.activity.FastSettleAccountActivity;
import com.evvonia.activity.GuadanListActivity;
import com.evvonia.activity.SelectMemberActivity;
import com.evvonia.activity.SettlementActivity;
import com.evvonia.activity.SettlementSuccessActivity;
import com.evvonia.activity.SingleGuadanDetailsActivity;
import com.evvonia.bean.Bill;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.user.User;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.utils.PrefUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Billing, checkout, quick checkout and pending orders. */
@RunWith(RobolectricTestRunner.class)
public class SellingJobsTest {

    /** Logs a new shop in and adds the products (3 yuan each, 5 in stock) through the app's model. */
    private static ShopServer shopWith(String mobile, String... products) throws Exception {
        ShopServer server = TestServer.start();
        TestServer.login(mobile, "123456");
        TestServer.addProducts(5f, products);
        return server;
    }

    /** Adds a member with a stored balance of 100 and returns it as the server holds it. */
    private static User memberWith100(String card, String name, String phone) {
        AssociatorModelImp model = new AssociatorModelImp();
        String level = TestServer.await(model.getFilters()).getUserLevel.get(0).memberlevel_id;
        TestServer.await(model.addAssociator(User.newUser(card, name, phone, level, "")));
        User member = TestServer.await(model.searchAssociators(card)).get(0);
        return TestServer.await(model.associatorRechargeOffline(member.member_id, "100", "100", "现金", "", false));
    }

    /** Opens billing (with the intent's extras, if any) and waits for the products of the first category. */
    private static BillingActivity billing(Intent intent) {
        return loaded(Robolectric.buildActivity(BillingActivity.class, intent).setup().get());
    }

    private static BillingActivity loaded(BillingActivity billing) {
        final ListView products = (ListView) billing.findViewById(R.id.lv_classification_item);
        pumpUntil(() -> products.getFooterViewsCount() == 0 && products.getAdapter().getCount() > 0);
        return billing;
    }

    /** Taps the products at these positions into the cart. */
    private static BillingActivity tapProducts(BillingActivity billing, int... positions) {
        ListView products = (ListView) billing.findViewById(R.id.lv_classification_item);
        for (int position : positions) {
            products.performItemClick(products.getAdapter().getView(position, null, products), position, position);
        }
        return billing;
    }

    private static BillingActivity billingWithOneItem() {
        Bill.destroydInstance();
        return tapProducts(billing(null), 0);
    }

    /** Starts the screen the activity asked for, with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        pumpUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps a button guarded against double clicks (a static clock shared by all tests) until its work is done. */
    private static void tapUntil(View button, Callable<Boolean> done) throws Exception {
        pumpUntil(() -> {
            if (!done.call()) {
                button.performClick();
            }
            return done.call();
        });
        assertTrue(done.call());
    }

    /** Taps 收款 on the settlement screen until the server holds the order, and follows to the success screen. */
    private static SettlementSuccessActivity settle(SettlementActivity settlement, ShopServer server, String mobile) throws Exception {
        tapUntil(settlement.findViewById(R.id.bt_settlement), () -> orders(server, mobile).size() == 1);
        return next(settlement, SettlementSuccessActivity.class);
    }

    private static JsonArray orders(ShopServer server, String mobile) {
        return server.snapshot(mobile).getAsJsonArray("orders");
    }

    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** Products tapped in billing go into the cart, and the totals show them; in the cart one is taken out and another's count typed. */
    @Test
    public void billingBuildsACart() throws Exception {
        shopWith("13900000028", "可乐", "雪碧");
        Bill.destroydInstance();

        BillingActivity billing = tapProducts(billing(null), 0, 1);

        assertEquals(2, Bill.sharedInstance().getProductMap().size());
        assertEquals("￥ 6.0", text(billing, R.id.tv_sum_amount));
        billing.findViewById(R.id.rl_show_shop_car).performClick();
        ListView cart = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_shop_car_list);
        shadowOf(Looper.getMainLooper()).idle();
        cart.getChildAt(0).findViewById(R.id.iv_shop_item_minus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) cart.getChildAt(0).findViewById(R.id.et_shop_item_count)).setText("3");
        assertEquals(Integer.valueOf(3), Bill.sharedInstance().getCountsMap().values().iterator().next());
        assertEquals("￥ 9.0", text(billing, R.id.tv_sum_amount));
    }

    /** Opens billing for the member from the member's details. */
    private static BillingActivity billingFor(User member) {
        Bill.destroydInstance();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssociatorDetailActivity.class).putExtra("user", member);
        AssociatorDetailActivity detail = Robolectric.buildActivity(AssociatorDetailActivity.class, intent).setup().get();
        ((GridView) detail.findViewById(R.id.gv_associator_details)).performItemClick(null, 2, 2);
        return loaded(next(detail, BillingActivity.class));
    }

    /** The member's details open billing for that member, and checkout carries the member on, and is paid by card even when the shop's details failed to load. */
    @Test
    public void sellToAMember() throws Exception {
        ShopServer server = shopWith("13900000029", "橙汁");
        User member = memberWith100("C0029", "孙八", "13811110029");
        BillingActivity billing = billingFor(member);
        assertEquals("孙", text(billing, R.id.tv_member_name));
        tapProducts(billing, 0).findViewById(R.id.tv_settlement).performClick();
        Credential.sharedInstance().clear();
        SettlementActivity settlement = next(billing, SettlementActivity.class);
        TestServer.await(Credential.sharedInstance().tryLogin("13900000029", "123456"));
        assertEquals("孙八", text(settlement, R.id.tv_name));
        assertEquals("13811110029", text(settlement, R.id.tv_tel));
        assertEquals("储值卡", text(settlement, R.id.tv_payment_method));
        settle(settlement, server, "13900000029");
    }

    /** Ticks or unticks the meter card at this position. */
    private static void tick(RecyclerView cards, int position) {
        RecyclerView.ViewHolder card = cards.getAdapter().createViewHolder(cards, 0);
        cards.getAdapter().bindViewHolder(card, position);
        card.itemView.findViewById(R.id.cb_meter_settle).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Meter cards take off the units of their own products only, whatever else is in the cart, and as they are ticked and unticked. */
    @Test
    public void aMeterCardCoversItsOwnProduct() throws Exception {
        ShopServer server = shopWith("13900000129", "面包", "牛奶");
        User member = memberWith100("C0129", "郑十", "13811110129");
        BillingActivity billing = billingFor(member);
        ListView products = (ListView) billing.findViewById(R.id.lv_classification_item);
        for (int i = 0; i < 2; i++) {
            server.addMeterCard("13900000129", member.member_id, ((ProductInfo) products.getAdapter().getItem(i)).product_id, 5);
        }
        tapProducts(billing, 0, 0, 1).findViewById(R.id.tv_settlement).performClick();
        SettlementActivity settlement = next(billing, SettlementActivity.class);
        RecyclerView cards = (RecyclerView) settlement.findViewById(R.id.rv_meter_settle);
        pumpUntil(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        settlement.findViewById(R.id.tv_payment_method).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_card).performClick();
        tick(cards, 0);
        assertEquals("3.0", text(settlement, R.id.tv_receivables));   // 9 less the 2 units the first card covers
        tick(cards, 1);
        assertEquals("0.0", text(settlement, R.id.tv_receivables));
        tick(cards, 1);
        assertEquals("3.0", text(settlement, R.id.tv_receivables));
    }

    /** Two products sold for cash at half price, after a trip to the home screen: the server records the order and their stock falls. */
    @Test
    public void checkoutForCash() throws Exception {
        ShopServer server = shopWith("13900000030", "面包", "牛奶");
        Bill.destroydInstance();
        BillingActivity billing = tapProducts(billing(null), 0, 1);
        billing.findViewById(R.id.tv_settlement).performClick();
        ActivityController<SettlementActivity> screen = Robolectric.buildActivity(SettlementActivity.class, shadowOf(billing).getNextStartedActivity()).setup();
        SettlementActivity settlement = screen.pause().stop().restart().start().resume().get();
        assertEquals("现金支付", text(settlement, R.id.tv_payment_method));
        ((EditText) settlement.findViewById(R.id.et_discounts)).setText("5");
        assertEquals("3.0", text(settlement, R.id.tv_receivables));

        SettlementSuccessActivity success = settle(settlement, server, "13900000030");

        assertEquals("现金支付   交易成功", text(success, R.id.tv_pay_method));
        assertEquals("￥ 3.0", text(success, R.id.tv_trade_money));
        JsonObject shop = server.snapshot("13900000030");
        assertEquals(3.0, orders(server, "13900000030").get(0).getAsJsonObject().get("order_receivable").getAsDouble(), 0.001);
        for (com.google.gson.JsonElement p : shop.getAsJsonArray("products")) {
            assertEquals(4.0, p.getAsJsonObject().get("sv_p_storage").getAsDouble(), 0.001);
        }
    }

    /** A member picked in billing pays by stored-value card: the balance falls, and the success screen shows it. */
    @Test
    public void checkoutWithStoredValueCard() throws Exception {
        ShopServer server = shopWith("13900000130", "蛋糕");
        double balance = memberWith100("C0130", "周九", "13811110130").sv_mw_availableamount;
        BillingActivity billing = billingWithOneItem();
        billing.findViewById(R.id.tv_member_name).performClick();
        SelectMemberActivity select = next(billing, SelectMemberActivity.class);
        ListView members = (ListView) select.findViewById(R.id.lv_select_member);
        pumpUntil(() -> members.getFooterViewsCount() == 0 && members.getAdapter().getCount() > 0);
        members.performItemClick(null, 0, 0);
        shadowOf(billing).receiveResult(new Intent(billing, SelectMemberActivity.class),
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        billing.findViewById(R.id.tv_settlement).performClick();
        SettlementActivity settlement = next(billing, SettlementActivity.class);
        assertEquals("储值卡", text(settlement, R.id.tv_payment_method));
        assertEquals("10.0", text(settlement, R.id.et_discounts));

        SettlementSuccessActivity success = settle(settlement, server, "13900000130");

        pumpUntil(() -> !text(success, R.id.tv_card_balance_value).isEmpty());
        assertEquals("￥" + (balance - 3), text(success, R.id.tv_card_balance_value));
        JsonObject member = server.snapshot("13900000130").getAsJsonArray("members").get(0).getAsJsonObject();
        assertEquals(balance - 3, member.get("sv_mw_availableamount").getAsDouble(), 0.001);
    }

    /** An amount typed on the quick-checkout keypad and paid in cash is recorded as an order. */
    @Test
    public void quickCheckout() throws Exception {
        ShopServer server = shopWith("13900000031");
        Bill.destroydInstance();
        FastSettleAccountActivity fast = Robolectric.buildActivity(FastSettleAccountActivity.class).setup().get();
        KeyboardView keypad = (KeyboardView) fast.findViewById(R.id.keyboard_view);
        Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        listener.setAccessible(true);
        for (char key : "12.5+7.45".toCharArray()) {
            ((KeyboardView.OnKeyboardActionListener) listener.invoke(keypad)).onKey(key, null);
        }
        assertEquals("19.95", text(fast, R.id.tv_show_detail));
        ((KeyboardView.OnKeyboardActionListener) listener.invoke(keypad)).onKey(-4, null);   // OK
        RecyclerView styles = (RecyclerView) fast.findViewById(R.id.rv_paystyle);
        RecyclerView.ViewHolder cash = styles.getAdapter().createViewHolder(styles, 0);
        styles.getAdapter().bindViewHolder(cash, 2);
        assertEquals("现金支付", ((TextView) cash.itemView.findViewById(R.id.tv_item)).getText().toString());
        tapUntil(cash.itemView, () -> orders(server, "13900000031").size() == 1);
        SettlementSuccessActivity success = next(fast, SettlementSuccessActivity.class);

        assertEquals("￥ 19.95", text(success, R.id.tv_trade_money));
        assertEquals(19.95, orders(server, "13900000031").get(0).getAsJsonObject().get("order_receivable").getAsDouble(), 0.001);
    }

    /** Quick checkout opens with NFC on and a stored card key shorter than six characters. */
    @Test
    public void quickCheckoutOpensWithAShortCardKey() throws Exception {
        shopWith("13900000032");
        PrefUtils.getInstance(RuntimeEnvironment.getApplication()).put("nfc_switch", true);
        PrefUtils.getInstance(RuntimeEnvironment.getApplication()).putString("membercard_psw", "a1b2");
        FastSettleAccountActivity fast = Robolectric.buildActivity(FastSettleAccountActivity.class).setup().get();
        assertTrue(!fast.isFinishing());
    }

    /** Parking a cart stores it on the server as a pending order, its discount as a multiplier. */
    @Test
    public void aCartIsParkedAsAPendingOrder() throws Exception {
        final ShopServer server = shopWith("13900000033", "雪碧");
        park(server, "13900000033");
        assertEquals(1, server.snapshot("13900000033").getAsJsonArray("guadans").size());
        JsonObject line = server.snapshot("13900000033").getAsJsonArray("guadans").get(0).getAsJsonObject().getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals(1.0, line.get("product_discount_new").getAsDouble(), 0.001);   // full price, as a multiplier
    }

    private static void park(ShopServer server, String mobile) throws Exception {
        BillingActivity billing = billingWithOneItem();
        tapUntil(billing.findViewById(R.id.tv_pending), () -> server.snapshot(mobile).getAsJsonArray("guadans").size() == 1);
        pumpUntil(() -> Bill.sharedInstance().getProductMap().isEmpty());   // billing empties the parked cart
    }

    /** Parks a cart and opens the pending-order list with it. */
    private static GuadanListActivity parkedList(ShopServer server, String mobile) throws Exception {
        park(server, mobile);
        GuadanListActivity list = Robolectric.buildActivity(GuadanListActivity.class).setup().get();
        ListView orders = (ListView) list.findViewById(R.id.lv_pending_list);
        pumpUntil(() -> orders.getAdapter() != null && orders.getAdapter().getCount() == 1);
        return list;
    }

    /** The pending-order list shows the parked cart under its number. */
    @Test
    public void pendingOrderList() throws Exception {
        ShopServer server = shopWith("13900000034", "绿茶");
        GuadanListActivity list = parkedList(server, "13900000034");
        ListView orders = (ListView) list.findViewById(R.id.lv_pending_list);
        View row = orders.getAdapter().getView(0, null, orders);
        String number = server.snapshot("13900000034").getAsJsonArray("guadans").get(0).getAsJsonObject().get("wt_nober").getAsString();
        assertEquals(number, ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
    }

    /** A pending order opened, resumed in billing and settled is recorded, and no longer pending. */
    @Test
    public void resumeAndSettleAPendingOrder() throws Exception {
        ShopServer server = shopWith("13900000035", "红茶");
        GuadanListActivity list = parkedList(server, "13900000035");
        ((ListView) list.findViewById(R.id.lv_pending_list)).performItemClick(null, 0, 0);
        SingleGuadanDetailsActivity details = next(list, SingleGuadanDetailsActivity.class);
        pumpUntil(() -> text(details, R.id.tv_total_counts).equals("共 1 件商品"));
        assertEquals("共 1 件商品", text(details, R.id.tv_total_counts));
        details.findViewById(R.id.tv_resume).performClick();
        BillingActivity billing = next(details, BillingActivity.class);
        assertEquals("￥ 3.0", text(billing, R.id.tv_sum_amount));
        billing.findViewById(R.id.tv_settlement).performClick();

        settle(next(billing, SettlementActivity.class), server, "13900000035");

        assertEquals(3.0, orders(server, "13900000035").get(0).getAsJsonObject().get("order_receivable").getAsDouble(), 0.001);
        pumpUntil(() -> server.snapshot("13900000035").getAsJsonArray("guadans").size() == 0);
        assertEquals(0, server.snapshot("13900000035").getAsJsonArray("guadans").size());
    }
}

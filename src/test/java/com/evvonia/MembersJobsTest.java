/*
 * Robolectric tests of the member screens, each run against a fresh shop on the local server.
 * shopWith logs a shop in and adds members through the app's model; screens are then built and
 * pumped until their lists settle. Results are checked both in the screens' adapters and in the
 * server's JSON snapshot. Screens are chained by hand: next takes the intent an activity started
 * and builds that screen from it, and returnResult hands a finished screen's result code and data
 * back to its caller. type gives a field focus in both the view tree and the shadow before setting
 * its text.
 */
package com.evvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.activity.AssociatorDetailActivity;
import com.evvonia.activity.AssociatorFilterActivity;
import com.evvonia.activity.AssociatorManagementActivity;
import com.evvonia.activity.AssociatorRechargeActivity;
import com.evvonia.activity.BillingActivity;
import com.evvonia.activity.HistoricalConsumptionActivity;
import com.evvonia.activity.MetercardActivity;
import com.evvonia.activity.NewMemberActivity;
import com.evvonia.activity.NewMeterardActivity;
import com.evvonia.activity.SelectMemberActivity;
import com.evvonia.activity.SendSmsActivity;
import com.evvonia.adapter.LvAssociatorListAdapter;
import com.evvonia.bean.Bill;
import com.evvonia.bean.recharge.SaleRecord;
import com.evvonia.bean.user.User;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.model.Impl.BillModelImp;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopServer;

/** Members. */
@RunWith(RobolectricTestRunner.class)
public class MembersJobsTest {

    /** Logs a new shop in and adds the members (card, name, mobile triples) through the app's model. */
    private static ShopServer shopWith(String mobile, String... members) throws Exception {
        // Each call starts the server afresh and signs the given mobile in with a fixed password
        // before any member is added.
        ShopServer server = TestServer.start();
        TestServer.login(mobile, "pass1234");
        AssociatorModelImp model = new AssociatorModelImp();
        // Every member added here gets the first level the filter lookup returns.
        String level = TestServer.await(model.getFilters()).getUserLevel.get(0).memberlevel_id;
        // Reads the varargs as card, name, mobile triples; a count that is not a multiple of three
        // throws on the missing entries, and no members leaves the shop empty.
        for (int i = 0; i < members.length; i += 3) {
            TestServer.await(model.addAssociator(User.newUser(members[i], members[i + 1], members[i + 2], level, "")));
        }
        return server;
    }

    /** Lets a second of the main looper pass, so a submit is not taken for another test's double click. */
    /**
     * Focuses the field and types into it. Robolectric's Activity.getCurrentFocus() answers only
     * what the shadow was told (not the view tree's focus), so the screen is told which field has it.
     */
    private static void type(Activity act, int id, String text) {
        // Both kinds of focus are set before the text changes, so listeners that fire on the
        // change already see this field as focused.
        act.findViewById(id).requestFocus();
        shadowOf(act).setCurrentFocus(act.findViewById(id));
        ((EditText) act.findViewById(id)).setText(text);
    }

    /** The members a list shows (the adapter behind any loading footer). */
    private static List<User> shown(Activity act, int listId) {
        // The cast below needs the member adapter itself, while the list may hand back the wrapper
        // around it.
        Adapter a = ((ListView) act.findViewById(listId)).getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return ((LvAssociatorListAdapter) a).getList();
    }

    private static AssociatorManagementActivity management(final int count) {
        final AssociatorManagementActivity act = Robolectric.buildActivity(AssociatorManagementActivity.class).setup().get();
        // Waits for exactly count members, for example 20 for a 21-member shop whose first load
        // holds 20, then asserts it so a timeout fails here with the real size.
        TestServer.pumpUntil(() -> shown(act, R.id.lv_associator_count) != null
                && shown(act, R.id.lv_associator_count).size() == count);
        assertEquals(count, shown(act, R.id.lv_associator_count).size());
        return act;
    }

    /** Starts the screen the activity asked for, with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the intent off the queue, so the next call sees the screen started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The screen is built from that intent so its extras, such as the chosen member, reach it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the screen finishes and hands its result to the caller. */
    private static void returnResult(final Activity screen, Activity caller, int requestCode) {
        // The result is complete only once the screen finishes, so that is waited for and asserted
        // first.
        TestServer.pumpUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        ShadowActivity s = shadowOf(screen);
        // The caller gets the screen's result code and data as through onActivityResult, with an
        // intent naming the screen's class.
        shadowOf(caller).receiveResult(new Intent(caller, screen.getClass()), s.getResultCode(), s.getResultIntent());
        TestServer.pumpUntil(() -> true);
    }

    private static JsonArray members(ShopServer server, String mobile) {
        // Reads members straight from the server's JSON snapshot of the shop, apart from what any
        // screen shows.
        return server.snapshot(mobile).getAsJsonArray("members");
    }

    @Test
    public void browseAndSearchMembers() throws Exception {
        shopWith("13900001018", "C1018A", "张三", "13811110001", "C1018B", "李四", "13811110002");
        final AssociatorManagementActivity act = management(2);
        type(act, R.id.et_associator_manager_search, "张三");
        ((EditText) act.findViewById(R.id.et_associator_manager_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search runs on the editor's search action, and the list is waited on until it
        // narrows to the one match.
        TestServer.pumpUntil(() -> shown(act, R.id.lv_associator_count).size() == 1);
        assertEquals("张三", shown(act, R.id.lv_associator_count).get(0).sv_mr_name);
    }

    @Test
    public void filterMembers() throws Exception {
        shopWith("13900001019", "C1019A", "张三", "13811110003", "C1019B", "李四", "13811110004");
        final AssociatorManagementActivity act = management(2);
        // Opens the filter screen, whose keyword result narrows the management list once returned.
        act.findViewById(R.id.iv_filter).performClick();
        AssociatorFilterActivity filter = next(act, AssociatorFilterActivity.class);
        type(filter, R.id.et_associator_filter_keyword, "李四");
        filter.findViewById(R.id.btn_associator_filter_confirm).performClick();
        // The list is refreshed from the filter screen's result before the assertions.
        returnResult(filter, act, 4);
        assertEquals(1, shown(act, R.id.lv_associator_count).size());
        assertEquals("李四", shown(act, R.id.lv_associator_count).get(0).sv_mr_name);
    }

    @Test
    public void clearedSearchListsFromTheFirstPage() throws Exception {
        // Twenty-one triples: cards C1010 to C1030 and mobiles 13811118110 to 13811118130; for
        // example i = 0 gives C1010 and 13811118110.
        String[] members = new String[21 * 3];
        for (int i = 0; i < 21; i++) {
            members[i * 3] = "C10" + (10 + i);
            members[i * 3 + 1] = "会员" + i;
            members[i * 3 + 2] = "138111181" + (10 + i);
        }
        shopWith("13900001118", members);
        // Only 20 of the 21 members arrive on the first load.
        final AssociatorManagementActivity act = management(20);
        ListView lv = (ListView) act.findViewById(R.id.lv_associator_count);
        // Reports the last row as visible (first 0, 21 shown, 21 in total) and then an idle scroll
        // state, which makes the screen load the 21st member.
        act.onScroll(lv, 0, 21, 21);
        act.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestServer.pumpUntil(() -> shown(act, R.id.lv_associator_count).size() == 21);
        // Emptying the search box lists the members again from the first page.
        type(act, R.id.et_associator_manager_search, "会员");
        // After a search term, clearing the box must give 20 rows: the first load again, without
        // the extra member added by scrolling above.
        type(act, R.id.et_associator_manager_search, "");
        TestServer.pumpUntil(() -> shown(act, R.id.lv_associator_count).size() == 20);
        assertEquals(20, shown(act, R.id.lv_associator_count).size());
    }

    @Test
    public void addMember() throws Exception {
        final ShopServer server = shopWith("13900001020");
        final NewMemberActivity act = Robolectric.buildActivity(NewMemberActivity.class).setup().get();
        // The first two clicks check validation in order, card number first and then name, each
        // refused with its own toast.
        act.findViewById(R.id.iv_complete).performClick();
        assertEquals("请输入卡号或扫码！", ShadowToast.getTextOfLatestToast());
        type(act, R.id.et_card_input_number, "C1020");
        act.findViewById(R.id.iv_complete).performClick();
        assertEquals("请输入名称！", ShadowToast.getTextOfLatestToast());
        type(act, R.id.et_card_input_name, "王五");
        type(act, R.id.et_card_input_telephone, "13811110005");
        // Waits for the level spinner to get its adapter, which arrives asynchronously.
        TestServer.pumpUntil(() -> ((android.widget.Spinner) act.findViewById(R.id.sp_grade)).getAdapter() != null);
        // This submit is the third click on the same button in quick succession, so the
        // double-click guard is passed first.
        TestServer.pastDoubleClickGuard();
        act.findViewById(R.id.iv_complete).performClick();
        // The screen finishes once the add is done; the server snapshot then holds the new member
        // first.
        TestServer.pumpUntil(act::isFinishing);
        assertEquals("王五", members(server, "13900001020").get(0).getAsJsonObject().get("sv_mr_name").getAsString());
    }

    /** Opens the first member's details from the list. */
    private static AssociatorDetailActivity details(AssociatorManagementActivity act) {
        ListView lv = (ListView) act.findViewById(R.id.lv_associator_count);
        // Clicks row 0 of the list, with no row view, to open that member.
        lv.performItemClick(null, 0, 0);
        final AssociatorDetailActivity detail = next(act, AssociatorDetailActivity.class);
        // Opens the more menu, whose entries popupClick then triggers.
        detail.findViewById(R.id.iv_associator_details_more).performClick();
        return detail;
    }

    /** Clicks a popup entry of the details screen (the popup sends its clicks to the screen). */
    private static void popupClick(AssociatorDetailActivity detail, int id) {
        // Rather than searching the popup's views, a separate TextView with the entry's id is
        // clicked with the details screen as its listener, so the screen's onClick acts on that
        // id.
        TextView item = new TextView(detail);
        item.setId(id);
        item.setOnClickListener(detail);
        item.performClick();
    }

    @Test
    public void detailsAndDelete() throws Exception {
        ShopServer server = shopWith("13900001021", "C1021A", "张三", "13811110006", "C1021B", "李四", "13811110007");
        AssociatorManagementActivity act = management(2);
        // The name is read from the list's first row, since that is the member details opens.
        String name = shown(act, R.id.lv_associator_count).get(0).sv_mr_name;
        AssociatorDetailActivity detail = details(act);
        assertEquals(name, ((TextView) detail.findViewById(R.id.tv_associator_details_name)).getText().toString());
        popupClick(detail, R.id.tv_pop_win_delete_associator);
        // After the delete both the returned list and the server hold one member.
        returnResult(detail, act, 272);
        assertEquals(1, shown(act, R.id.lv_associator_count).size());
        assertEquals(1, members(server, "13900001021").size());
    }

    @Test
    public void editMember() throws Exception {
        ShopServer server = shopWith("13900001022");
        AssociatorModelImp model = new AssociatorModelImp();
        List<User> levels = TestServer.await(model.getFilters()).getUserLevel;
        // This member gets the second level, so the edit screen must preselect that one and not
        // the first.
        TestServer.await(model.addAssociator(User.newUser("C1022", "张三", "13811110008", levels.get(1).memberlevel_id, "")));
        AssociatorDetailActivity detail = details(management(1));
        popupClick(detail, R.id.tv_pop_win_modify_user);
        final NewMemberActivity edit = next(detail, NewMemberActivity.class);
        type(edit, R.id.et_card_input_name, "张三丰");
        // The level spinner opens on the member's own level; then the member moves to 金卡会员.
        final android.widget.Spinner spinner = (android.widget.Spinner) edit.findViewById(R.id.sp_grade);
        TestServer.pumpUntil(() -> spinner.getAdapter() != null);
        assertEquals("银卡会员(9折)", spinner.getSelectedItem());
        // Position 2 is the third level in the spinner's order.
        spinner.setSelection(2);
        TestServer.pastDoubleClickGuard();
        edit.findViewById(R.id.iv_complete).performClick();
        returnResult(edit, detail, 281);
        assertEquals("张三丰", ((TextView) detail.findViewById(R.id.tv_associator_details_name)).getText().toString());
        assertEquals("金卡会员", ((TextView) detail.findViewById(R.id.tv_associator_details_grade)).getText().toString());
        // The result also carries the new level's common discount, read back through the screen's
        // own result parser.
        assertEquals("8", NewMemberActivity.getUserFromResult(Activity.RESULT_OK, shadowOf(edit).getResultIntent()).sv_ml_commondiscount);
        assertEquals("张三丰", members(server, "13900001022").get(0).getAsJsonObject().get("sv_mr_name").getAsString());
    }

    @Test
    public void rechargeShowsTheNewBalance() throws Exception {
        ShopServer server = shopWith("13900001023", "C1023", "钱七", "13811110012");
        AssociatorDetailActivity detail = details(management(1));
        ((android.widget.GridView) detail.findViewById(R.id.gv_associator_details)).performItemClick(null, 1, 1);
        // Grid position 1 of the details screen opens recharge.
        AssociatorRechargeActivity recharge = next(detail, AssociatorRechargeActivity.class);
        type(recharge, R.id.et_associator_recharge_money, "100");
        // The second amount is the present the server adds to the balance, and is labelled so.
        type(recharge, R.id.et_associator_recharge_real_pay_money, "20");
        // The amount's label is the first child of the field's parent row.
        android.view.ViewGroup row = (android.view.ViewGroup) recharge.findViewById(R.id.et_associator_recharge_real_pay_money).getParent();
        assertEquals("赠送金额", ((TextView) row.getChildAt(0)).getText().toString());
        recharge.findViewById(R.id.btn_associator_recharge_confirm).performClick();
        returnResult(recharge, detail, 272);
        // 100 paid plus 20 given makes 120; the screen's text is checked by prefix only, and the
        // server's balance to 0.001.
        assertTrue(((TextView) detail.findViewById(R.id.tv_associator_details_savings_values)).getText().toString().startsWith("120"));
        assertEquals(120.0, members(server, "13900001023").get(0).getAsJsonObject().get("sv_mw_availableamount").getAsDouble(), 0.001);
    }

    @Test
    public void consumptionHistoryListsTheMembersSales() throws Exception {
        TestServer.start();
        // Uses the visitor's demo shop, which already holds the member searched for and products
        // to sell.
        TestServer.await(Credential.sharedInstance().tryVisitorLogin());
        User member = TestServer.await(new AssociatorModelImp().searchAssociators("演示会员")).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssociatorDetailActivity.class).putExtra("user", member);
        AssociatorDetailActivity detail = Robolectric.buildActivity(AssociatorDetailActivity.class, intent).setup().get();
        GridView grid = (GridView) detail.findViewById(R.id.gv_associator_details);
        // Drops any shared Bill so the billing screen opened next starts from an empty bill.
        Bill.destroydInstance();
        grid.performItemClick(null, 2, 2);
        final ListView products = (ListView) next(detail, BillingActivity.class).findViewById(R.id.lv_classification_item);
        // Waits for the loading footer to go and products to appear before clicking the first one
        // into the bill.
        TestServer.pumpUntil(() -> products.getFooterViewsCount() == 0 && products.getAdapter().getCount() > 0);
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        // The order is completed by hand with an order number, the bill's sum as receivable and
        // cash payment, then submitted and the Bill destroyed.
        Bill.sharedInstance().setOrdernumber("24000001");
        Bill.sharedInstance().setOrder_receivable(Bill.sharedInstance().getSumPrice());
        Bill.sharedInstance().setPaymentMethod("现金");
        TestServer.await(new BillModelImp().submitOrder("0"));
        Bill.destroydInstance();

        // Grid position 3 opens the consumption history.
        grid.performItemClick(null, 3, 3);
        HistoricalConsumptionActivity history = next(detail, HistoricalConsumptionActivity.class);
        final ListView list = (ListView) history.findViewById(R.id.lv_h_consumption);
        TestServer.pumpUntil(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        // The clicked sale is passed on for a result; its order id and mobile prove the history
        // lists the order just placed for this member.
        SaleRecord shown = shadowOf(history).getNextStartedActivityForResult().intent.getParcelableExtra("saleRecord");
        assertEquals("24000001", shown.order_id);
        assertEquals(member.sv_mr_mobile, shown.sv_mr_mobile);
    }

    @Test
    public void meterCardsOfAMember() throws Exception {
        ShopServer server = TestServer.start();
        TestServer.await(Credential.sharedInstance().tryVisitorLogin());
        com.google.gson.JsonObject shop = server.snapshot(Credential.VISITOR_MOBILE);
        // The first member and first product of the demo shop's snapshot are used to add a meter
        // card on the server.
        String memberId = shop.getAsJsonArray("members").get(0).getAsJsonObject().get("member_id").getAsString();
        server.addMeterCard(Credential.VISITOR_MOBILE, memberId,
                shop.getAsJsonArray("products").get(0).getAsJsonObject().get("product_id").getAsString(), 5);
        // Member details are fetched again, so the extra carries what the server now holds.
        User member = TestServer.await(new AssociatorModelImp().getAssociatorDetials(memberId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssociatorDetailActivity.class).putExtra("user", member);
        final AssociatorDetailActivity detail = Robolectric.buildActivity(AssociatorDetailActivity.class, intent).setup().get();
        final TextView cards = (TextView) detail.findViewById(R.id.tv_associator_details_meter_card_times);
        // The count label is empty or 0 until the member's cards load.
        TestServer.pumpUntil(() -> !cards.getText().toString().isEmpty() && !"0".equals(cards.getText().toString()));
        cards.performClick();
        MetercardActivity meter = next(detail, MetercardActivity.class);
        RecyclerView list = (RecyclerView) meter.findViewById(R.id.rl_meter_card);
        assertTrue(list.getAdapter().getItemCount() >= 1);
        // The remember entry forwards the same member to the screen it starts.
        meter.findViewById(R.id.tv_remember).performClick();
        User forwarded = shadowOf(meter).getNextStartedActivity().getParcelableExtra("user");
        assertEquals(member.sv_mr_mobile, forwarded.sv_mr_mobile);
        meter.findViewById(R.id.btn_meter_newadd).performClick();
        NewMeterardActivity card = next(meter, NewMeterardActivity.class);
        card.findViewById(R.id.tv_choose_project).performClick();
        // Cancelling the category picker with no data leaves no project chosen, which the screen
        // reports with a toast.
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("您还没有选择分类！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bulkSmsReachesTheMembers() throws Exception {
        ShopServer server = shopWith("13900001026", "C1026A", "张三", "13811110009", "C1026B", "李四", "13811110010");
        AssociatorManagementActivity act = management(2);
        // Checking all selects both members as recipients before the SMS screen opens.
        act.findViewById(R.id.cb_check_all).performClick();
        act.findViewById(R.id.rl_associator_management_send_sms).performClick();
        SendSmsActivity sms = next(act, SendSmsActivity.class);
        type(sms, R.id.et_send_sms_message, "周末会员日全场八折");
        TestServer.pastDoubleClickGuard();
        // The server records each text sent per mobile, so both members' messages are checked by
        // content.
        sms.findViewById(R.id.tv_send_sms_send_internal).performClick();
        TestServer.pumpUntil(sms::isFinishing);
        assertTrue(server.sentSms("13811110009").contains("周末会员日全场八折"));
        assertTrue(server.sentSms("13811110010").contains("周末会员日全场八折"));
    }

    @Test
    public void searchThenClearListsEachMemberOnce() throws Exception {
        shopWith("13900001127", "C1127A", "赵六", "13811111127", "C1127B", "孙八", "13811111128");
        final SelectMemberActivity act = Robolectric.buildActivity(SelectMemberActivity.class).setup().get();
        TestServer.pumpUntil(() -> shown(act, R.id.lv_select_member) != null && shown(act, R.id.lv_select_member).size() == 2);
        // Narrows to one match by searching; clearing the box must then list each member once, so
        // exactly two rows.
        type(act, R.id.et_select_associator, "孙八");
        ((EditText) act.findViewById(R.id.et_select_associator)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.pumpUntil(() -> shown(act, R.id.lv_select_member).size() == 1);
        type(act, R.id.et_select_associator, "");
        TestServer.pumpUntil(() -> shown(act, R.id.lv_select_member).size() == 2);
        assertEquals(2, shown(act, R.id.lv_select_member).size());
        // The pick must return the name of the row clicked, taken after the clear.
        String second = shown(act, R.id.lv_select_member).get(1).sv_mr_name;
        ((ListView) act.findViewById(R.id.lv_select_member)).performItemClick(null, 1, 1);
        assertEquals(second, shadowOf(act).getResultIntent().getStringExtra("memberName"));
    }

    @Test
    public void selectMemberReturnsThePick() throws Exception {
        shopWith("13900001027", "C1027", "赵六", "13811110011");
        final SelectMemberActivity act = Robolectric.buildActivity(SelectMemberActivity.class).setup().get();
        TestServer.pumpUntil(() -> shown(act, R.id.lv_select_member) != null && shown(act, R.id.lv_select_member).size() == 1);
        ((ListView) act.findViewById(R.id.lv_select_member)).performItemClick(null, 0, 0);
        // A single click both finishes the screen and sets the result, with code 1 and the name
        // and phone extras.
        assertTrue(act.isFinishing());
        assertEquals(1, shadowOf(act).getResultCode());
        assertEquals("赵六", shadowOf(act).getResultIntent().getStringExtra("memberName"));
        assertEquals("13811110011", shadowOf(act).getResultIntent().getStringExtra("memberPhone"));
    }
}

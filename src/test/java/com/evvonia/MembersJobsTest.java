package com.evvonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.activity.NewMemberActivity;
import com.evvonia.activity.SelectMemberActivity;
import com.evvonia.adapter.LvAssociatorListAdapter;
import com.evvonia.bean.user.User;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopServer;

/** J18–J27: members (the jobs whose screens compile). */
@RunWith(RobolectricTestRunner.class)
public class MembersJobsTest {

    /** Logs a new shop in and adds the members (card, name, mobile triples) through the app's model. */
    private static ShopServer shopWith(String mobile, String... members) throws Exception {
        ShopServer server = TestServer.start();
        TestServer.login(mobile, "pass1234");
        AssociatorModelImp model = new AssociatorModelImp();
        String level = TestServer.await(model.getFilters()).getUserLevel.get(0).memberlevel_id;
        for (int i = 0; i < members.length; i += 3) {
            TestServer.await(model.addAssociator(User.newUser(members[i], members[i + 1], members[i + 2], level, "")));
        }
        return server;
    }

    /** Lets a second of the main looper pass, so a submit is not taken for another test's double click. */
    private static void pastDoubleClickGuard() {
        TestServer.pumpUntil(() -> false, 1000);
    }

    private static void type(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    /** The members a list shows (the adapter behind any loading footer). */
    private static List<User> shown(Activity act, int listId) {
        Adapter a = ((ListView) act.findViewById(listId)).getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return ((LvAssociatorListAdapter) a).getList();
    }


    /** Starts the screen the activity asked for, with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits until the screen finishes and hands its result to the caller. */
    private static void returnResult(final Activity screen, Activity caller, int requestCode) {
        TestServer.pumpUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        ShadowActivity s = shadowOf(screen);
        shadowOf(caller).receiveResult(new Intent(caller, screen.getClass()), s.getResultCode(), s.getResultIntent());
        TestServer.pumpUntil(() -> true);
    }

    private static JsonArray members(ShopServer server, String mobile) {
        return server.snapshot(mobile).getAsJsonArray("members");
    }



    @Test
    public void j20AddMember() throws Exception {
        final ShopServer server = shopWith("13900001020");
        final NewMemberActivity act = Robolectric.buildActivity(NewMemberActivity.class).setup().get();
        act.findViewById(R.id.iv_complete).performClick();
        assertEquals("请输入卡号或扫码！", ShadowToast.getTextOfLatestToast());
        type(act, R.id.et_card_input_number, "C1020");
        act.findViewById(R.id.iv_complete).performClick();
        assertEquals("请输入名称！", ShadowToast.getTextOfLatestToast());
        type(act, R.id.et_card_input_name, "王五");
        type(act, R.id.et_card_input_telephone, "13811110005");
        TestServer.pumpUntil(() -> ((android.widget.Spinner) act.findViewById(R.id.sp_grade)).getAdapter() != null);
        pastDoubleClickGuard();
        act.findViewById(R.id.iv_complete).performClick();
        TestServer.pumpUntil(act::isFinishing);
        assertEquals("王五", members(server, "13900001020").get(0).getAsJsonObject().get("sv_mr_name").getAsString());
    }








    @Test
    public void j27SelectMemberReturnsThePick() throws Exception {
        shopWith("13900001027", "C1027", "赵六", "13811110011");
        final SelectMemberActivity act = Robolectric.buildActivity(SelectMemberActivity.class).setup().get();
        TestServer.pumpUntil(() -> shown(act, R.id.lv_select_member) != null && shown(act, R.id.lv_select_member).size() == 1);
        ((ListView) act.findViewById(R.id.lv_select_member)).performItemClick(null, 0, 0);
        assertTrue(act.isFinishing());
        assertEquals(1, shadowOf(act).getResultCode());
        assertEquals("赵六", shadowOf(act).getResultIntent().getStringExtra("memberName"));
        assertEquals("13811110011", shadowOf(act).getResultIntent().getStringExtra("memberPhone"));
    }
}

package com.evvonia;

import static com.evvonia.TestServer.pumpUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.activity.ExpenditureDetailActivity;
import com.evvonia.activity.ModifyExpenditureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ExpensesJobsTest {

    /** Records an expense through the "记一笔" screen and waits until the server holds it. */
    private static void writeANote(final ShopServer server, final String mobile, String money) throws Exception {
        final int before = server.snapshot(mobile).getAsJsonArray("expenditures").size();
        Intent intent = new Intent().putExtra("activityFlag", 1);
        ModifyExpenditureActivity screen = Robolectric.buildActivity(ModifyExpenditureActivity.class, intent).setup().get();
        final GridView grid = (GridView) screen.findViewById(R.id.gv_expenditure_small_category);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() > 1;
            }
        });
        ((EditText) screen.findViewById(R.id.et_sum_expenditure_money)).setText(money);
        screen.findViewById(R.id.bt_save).performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.snapshot(mobile).getAsJsonArray("expenditures").size() == before + 1;
            }
        });
    }

    /** J47: two expenses written today both show in the month's list and its total. */
    @Test
    public void monthListShowsBothExpensesAndTheirTotal() throws Exception {
        ShopServer server = TestServer.start();
        String mobile = "13900000047";
        TestServer.login(mobile, "123456");
        writeANote(server, mobile, "12.5");
        writeANote(server, mobile, "20");

        ExpenditureDetailActivity screen = Robolectric.setupActivity(ExpenditureDetailActivity.class);
        final ListView days = (ListView) screen.findViewById(R.id.lv_expenditure_detail);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return days.getAdapter().getCount() == 1;
            }
        });
        assertEquals("￥32.5", ((TextView) screen.findViewById(R.id.tv_sum_expenditure_money)).getText().toString());
        ListView items = (ListView) days.getAdapter().getView(0, null, days).findViewById(R.id.lv_expenditure_detail_item);
        assertEquals(2, items.getAdapter().getCount());
    }
}

/*
 * Exercises the expense screens under Robolectric against TestServer: writing a note, the month
 * list and total, opening an expense to edit and delete it, the category editor, and the report's
 * pie. Results are checked in the server snapshot's expenditures and expenditureCategories arrays.
 * Expenses enter in two ways. writeANote goes through ModifyExpenditureActivity, and addExpense
 * goes straight through PaymentManageImp after looking up the category's id by name. Dialogs are
 * driven through ShadowDialog's latest dialog. slices lays out a chart and draws it onto a
 * recording Canvas to read its arcs.
 */
package com.evvonia;

import static com.evvonia.TestServer.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.activity.EditCategoryActivity;
import com.evvonia.activity.ExpenditureDetailActivity;
import com.evvonia.activity.ExpenditureItemDetailActivity;
import com.evvonia.activity.ExpenditureReportActivity;
import com.evvonia.activity.ModifyExpenditureActivity;
import com.evvonia.bean.payment.PaymentInfos;
import com.evvonia.model.Impl.PaymentManageImp;
import com.evvonia.utils.DateUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ExpensesJobsTest {

    /** Records an expense through the "记一笔" screen and waits until the server holds it. */
    private static void writeANote(final ShopServer server, final String mobile, String money) throws Exception {
        // Counting first lets the wait below detect exactly one new record.
        final int before = server.snapshot(mobile).getAsJsonArray("expenditures").size();
        // An activityFlag of 1 opens the screen for a new note; the edit path instead passes the
        // intent the detail screen starts.
        Intent intent = new Intent().putExtra("activityFlag", 1);
        ModifyExpenditureActivity screen = Robolectric.buildActivity(ModifyExpenditureActivity.class, intent).setup().get();
        final GridView grid = (GridView) screen.findViewById(R.id.gv_expenditure_small_category);
        // Saving waits until the category grid has more than one cell, meaning the categories have
        // loaded.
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

    /** Two expenses written today both show in the month's list and its total. */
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
        // 12.5 + 20 = 32.5, and both fall in a single day row because both were written today.
        assertEquals("￥32.5", ((TextView) screen.findViewById(R.id.tv_sum_expenditure_money)).getText().toString());
        // Each day row holds a nested list with one item per expense.
        ListView items = (ListView) days.getAdapter().getView(0, null, days).findViewById(R.id.lv_expenditure_detail_item);
        assertEquals(2, items.getAdapter().getCount());
    }

    /** The month's total adds the amounts exactly. */
    @Test
    public void monthTotalAddsExactly() throws Exception {
        ShopServer server = TestServer.start();
        String mobile = "13900000147";
        TestServer.login(mobile, "123456");
        // 1.1f and 2.2f are not exact in binary, so the "￥3.3" asserted below leaves no room for
        // rounding residue in the total.
        addExpense(server, mobile, "水费", 1.1f);
        addExpense(server, mobile, "水费", 2.2f);

        ExpenditureDetailActivity screen = Robolectric.setupActivity(ExpenditureDetailActivity.class);
        final ListView days = (ListView) screen.findViewById(R.id.lv_expenditure_detail);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return days.getAdapter().getCount() == 1;
            }
        });
        assertEquals("￥3.3", ((TextView) screen.findViewById(R.id.tv_sum_expenditure_money)).getText().toString());
    }

    /** The id of the account's expense category of that name on the server, or -1. */
    private static int categoryId(ShopServer server, String mobile, String name) {
        // Returns the id of the first category whose name matches.
        for (JsonElement c : server.snapshot(mobile).getAsJsonArray("expenditureCategories")) {
            if (name.equals(c.getAsJsonObject().get("ecategoryname").getAsString())) {
                return c.getAsJsonObject().get("ecategoryid").getAsInt();
            }
        }
        // -1 when no category has that name, which the delete step asserts.
        return -1;
    }

    private static void pressPositive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Picks a day (zero-based month) in the expense screen's date picker. */
    private static void pickDay(Activity screen, int year, int month, int day) {
        screen.findViewById(R.id.tv_expenditure_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (2020, 2, 15) is 15 March, stored as "2020-03-15T…".
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work the date listener posted before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first EditText under a view, or null; the dialog's input is found
     * this way because its id is not known.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof check in the condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An expense opened from the month list is edited (an empty amount refused, a picked day saved), then deleted. */
    @Test
    public void expenseIsEditedAndDeleted() throws Exception {
        final ShopServer server = TestServer.start();
        final String mobile = "13900000048";
        TestServer.login(mobile, "123456");
        writeANote(server, mobile, "12.5");
        ExpenditureDetailActivity month = Robolectric.setupActivity(ExpenditureDetailActivity.class);
        final ListView days = (ListView) month.findViewById(R.id.lv_expenditure_detail);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return days.getAdapter().getCount() == 1;
            }
        });
        ListView items = (ListView) days.getAdapter().getView(0, null, days).findViewById(R.id.lv_expenditure_detail_item);
        // Clicking the first expense starts the detail screen, whose intent is then used to build
        // it.
        items.performItemClick(null, 0, 0);
        Intent opened = shadowOf(month).getNextStartedActivity();
        ActivityController<ExpenditureItemDetailActivity> detail =
                Robolectric.buildActivity(ExpenditureItemDetailActivity.class, opened).setup();

        detail.get().findViewById(R.id.bt_modify).performClick();
        Intent edit = shadowOf(detail.get()).getNextStartedActivity();
        final ModifyExpenditureActivity modify = Robolectric.buildActivity(ModifyExpenditureActivity.class, edit).setup().get();
        final GridView grid = (GridView) modify.findViewById(R.id.gv_expenditure_small_category);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() > 1;
            }
        });
        EditText money = (EditText) modify.findViewById(R.id.et_sum_expenditure_money);
        // An empty amount is refused with a toast and nothing is saved; a valid amount and a
        // picked day follow.
        money.setText("");
        modify.findViewById(R.id.bt_save).performClick();
        assertEquals("请输入总支出!", ShadowToast.getTextOfLatestToast());
        money.setText("88");
        pickDay(modify, 2020, 2, 15);
        modify.findViewById(R.id.bt_save).performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return modify.isFinishing();
            }
        });
        JsonObject stored = server.snapshot(mobile).getAsJsonArray("expenditures").get(0).getAsJsonObject();
        assertEquals(88, stored.get("e_expenditure_money").getAsDouble(), 0.001);
        assertTrue(stored.get("e_expendituredate").getAsString().startsWith("2020-03-15T"));
        // The edit result is handed back as RESULT_OK, and the detail screen shows 88.0 only after
        // going through a restart.
        shadowOf(detail.get()).receiveResult(edit, Activity.RESULT_OK, shadowOf(modify).getResultIntent());
        detail.pause().stop().restart().start().resume();
        assertEquals("88.0", ((TextView) detail.get().findViewById(R.id.tv_expenditure_money)).getText().toString());

        detail.get().findViewById(R.id.bt_delete).performClick();
        // Delete asks for confirmation before the server removes the record.
        pressPositive();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.snapshot(mobile).getAsJsonArray("expenditures").size() == 0;
            }
        });
        assertEquals(0, server.snapshot(mobile).getAsJsonArray("expenditures").size());
    }

    /** An expense category is added and deleted in the category editor of "记一笔"; the note keeps its picked day. */
    @Test
    public void expenseCategoryIsAddedAndDeleted() throws Exception {
        final ShopServer server = TestServer.start();
        final String mobile = "13900000148";
        TestServer.login(mobile, "123456");
        Intent intent = new Intent().putExtra("activityFlag", 1);
        ModifyExpenditureActivity note = Robolectric.buildActivity(ModifyExpenditureActivity.class, intent).setup().get();
        note.findViewById(R.id.tv_edit_category).performClick();
        EditCategoryActivity editor = Robolectric.buildActivity(EditCategoryActivity.class,
                shadowOf(note).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) editor.findViewById(R.id.lv_edit_category);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The new account's editor lists four entries before any are added.
                return list.getCount() == 4;
            }
        });

        editor.findViewById(R.id.tv_new_category).performClick();
        // The new category's name is typed into the dialog's only edit field.
        editTextIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("广告");
        pressPositive();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 5;
            }
        });
        // The server gave the new category a positive id.
        assertTrue(categoryId(server, mobile, "广告") > 0);

        // Position 4 is the newly added fifth entry; the click asks to delete it, and the positive
        // button confirms.
        list.performItemClick(null, 4, 4);
        pressPositive();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == 4;
            }
        });
        assertEquals(-1, categoryId(server, mobile, "广告"));

        // Back on the note, the picked day must still be used when saving.
        pickDay(note, 2020, 2, 15);
        ((EditText) note.findViewById(R.id.et_sum_expenditure_money)).setText("9");
        note.findViewById(R.id.bt_save).performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.snapshot(mobile).getAsJsonArray("expenditures").size() == 1;
            }
        });
        JsonObject stored = server.snapshot(mobile).getAsJsonArray("expenditures").get(0).getAsJsonObject();
        assertTrue(stored.get("e_expendituredate").getAsString().startsWith("2020-03-15T"));
    }

    /** The slices a view draws: for each arc, its sweep in degrees and its colour. */
    private static List<float[]> slices(View view) {
        // A fixed 480 × 400 measure and layout gives the view a size before it is drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 400);
        final List<float[]> arcs = new ArrayList<>();
        // The Canvas subclass records each arc's sweep and paint colour instead of comparing
        // pixels; other drawing still goes to the bitmap.
        view.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                arcs.add(new float[]{sweep, paint.getColor()});
            }
        });
        return arcs;
    }

    private static void addExpense(ShopServer server, String mobile, String category, float money) {
        PaymentInfos info = new PaymentInfos();
        // The category id comes from the snapshot by name, and the date is today's, formatted by
        // DateUtil.
        info.e_expenditureclass = categoryId(server, mobile, category);
        info.e_expenditure_money = money;
        info.e_expendituredate = DateUtil.formatDate(new Date());
        // await blocks until the server has stored the expense.
        TestServer.await(new PaymentManageImp().addPaymentInfo(info));
    }

    /** Today's report draws one slice per category in proportion to its amount; a day without any, a full ring. */
    @Test
    public void reportSlicesFollowTheAmounts() throws Exception {
        ShopServer server = TestServer.start();
        String mobile = "13900000049";
        TestServer.login(mobile, "123456");
        // Of the 40 total, 30 is 30/40 × 360 = 270 degrees and 10 is 90 degrees.
        addExpense(server, mobile, "店面租金", 30);
        addExpense(server, mobile, "水费", 10);

        ExpenditureReportActivity report = Robolectric.setupActivity(ExpenditureReportActivity.class);
        // The report's content is a fragment in fl_container; inside its page a second
        // fl_container holds the chart once the data has loaded.
        View page = report.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
        final TextView sum = (TextView) page.findViewById(R.id.tv_sum_expenditure_money);
        final ViewGroup chart = (ViewGroup) page.findViewById(R.id.fl_container);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return chart.getChildCount() == 1;
            }
        });
        assertEquals("40.0", sum.getText().toString());
        List<float[]> arcs = slices(chart.getChildAt(0));
        assertEquals(2, arcs.size());
        assertEquals(270, arcs.get(0)[0], 0.1);
        assertEquals(90, arcs.get(1)[0], 0.1);

        ((TabLayout) report.findViewById(R.id.tab_layout)).getTabAt(1).select();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "0.0".equals(sum.getText().toString());
            }
        });
        // On the tab with no expenses a single 360-degree arc is drawn.
        arcs = slices(chart.getChildAt(0));
        assertEquals(1, arcs.size());
        assertEquals(360, arcs.get(0)[0], 0.1);
    }
}

/*
 * Seeds a shop's sales through the app's own order model, filling the shared Bill and submitting
 * it, then opens each analysis screen under Robolectric. Each test checks what the screen shows
 * against fixed numbers and against sums taken from the server's order snapshot. sell needs an
 * account already logged in through TestServer.login. waitFor and pumpUntil run the main looper
 * until an asynchronous load writes the expected text. row draws a list item through its adapter.
 * selectTab switches the period, and tab 1 shows no sales in every test, which checks the previous
 * day.
 */
package com.evvonia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.activity.BillDailyAnalysisActivity;
import com.evvonia.activity.CommodityAnalysisActivity;
import com.evvonia.activity.IntelligentAnalysisActivity;
import com.evvonia.activity.MemberAnalysisActivity;
import com.evvonia.activity.SalesAnalysisActivity;
import com.evvonia.bean.Bill;
import com.evvonia.bean.user.User;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.model.Impl.BillModelImp;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

@RunWith(RobolectricTestRunner.class)
public class AnalysisJobsTest {

    /** A walk-in sale of one no-code item, paid in cash, through the app's order call. */
    static void sell(String name, float price) {
        // One piece, no member, paid in cash.
        sell(name, price, 1, null, "现金");
    }

    /** A sale of count pieces of one no-code item, to a member (id) or a walk-in (null), through the order call. */
    static void sell(String name, float price, int count, String memberId, String payment) {
        // The shared Bill is reset before filling, so each call submits exactly one sale.
        Bill.destroydInstance();
        Bill bill = Bill.sharedInstance();
        ProductInfo product = new ProductInfo();
        // Product id "0" marks the no-code item; the name keys both the product and the count
        // maps.
        product.product_id = "0";
        product.sv_p_name = name;
        product.sv_p_unitprice = price;
        bill.getProductMap().put(name, product);
        bill.getCountsMap().put(name, count);
        // Receivable, total and sum are all price times count, e.g. 3f × 2 = 6.0.
        bill.setOrder_receivable(price * count);
        bill.setTotalPrice(price * count);
        bill.setSumPrice(price * count);
        bill.setDiscount(10);
        bill.setMemDiscount(10);
        bill.setPaymentMethod(payment);
        // A null card number makes a walk-in sale, which the server stores with user_cardno "0",
        // as the member filter below relies on.
        bill.setMrCardno(memberId);
        // await blocks until the order is accepted, so the next snapshot already contains it.
        TestServer.await(new BillModelImp().submitOrder("0"));
    }

    /** A new shop, logged in, with one member; returns the member's id. */
    private static String shopWithMember(String mobile) throws Exception {
        TestServer.start();
        TestServer.login(mobile, "123456");
        AssociatorModelImp model = new AssociatorModelImp();
        // The new member gets the first level the filters offer.
        String level = TestServer.await(model.getFilters()).getUserLevel.get(0).memberlevel_id;
        TestServer.await(model.addAssociator(User.newUser("6001", "张三", "13700000001", level, "")));
        // The shop is new, so the only member is the one just added.
        return members(mobile).get(0).getAsJsonObject().get("member_id").getAsString();
    }

    private static JsonArray members(String mobile) throws Exception {
        // The account's data is read from the snapshot of the server TestServer.start() returns.
        return TestServer.start().snapshot(mobile).getAsJsonArray("members");
    }

    private static JsonArray orders(String mobile) throws Exception {
        return TestServer.start().snapshot(mobile).getAsJsonArray("orders");
    }

    /** The sum of a field over the orders that the filter keeps. */
    private static double sum(JsonArray orders, String field, Filter filter) {
        // Adds the field over the kept orders, e.g. member orders 6 and 10 give 16.0 while a
        // walk-in 4 is skipped.
        double sum = 0;
        for (JsonElement e : orders) {
            if (filter.keeps(e.getAsJsonObject())) {
                sum += e.getAsJsonObject().get(field).getAsDouble();
            }
        }
        return sum;
    }

    private interface Filter {
        boolean keeps(JsonObject order);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Runs the looper until the view shows the text; returns what it shows. */
    private static String waitFor(final Activity screen, final int id, final String expected) {
        // Polls until the text matches; returning what is shown lets a timeout surface as a failed
        // assertEquals.
        TestServer.pumpUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(screen, id));
            }
        });
        return text(screen, id);
    }

    /** The texts of one row of a list, as its adapter draws it. */
    private static String row(ListView list, int position, int... ids) {
        // A null convertView makes the adapter inflate a fresh row.
        View item = list.getAdapter().getView(position, null, list);
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            // Joins the texts with single spaces, e.g. "张三 ￥16.0 2".
            out.append(out.length() == 0 ? "" : " ").append(((TextView) item.findViewById(id)).getText());
        }
        return out.toString();
    }

    private static void selectTab(Activity screen, int position) {
        ((TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(position).select();
    }

    /** The sales analysis shows today's revenue and number of sales. */
    @Test
    public void salesAnalysisShowsTodaysSales() throws Exception {
        TestServer.start();
        TestServer.login("13800005301", "123456");
        sell("可乐", 3f);
        sell("面包", 5.5f);

        final SalesAnalysisActivity screen = Robolectric.buildActivity(SalesAnalysisActivity.class).setup().get();
        TestServer.pumpUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The two sales show here as the count "2.0".
                return "2.0".equals(((TextView) screen.findViewById(R.id.tv_than_last_week)).getText().toString());
            }
        });
        assertEquals("2.0", ((TextView) screen.findViewById(R.id.tv_than_last_week)).getText().toString());
        // Revenue is 3 + 5.5 = 8.5.
        assertEquals("8.5", ((TextView) screen.findViewById(R.id.tv_sales_sum_money)).getText().toString());
    }
    /** The trend line holds the month's daily sales as the server sums them; the four links open the analyses. */
    @Test
    public void analysisMenuShowsTrendAndLinks() throws Exception {
        TestServer.start();
        TestServer.login("13900005201", "123456");
        sell("可乐", 3f);
        sell("面包", 5.5f);

        final IntelligentAnalysisActivity screen = Robolectric.buildActivity(IntelligentAnalysisActivity.class).setup().get();
        final LineChartView chart = (LineChartView) screen.findViewById(R.id.chart_top);
        TestServer.pumpUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The chart starts empty; waiting until its first line has points means the
                // server's answer has arrived.
                return !chart.getLineChartData().getLines().get(0).getValues().isEmpty();
            }
        });
        List<PointValue> points = chart.getLineChartData().getLines().get(0).getValues();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // One point per day up to today, with zero-based x; on the 10th there are 10 points and
        // the last has x = 9.
        assertEquals(today, points.size());
        PointValue last = points.get(today - 1);
        assertEquals(today - 1, last.getX(), 0f);
        // Today's point must equal the server's own sum of order_receivable, which is 8.5 here.
        assertEquals(sum(orders("13900005201"), "order_receivable", o -> true), last.getY(), 0.001);
        assertEquals(8.5f, last.getY(), 0.001f);
        // Day 1 has no earlier point to check.
        if (today > 1) {
            assertEquals(0f, points.get(today - 2).getY(), 0f);
        }

        int[] links = {R.id.tv_sales_analysis, R.id.tv_member_analysis, R.id.tv_commodity_analysis, R.id.tv_business_daily};
        Class<?>[] opened = {SalesAnalysisActivity.class, MemberAnalysisActivity.class, CommodityAnalysisActivity.class,
                BillDailyAnalysisActivity.class};
        // Each link must start its matching screen, checked in the same order as the two arrays.
        for (int i = 0; i < links.length; i++) {
            screen.findViewById(links[i]).performClick();
            assertEquals(opened[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Walk-in and member sales counts and totals, and the member ranking, for today; none yesterday. */
    @Test
    public void memberAnalysisShowsMemberSales() throws Exception {
        String mobile = "13900005401";
        String memberId = shopWithMember(mobile);
        sell("可乐", 3f, 2, memberId, "现金");
        sell("面包", 10f, 1, memberId, "现金");
        sell("面包", 4f, 1, null, "现金");
        JsonArray orders = orders(mobile);
        // Orders whose card number is not "0" belong to the member: 3 × 2 + 10 = 16; the walk-in 4
        // is left out.
        double memberTotal = sum(orders, "order_receivable", o -> !"0".equals(o.get("user_cardno").getAsString()));
        assertEquals(16.0, memberTotal, 0.001);

        Activity screen = Robolectric.buildActivity(MemberAnalysisActivity.class).setup().get();
        // Counts orders, not pieces: two member orders carry three pieces.
        assertEquals("2", waitFor(screen, R.id.tv_member_sales_counts, "2"));
        // Converting to float makes Java print "16.0", the form the screen uses.
        assertEquals(String.valueOf((float) memberTotal), waitFor(screen, R.id.tv_member_sales_money, "16.0"));
        assertEquals("16.00", text(screen, R.id.tv_member_sales_profit));
        // The one walk-in sale of 4.0.
        assertEquals("1", waitFor(screen, R.id.tv_individual_sales_count, "1"));
        assertEquals("4.0", waitFor(screen, R.id.tv_individual_sales_money, "4.0"));
        final ListView ranking = (ListView) screen.findViewById(R.id.lv_sales_ranking);
        TestServer.pumpUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ranking.getAdapter().getCount() == 1;
            }
        });
        assertEquals(1, ranking.getAdapter().getCount());
        // The member's row shows name, amount with ￥, and two orders.
        assertEquals("张三 ￥16.0 2", row(ranking, 0, R.id.tv_name, R.id.tv_money, R.id.tv_count));

        selectTab(screen, 1);
        assertEquals("0", waitFor(screen, R.id.tv_member_sales_counts, "0"));
        assertEquals("0.0", waitFor(screen, R.id.tv_member_sales_money, "0.0"));
        assertEquals("0", waitFor(screen, R.id.tv_individual_sales_count, "0"));
    }

    /** The products sold today, with their quantities and amounts, and the day's totals; none yesterday. */
    @Test
    public void commodityAnalysisShowsProductsSold() throws Exception {
        String mobile = "13900005501";
        TestServer.start();
        TestServer.login(mobile, "123456");
        sell("可乐", 3f, 2, null, "现金");
        sell("面包", 5.5f, 1, null, "现金");
        sell("可乐", 3f, 1, null, "现金");
        // 3 × 2 + 5.5 + 3 = 14.5.
        assertEquals(14.5, sum(orders(mobile), "order_receivable", o -> true), 0.001);

        Activity screen = Robolectric.buildActivity(CommodityAnalysisActivity.class).setup().get();
        // Here the count is pieces: 2 + 1 + 1 = 4.
        assertEquals("4", waitFor(screen, R.id.tv_sales_count, "4"));
        assertEquals("14.5", text(screen, R.id.tv_sales_money));
        final ListView ranking = (ListView) screen.findViewById(R.id.lv_sales_ranking);
        TestServer.pumpUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ranking.getAdapter().getCount() == 2;
            }
        });
        assertEquals(2, ranking.getAdapter().getCount());
        // Sales of the same product merge into one row: 可乐 has 3 pieces for 9.0, and the quantity
        // prints as a float.
        assertEquals("可乐 ￥9.0 3.0", row(ranking, 0, R.id.tv_name, R.id.tv_money, R.id.tv_count));
        assertEquals("面包 ￥5.5 1.0", row(ranking, 1, R.id.tv_name, R.id.tv_money, R.id.tv_count));

        selectTab(screen, 1);
        assertEquals("0", waitFor(screen, R.id.tv_sales_count, "0"));
        assertEquals("0.0", text(screen, R.id.tv_sales_money));
    }

    /** After the screen is recreated, one analysis shows and it follows the tabs. */
    @Test
    public void commodityAnalysisFollowsTabsAfterRecreate() throws Exception {
        TestServer.start();
        TestServer.login("13900005502", "123456");
        sell("可乐", 3f);

        // The controller is kept so the same screen can be recreated.
        ActivityController<CommodityAnalysisActivity> controller = Robolectric.buildActivity(CommodityAnalysisActivity.class).setup();
        assertEquals("1", waitFor(controller.get(), R.id.tv_sales_count, "1"));
        // After recreation the container must hold a single child, not a duplicate of the
        // analysis.
        Activity screen = controller.recreate().get();
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.fl_container)).getChildCount());
        selectTab(screen, 1);
        // The recreated screen must still switch to the other day when its tab is picked.
        assertEquals("0", waitFor(screen, R.id.tv_sales_count, "0"));
    }

    /** The walk-in spending pie's cash slice is the cash taken today; yesterday has no data, nor turnover slices. */
    @Test
    public void dailyReportShowsCashTaken() throws Exception {
        String mobile = "13900005601";
        TestServer.start();
        TestServer.login(mobile, "123456");
        sell("可乐", 3f, 1, null, "现金");
        sell("面包", 5.5f, 1, null, "现金");
        sell("牛奶", 2f, 1, null, "微信");
        // The cash sales are 3 + 5.5 = 8.5; the sale paid with 微信 is left out.
        double cash = sum(orders(mobile), "order_receivable", o -> "现金".equals(o.get("order_payment").getAsString()));

        Activity screen = Robolectric.buildActivity(BillDailyAnalysisActivity.class).setup().get();
        // Walk-in spending covers all three sales: 8.5 + 2 = 10.5.
        assertEquals("10.5", waitFor(screen, R.id.tv__sanke_consumption, "10.5"));
        // The chart's data is read from its mData field; each slice label is the payment method
        // followed by its amount.
        PieData pie = ReflectionHelpers.getField(screen.findViewById(R.id.pc_sanke_expense), "mData");
        assertEquals("现金8.5", pie.getXVals().get(0));
        assertEquals(cash, pie.getDataSet().getYVals().get(0).getVal(), 0.001);
        assertEquals("微信2.0", pie.getXVals().get(1));

        selectTab(screen, 1);
        assertEquals("0.0", waitFor(screen, R.id.tv__sanke_consumption, "0.0"));
        PieChart yesterday = (PieChart) screen.findViewById(R.id.pc_sanke_expense);
        // With no sales that day the pie shows this centre text instead of slices.
        assertEquals("没有数据", ReflectionHelpers.getField(yesterday, "mCenterText"));
        PieData turnover = ReflectionHelpers.getField(screen.findViewById(R.id.mPieChart), "mData");
        // The turnover pie is left with no x values at all.
        assertEquals(0, turnover.getXVals().size());
    }
}

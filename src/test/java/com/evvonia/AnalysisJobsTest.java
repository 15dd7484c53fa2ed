package com.evvonia;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.evvonia.activity.SalesAnalysisActivity;
import com.evvonia.bean.Bill;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.model.Impl.BillModelImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AnalysisJobsTest {

    /** A walk-in sale of one no-code item, paid in cash, through the app's order call. */
    static void sell(String name, float price) {
        Bill.destroydInstance();
        Bill bill = Bill.sharedInstance();
        ProductInfo product = new ProductInfo();
        product.product_id = "0";
        product.sv_p_name = name;
        product.sv_p_unitprice = price;
        bill.getProductMap().put(name, product);
        bill.getCountsMap().put(name, 1);
        bill.setOrder_receivable(price);
        bill.setTotalPrice(price);
        bill.setSumPrice(price);
        bill.setDiscount(10);
        bill.setMemDiscount(10);
        bill.setPaymentMethod("现金");
        TestServer.await(new BillModelImp().submitOrder("0"));
    }

    /** J53: the sales analysis shows today's revenue and number of sales. */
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
                return "2.0".equals(((TextView) screen.findViewById(R.id.tv_than_last_week)).getText().toString());
            }
        });
        assertEquals("2.0", ((TextView) screen.findViewById(R.id.tv_than_last_week)).getText().toString());
        assertEquals("8.5", ((TextView) screen.findViewById(R.id.tv_sales_sum_money)).getText().toString());
    }
}

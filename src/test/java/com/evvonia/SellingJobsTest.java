package com.evvonia;

import static com.evvonia.TestServer.pumpUntil;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.activity.BillingActivity;
import com.evvonia.bean.Bill;
import com.evvonia.bean.product.FirstCategory;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.product.ProductInfoImage;
import com.evvonia.model.Impl.ProductModelImp;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SellingJobsTest {

    private static void addProduct(String name, float storage) {
        ProductModelImp model = new ProductModelImp();
        FirstCategory category = TestServer.await(model.getFirstCategory()).get(0);
        ProductInfo info = new ProductInfo();
        info.sv_p_name = name;
        info.sv_p_barcode = "69" + Math.abs(name.hashCode());
        info.sv_p_unit = "个";
        info.sv_p_unitprice = 3;
        info.sv_p_originalprice = 3f;
        info.sv_p_isonlypoint = false;
        info.producttype_id = category.producttype_id;
        info.sv_p_storage = storage;
        info.productcategory_id = category.productcategory_id;
        TestServer.await(model.addProduct(info, new ArrayList<ProductInfoImage>()));
    }

    /** Opens billing and taps the first product of the first category into the cart. */
    private static BillingActivity billingWithOneItem() {
        Bill.destroydInstance();
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();
        final ListView products = (ListView) billing.findViewById(R.id.lv_classification_item);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return products.getFooterViewsCount() == 0 && products.getAdapter().getCount() > 0;
            }
        });
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        return billing;
    }

    /** J28: a product tapped in billing goes into the cart, and the totals show it. */
    @Test
    public void billingBuildsACart() throws Exception {
        TestServer.start();
        TestServer.login("13900000028", "123456");
        addProduct("可乐", 5);

        BillingActivity billing = billingWithOneItem();

        assertEquals(1, Bill.sharedInstance().getProductMap().size());
        assertEquals("￥ 3.0", ((TextView) billing.findViewById(R.id.tv_sum_amount)).getText().toString());
    }

    /** J33: parking a cart stores it on the server as a pending order. */
    @Test
    public void aCartIsParkedAsAPendingOrder() throws Exception {
        final ShopServer server = TestServer.start();
        final String mobile = "13900000033";
        TestServer.login(mobile, "123456");
        addProduct("雪碧", 5);

        BillingActivity billing = billingWithOneItem();
        billing.findViewById(R.id.tv_pending).performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.snapshot(mobile).getAsJsonArray("guadans").size() == 1;
            }
        });
        JsonArray guadans = server.snapshot(mobile).getAsJsonArray("guadans");
        assertEquals(1, guadans.size());
    }
}

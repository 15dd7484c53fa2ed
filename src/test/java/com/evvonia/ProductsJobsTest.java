package com.evvonia;

import static com.evvonia.TestServer.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.evvonia.activity.CommodityClassifyActivity;
import com.evvonia.activity.EditActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ProductsJobsTest {

    /** The account's product categories on the server, by name; "_parent" is 0 for a first level. */
    private static JsonObject category(ShopServer server, String mobile, String name) {
        JsonArray categories = server.snapshot(mobile).getAsJsonArray("categories");
        for (JsonElement c : categories) {
            if (name.equals(c.getAsJsonObject().get("sv_pc_name").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static Dialog fillDialog(int editId, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(editId)).setText(text);
        dialog.findViewById(R.id.bt_confirm).performClick();
        return dialog;
    }

    /** J43: a first-level category and a subcategory are added, then renamed and deleted in EditActivity. */
    @Test
    public void categoriesAreAddedRenamedAndDeleted() throws Exception {
        final ShopServer server = TestServer.start();
        final String mobile = "13900000043";
        TestServer.login(mobile, "123456");
        final CommodityClassifyActivity classify = Robolectric.setupActivity(CommodityClassifyActivity.class);
        final ListView large = (ListView) classify.findViewById(R.id.lv_large_classification);
        final ListView small = (ListView) classify.findViewById(R.id.lv_small_classification);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return large.getCount() == 1;
            }
        });
        final String seeded = server.snapshot(mobile).getAsJsonArray("categories").get(0).getAsJsonObject()
                .get("sv_pc_name").getAsString();

        classify.findViewById(R.id.bt_new_first_category).performClick();
        fillDialog(R.id.et_first_category, "饮料");
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return large.getCount() == 2;
            }
        });
        assertEquals(0, category(server, mobile, "饮料").get("_parent").getAsInt());

        small.performItemClick(null, 0, 0);
        fillDialog(R.id.et_small_category_name, "果汁");
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return small.getCount() == 2;
            }
        });
        int seededId = category(server, mobile, seeded).get("productcategory_id").getAsInt();
        assertEquals(seededId, category(server, mobile, "果汁").get("_parent").getAsInt());

        classify.findViewById(R.id.tv_edit_classify).performClick();
        Intent intent = shadowOf(classify).getNextStartedActivity();
        final EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        edit.findViewById(R.id.iv_edit).performClick();
        fillDialog(R.id.et_first_category, "日用品");
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return category(server, mobile, "日用品") != null;
            }
        });
        assertEquals(seededId, category(server, mobile, "日用品").get("productcategory_id").getAsInt());

        RecyclerView subs = (RecyclerView) edit.findViewById(R.id.lv_small_classification);
        subs.measure(0, 0);
        subs.layout(0, 0, 480, 800);
        subs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return category(server, mobile, "果汁") == null;
            }
        });
        assertTrue(category(server, mobile, "果汁") == null);
        assertEquals(0, subs.getAdapter().getItemCount());
    }
}

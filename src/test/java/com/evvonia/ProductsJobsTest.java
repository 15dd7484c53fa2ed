/*
 * Robolectric tests that drive the product, category, stock and inventory screens against a shop
 * server started fresh in each test. Each test starts the server, logs in and seeds products
 * through TestServer before it builds a screen, because the screens ask for their data as soon as
 * they are set up. It then clicks views and polls with pumpUntil until the list or the server's
 * JSON snapshot shows the expected state. The static helpers look up snapshot rows by name, wait
 * for a list to settle, build a single row to click, and fill and confirm the latest dialog.
 */
package com.evvonia;

import static com.evvonia.TestServer.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvonia.activity.CommodityClassifyActivity;
import com.evvonia.activity.CommodityDetailsActivity;
import com.evvonia.activity.CommodityManagementActivity;
import com.evvonia.activity.CommodityRecordActivity;
import com.evvonia.activity.EditActivity;
import com.evvonia.activity.InventoryActivity;
import com.evvonia.activity.NewCommodityActivity;
import com.evvonia.activity.QrCodeActivity;
import com.evvonia.activity.StockingActivity;
import com.evvonia.activity.StockingWarnActivity;
import com.evvonia.bean.Bill;
import com.evvonia.bean.product.FirstCategory;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.model.Impl.BillModelImp;
import com.evvonia.model.Impl.ProductModelImp;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import scanner.ScanCamera;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class ProductsJobsTest {

    /** The account's product categories on the server, by name; "_parent" is 0 for a first level. */
    private static JsonObject category(ShopServer server, String mobile, String name) {
        // Scans the snapshot's categories in order and returns the first one whose sv_pc_name
        // matches; null means none matches, which tests use to check that a delete reached the
        // server.
        JsonArray categories = server.snapshot(mobile).getAsJsonArray("categories");
        for (JsonElement c : categories) {
            if (name.equals(c.getAsJsonObject().get("sv_pc_name").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Works like category() over "products": a null result lets pumpUntil keep polling until a
     * save arrives, and lets a test see that nothing was saved.
     */
    private static JsonObject product(ShopServer server, String mobile, String name) {
        for (JsonElement p : server.snapshot(mobile).getAsJsonArray("products")) {
            if (name.equals(p.getAsJsonObject().get("sv_p_name").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The wait needs all three conditions, so a list still showing its loading footer or an older
     * page does not pass just because its count happens to match.
     */
    private static void waitForCount(final ListView list, final int count) {
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The screens show a loading footer until a page arrives.
                return list.getAdapter() != null && list.getFooterViewsCount() == 0
                        && list.getAdapter().getCount() == count;
            }
        });
        // If the wait returns without reaching the count, this fails and reports both the expected
        // and the actual number.
        assertEquals(count, list.getAdapter().getCount());
    }

    /**
     * No view is passed for recycling, so the row is built from the adapter's current data and
     * listeners without a laid-out list; a fresh call reflects state changed since the last one.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The product list finds a product by its scanned barcode and by name (after an empty search), and deletes a batch. */
    @Test
    public void productsAreFoundByNameAndBatchDeleted() throws Exception {
        final ShopServer server = TestServer.start();
        final String mobile = "13900000040";
        TestServer.login(mobile, "123456");
        // Three products, each with stock 5; the first page of the unfiltered list is expected to
        // hold all three.
        TestServer.addProducts(5, "可乐", "雪碧", "矿泉水");
        CommodityManagementActivity screen = Robolectric.setupActivity(CommodityManagementActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.lv_commodity_management);
        waitForCount(list, 3);

        // A scan replaces the list with the products matching the code, here one.
        scanBarcodeOf(screen, "可乐");
        waitForCount(list, 1);
        assertEquals("可乐", ((ProductInfo) list.getAdapter().getItem(0)).sv_p_name);

        EditText search = (EditText) screen.findViewById(R.id.et_commodity_list);
        // Clearing the search text brings back the full list, which the batch-delete steps below
        // rely on.
        search.setText("");
        waitForCount(list, 3);
        // The search action is sent with the field focused, as a keyboard would send it.
        shadowOf(screen).setCurrentFocus(search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty search is refused with a toast, and the list keeps its three rows.
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());
        search.setText("雪碧");
        shadowOf(screen).setCurrentFocus(search);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForCount(list, 1);
        assertEquals("雪碧", ((ProductInfo) list.getAdapter().getItem(0)).sv_p_name);

        // tv_compile switches edit mode on; the check box only selects a row in that mode.
        screen.findViewById(R.id.tv_compile).performClick();
        row(list, 0).findViewById(R.id.check_box).performClick();
        search.setText("");
        waitForCount(list, 3);
        // Dialogs already shown are counted so that a later delete click can be shown to open
        // none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.btn_delete).performClick();   // the reloaded rows are unselected
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // A row selected and then edit mode switched off and on again: the selection does not
        // survive, so delete again opens no dialog.
        row(list, 0).findViewById(R.id.check_box).performClick();
        screen.findViewById(R.id.tv_compile).performClick();   // leaving edit mode unselects the row
        screen.findViewById(R.id.tv_compile).performClick();
        screen.findViewById(R.id.btn_delete).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Rows 0 and 2 are selected, leaving row 1 as the product that should remain.
        row(list, 0).findViewById(R.id.check_box).performClick();
        row(list, 2).findViewById(R.id.check_box).performClick();
        // With the credential cleared the delete request fails; the list must still show three
        // rows, and the selection must be kept so the retry below needs no new clicks.
        Credential.sharedInstance().clear();   // the delete fails: the rows come back, still selected
        screen.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        pumpUntil(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, list.getAdapter().getCount());
        // After logging in again the same delete is retried; the wait goes by the server, which
        // should then hold one product.
        TestServer.await(Credential.sharedInstance().tryLogin(mobile, "123456"));
        screen.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.snapshot(mobile).getAsJsonArray("products").size() == 1;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        // The one remaining row has to be the product the server kept, so list and server agree
        // after the delete.
        String kept = ((ProductInfo) list.getAdapter().getItem(0)).sv_p_name;
        assertEquals(kept, server.snapshot(mobile).getAsJsonArray("products").get(0).getAsJsonObject()
                .get("sv_p_name").getAsString());
    }

    /** Scans the barcode that the test server gives the named product, through the scan screen. */
    private static void scanBarcodeOf(CommodityManagementActivity screen, String name) {
        // The code is "69" followed by the absolute value of the name's hash, so the same name
        // always gives the same code.
        ScanCamera.show("69" + Math.abs(name.hashCode()));
        screen.findViewById(R.id.iv_scan_bar_code).performClick();
        // The scan icon starts the scanner screen; that intent is used both to build the scanner
        // and to route its result back.
        Intent scan = shadowOf(screen).getNextStartedActivity();
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class, scan).setup().get();
        // The scanner's result code and intent, set while it was being set up, are delivered to
        // the product screen as if it had just finished.
        shadowOf(screen).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Scrolls the product list to its last row, as the list tells the screen. */
    private static void scrollToEnd(CommodityManagementActivity screen, ListView list) {
        // The screen's scroll callbacks are called directly: first visible row 0 with as many
        // visible rows as the list holds puts the last row in view, and the idle state then lets
        // the screen ask for the next page.
        screen.onScroll(list, 0, list.getCount(), list.getCount());
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Logs the app out while the list asks for its next page, then in again. */
    private static void scrollToEndOnceLoggedOut(CommodityManagementActivity screen, final ListView list, String mobile) {
        // Clearing the credential makes the next-page request fail; the wait ends once the loading
        // footer is gone, and the login afterwards lets the caller's next scroll retry that page.
        Credential.sharedInstance().clear();
        scrollToEnd(screen, list);
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getFooterViewsCount() == 0;
            }
        });
        TestServer.await(Credential.sharedInstance().tryLogin(mobile, "123456"));
    }

    /** The product list's next pages: again after a failed one, from the search shown, and a scan searches from page 1. */
    @Test
    public void productListPagesOnAtItsEnd() throws Exception {
        TestServer.start();
        String mobile = "13900000041";
        TestServer.login(mobile, "123456");
        // Twenty-one products match "可乐" and one more does not, so the full list and the search
        // each need a second page after a first page of 20.
        String[] names = new String[22];
        for (int i = 0; i < 21; i++) {
            names[i] = "可乐" + (i + 1);
        }
        names[21] = "雪碧";
        TestServer.addProducts(5, names);
        CommodityManagementActivity screen = Robolectric.setupActivity(CommodityManagementActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.lv_commodity_management);
        waitForCount(list, 20);
        // The first next-page request fails; scrolling again must fetch it, taking the list from
        // 20 to 22.
        scrollToEndOnceLoggedOut(screen, list, mobile);
        scrollToEnd(screen, list);
        waitForCount(list, 22);

        // A scan narrows the list to one product and starts again from page 1.
        scanBarcodeOf(screen, "可乐1");
        waitForCount(list, 1);

        EditText search = (EditText) screen.findViewById(R.id.et_commodity_list);
        search.setText("可乐");
        shadowOf(screen).setCurrentFocus(search);
        // Searching "可乐" shows 20 of its 21 matches; after another failed next page, the retry
        // must page on within that search and add only the 21st.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForCount(list, 20);
        scrollToEndOnceLoggedOut(screen, list, mobile);
        scrollToEnd(screen, list);
        waitForCount(list, 21);
    }

    /** A product is refused without a name or price, added with the first category (picked in the chooser) and a picture, then edited. */
    @Test
    public void productIsAddedWithCategoryAndEdited() throws Exception {
        final ShopServer server = TestServer.start();
        final String mobile = "13900000042";
        TestServer.login(mobile, "123456");
        // The server's first category is read through the app's own model, for comparing its id
        // with the saved product's category.
        FirstCategory category = TestServer.await(new ProductModelImp().getFirstCategory()).get(0);
        NewCommodityActivity screen = Robolectric.setupActivity(NewCommodityActivity.class);
        ((EditText) screen.findViewById(R.id.et_new_commodity_barcode)).setText("6901234");
        // The category field opens the chooser; the assert checks that the started screen is
        // CommodityClassifyActivity.
        screen.findViewById(R.id.tv_new_commodity_sort).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommodityClassifyActivity.class.getName(), choose.getComponent().getClassName());
        CommodityClassifyActivity chooser = Robolectric.buildActivity(CommodityClassifyActivity.class, choose).setup().get();
        // The chooser fills its private "map" field, read here by reflection, once its categories
        // arrive; clicking before that would pick nothing.
        pumpUntil(() -> !((Map<?, ?>) ReflectionHelpers.getField(chooser, "map")).isEmpty());
        chooser.findViewById(R.id.tv_edit_classify).performClick();
        // In this chooser, tv_edit_classify returns the current choice with RESULT_OK, which is
        // then handed back to the new-product screen.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // An 8×8 JPEG in a temp file serves as the picture, and its path is set as what the
        // picture selector picks.
        File photo = File.createTempFile("yogurt", ".jpg");
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(photo));
        PictureSelector.setPickedPaths(photo.getPath());
        RecyclerView pictures = (RecyclerView) screen.findViewById(R.id.rv_new_commodity_pic);
        // The add-picture cell is created and bound at position 0 by hand, since the RecyclerView
        // is never laid out in this test.
        RecyclerView.ViewHolder addPicture = pictures.getAdapter().createViewHolder(pictures, 0);
        pictures.getAdapter().bindViewHolder(addPicture, 0);
        addPicture.itemView.performClick();
        // The click is done once the screen's private mImageList holds the one picked picture.
        pumpUntil(() -> ((List<?>) ReflectionHelpers.getField(screen, "mImageList")).size() == 1);

        // The checks run in order, name before price, and the snapshot confirms that neither
        // refused save reached the server.
        screen.findViewById(R.id.iv_complete).performClick();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_new_commodity_name)).setText("酸奶");
        screen.findViewById(R.id.iv_complete).performClick();
        assertEquals("请输入售价！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.snapshot(mobile).getAsJsonArray("products").size());

        ((EditText) screen.findViewById(R.id.et_new_commodity_price)).setText("4.5");
        EditText storage = (EditText) screen.findViewById(R.id.et_new_commodity_storage);
        // The stock field takes only numbers.
        assertEquals(InputType.TYPE_CLASS_NUMBER, storage.getInputType());
        storage.setText("8");
        screen.findViewById(R.id.iv_complete).performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return product(server, mobile, "酸奶") != null;
            }
        });
        JsonObject added = product(server, mobile, "酸奶");
        // The product is saved under the category chosen in the chooser, at the price typed.
        assertEquals(category.productcategory_id, added.get("productcategory_id").getAsInt());
        assertEquals(4.5, added.get("sv_p_unitprice").getAsDouble(), 0.001);
        // sv_p_images is stored as a JSON string holding an array; its first entry's code must be
        // an "/Uploads/" path, showing that the picture was uploaded and not saved as the local
        // path.
        JsonObject picture = new JsonParser().parse(added.get("sv_p_images").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
        assertTrue(picture.get("code").getAsString().startsWith("/Uploads/"));

        // The product is fetched back through the app's model and passed as the "product" extra,
        // which opens the same screen as an editor of that product.
        ProductInfo info = TestServer.await(new ProductModelImp().getProduct(added.get("product_id").getAsString()));
        Intent modify = new Intent().putExtra("product", info);
        NewCommodityActivity editor = Robolectric.buildActivity(NewCommodityActivity.class, modify).setup().get();
        ((EditText) editor.findViewById(R.id.et_new_commodity_price)).setText("5");
        // Called before the second save click, as before the confirming clicks in the other tests.
        TestServer.pastDoubleClickGuard();
        editor.findViewById(R.id.iv_complete).performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends only when the server has the new price, 5, in place of 4.5.
                return product(server, mobile, "酸奶").get("sv_p_unitprice").getAsDouble() == 5;
            }
        });
        assertEquals(5, product(server, mobile, "酸奶").get("sv_p_unitprice").getAsDouble(), 0.001);
    }

    /** A counted stock is submitted and the server then returns it as the product's stock. */
    @Test
    public void stockTakeSetsTheStock() throws Exception {
        final ShopServer server = TestServer.start();
        final String mobile = "13900000044";
        TestServer.login(mobile, "123456");
        TestServer.addProducts(5, "面包");
        StockingActivity screen = Robolectric.setupActivity(StockingActivity.class);
        ListView right = (ListView) screen.findViewById(R.id.lv_classification_item);
        waitForCount(right, 1);
        // iv_add adds the product to the stock take, and tv_counts opens the dialog for the
        // counted amount.
        row(right, 0).findViewById(R.id.iv_add).performClick();
        row(right, 0).findViewById(R.id.tv_counts).performClick();
        fillDialog(R.id.et_input_counts, "12");
        // The summary counts the products chosen, one here, not the amount counted.
        assertEquals("1 种", ((TextView) screen.findViewById(R.id.tv_choose_classify)).getText().toString());
        // tv_stocking asks for confirmation in an AlertDialog, and its positive button submits the
        // stock take.
        screen.findViewById(R.id.tv_stocking).performClick();
        TestServer.pastDoubleClickGuard();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return product(server, mobile, "面包").get("sv_p_storage").getAsDouble() == 12;
            }
        });
        // The stock is also read back through the app's product list call (first page of 20,
        // searching "面包"), so the client parses the new value as well.
        List<ProductInfo> listed = TestServer.await(new ProductModelImp().listProducts(1, 20, 0, "面包")).list;
        assertEquals(12, listed.get(0).sv_p_storage, 0.001);
    }

    /** A product under the stock-warning level is listed in the warning screen, the others not. */
    @Test
    public void productUnderWarningLevelIsListed() throws Exception {
        TestServer.start();
        TestServer.login("13900000045", "123456");
        // Two products with stocks 2 and 50; only the one with the lower stock should be listed
        // under the warning level.
        TestServer.addProducts(2, "牛奶");
        TestServer.addProducts(50, "饼干");
        StockingWarnActivity screen = Robolectric.setupActivity(StockingWarnActivity.class);
        ListView right = (ListView) screen.findViewById(R.id.lv_classification_item);
        waitForCount(right, 1);
        assertEquals("牛奶", ((ProductInfo) right.getAdapter().getItem(0)).sv_p_name);
        // Both the adapter's item and the row drawn from it are checked, so data and display
        // agree.
        assertEquals("牛奶", ((TextView) row(right, 0).findViewById(R.id.tv_commodity_name)).getText().toString());
    }

    /**
     * Takes the latest dialog shown, which must contain both the given field and bt_confirm, and
     * returns it so the caller can wait for it to close.
     */
    private static Dialog fillDialog(int editId, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(editId)).setText(text);
        dialog.findViewById(R.id.bt_confirm).performClick();
        return dialog;
    }

    /** Categories are added, renamed and deleted in EditActivity; a subcategory added in the chooser shows there. */
    @Test
    public void categoriesAreAddedRenamedAndDeleted() throws Exception {
        final ShopServer server = TestServer.start();
        final String mobile = "13900000043";
        TestServer.login(mobile, "123456");
        final CommodityClassifyActivity classify = Robolectric.setupActivity(CommodityClassifyActivity.class);
        final ListView large = (ListView) classify.findViewById(R.id.lv_large_classification);
        final ListView small = (ListView) classify.findViewById(R.id.lv_small_classification);
        // A new account starts with one category; its name is read from the snapshot rather than
        // fixed in the test.
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return large.getCount() == 1;
            }
        });
        final String seeded = server.snapshot(mobile).getAsJsonArray("categories").get(0).getAsJsonObject()
                .get("sv_pc_name").getAsString();

        // A category added with this button is a first-level one, so its _parent is 0.
        classify.findViewById(R.id.bt_new_first_category).performClick();
        fillDialog(R.id.et_first_category, "饮料");
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return large.getCount() == 2;
            }
        });
        assertEquals(0, category(server, mobile, "饮料").get("_parent").getAsInt());

        // Row 0 of the sub list opens the add dialog, and each sub-category added shows as another
        // row; the new one goes under the first category still selected, the seeded one.
        small.performItemClick(null, 0, 0);
        fillDialog(R.id.et_small_category_name, "果汁");
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return small.getCount() == 2;
            }
        });
        int seededId = category(server, mobile, seeded).get("productcategory_id").getAsInt();
        assertEquals(seededId, category(server, mobile, "果汁").get("_parent").getAsInt());
        small.performItemClick(null, 0, 0);
        fillDialog(R.id.et_small_category_name, "茶");
        pumpUntil(() -> small.getCount() == 3);

        // tv_edit_classify opens EditActivity here, since this chooser was started without the
        // "isChosen" extra.
        classify.findViewById(R.id.tv_edit_classify).performClick();
        Intent intent = shadowOf(classify).getNextStartedActivity();
        final EditActivity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // iv_edit renames the first category; the id check shows it was renamed in place, not
        // replaced by a new category.
        edit.findViewById(R.id.iv_edit).performClick();
        fillDialog(R.id.et_first_category, "日用品");
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return category(server, mobile, "日用品") != null;
            }
        });
        assertEquals(seededId, category(server, mobile, "日用品").get("productcategory_id").getAsInt());

        final RecyclerView subs = (RecyclerView) edit.findViewById(R.id.lv_small_classification);
        // The RecyclerView is measured and laid out by hand; without that it has no view holders
        // for findViewHolderForAdapterPosition to return.
        subs.measure(0, 0);
        subs.layout(0, 0, 480, 800);
        subs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_edit).performClick();
        final Dialog rename = fillDialog(R.id.et_small_category_name, "鲜榨果汁");
        // The rename is waited on by the dialog closing, then checked on the server, where the
        // sub-category keeps its parent.
        pumpUntil(() -> !rename.isShowing());
        assertEquals(seededId, category(server, mobile, "鲜榨果汁").get("_parent").getAsInt());
        // Position 1 holds "茶"; the wait needs both the server row gone and the adapter down to
        // one item.
        subs.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return category(server, mobile, "茶") == null && subs.getAdapter().getItemCount() == 1;
            }
        });
        assertTrue(category(server, mobile, "茶") == null);
        // Laid out again so that holder 0 shows the adapter's current data after the delete.
        subs.layout(0, 0, 480, 800);
        assertEquals("鲜榨果汁", ((TextView) subs.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_category_name)).getText().toString());

        // In the chooser, a sub-category added under 饮料 shows when 饮料 is picked again.
        Intent choose = new Intent(RuntimeEnvironment.getApplication(), CommodityClassifyActivity.class).putExtra("isChosen", true);
        // With "isChosen" set, the chooser opens with the first of the two first-level categories
        // selected; that one has one sub-category, so its sub list shows two rows.
        CommodityClassifyActivity chooser = Robolectric.buildActivity(CommodityClassifyActivity.class, choose).setup().get();
        final ListView pickLarge = (ListView) chooser.findViewById(R.id.lv_large_classification);
        final ListView pickSmall = (ListView) chooser.findViewById(R.id.lv_small_classification);
        pumpUntil(() -> pickLarge.getCount() == 2 && pickSmall.getCount() == 2);
        // Picking the second first category, 饮料, shows only the add row, as it has no
        // sub-categories yet.
        pickLarge.performItemClick(null, 1, 1);
        pumpUntil(() -> pickSmall.getCount() == 1);
        pickSmall.performItemClick(null, 0, 0);
        // The sub-category added here goes under 饮料, and the sub list grows to two rows.
        fillDialog(R.id.et_small_category_name, "橙汁");
        pumpUntil(() -> category(server, mobile, "橙汁") != null && pickSmall.getCount() == 2);
        // 饮料 is picked again, and its reloaded sub list must show 橙汁 in row 1.
        pickLarge.performItemClick(null, 1, 1);
        pumpUntil(() -> pickSmall.getCount() == 2 && "橙汁".equals(((FirstCategory) pickSmall.getAdapter().getItem(1)).sv_psc_name));
        assertEquals(2, pickSmall.getCount());
        assertEquals("橙汁", ((FirstCategory) pickSmall.getAdapter().getItem(1)).sv_psc_name);
    }

    /** A new first category takes no type from an earlier dialog. */
    @Test
    public void newCategoryDialogStartsWithoutType() throws Exception {
        final ShopServer server = TestServer.start();
        final String mobile = "13900000143";
        TestServer.login(mobile, "123456");
        CommodityClassifyActivity classify = Robolectric.setupActivity(CommodityClassifyActivity.class);
        classify.findViewById(R.id.bt_new_first_category).performClick();
        // tv_service_product marks only this first dialog's category; the server stores it as
        // producttype_id 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_service_product).performClick();
        fillDialog(R.id.et_first_category, "洗车");
        pumpUntil(() -> category(server, mobile, "洗车") != null);
        // The second dialog is confirmed without that tap, and its category must get
        // producttype_id 0, so the type chosen in the earlier dialog does not carry over.
        classify.findViewById(R.id.bt_new_first_category).performClick();
        fillDialog(R.id.et_first_category, "饮料");
        pumpUntil(() -> category(server, mobile, "饮料") != null);
        assertEquals(1, category(server, mobile, "洗车").get("producttype_id").getAsInt());
        assertEquals(0, category(server, mobile, "饮料").get("producttype_id").getAsInt());
    }

    /** The texts a view draws. */
    private static List<String> drawnTexts(View view) {
        final List<String> texts = new ArrayList<>();
        // The view draws onto a 480×400 bitmap through a Canvas that records each string passed to
        // drawText(String, float, float, Paint); text drawn by other methods is not collected.
        view.draw(new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** A product with two specs shows its price, stock and spec table; its sales record lists a sale of it. */
    @Test
    public void productDetailsAndSalesRecord() throws Exception {
        TestServer.start();
        // A visitor login, with no products seeded; the test expects the shop to hold a "T恤"
        // product with two specs.
        TestServer.await(Credential.sharedInstance().tryVisitorLogin());
        ProductInfo shirt = TestServer.await(new ProductModelImp().listProducts(1, 20, 0, "T恤")).list.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailsActivity.class)
                .putExtra("product", shirt).putExtra("position", 0);
        CommodityDetailsActivity details = Robolectric.buildActivity(CommodityDetailsActivity.class, intent).setup().get();
        // Price and stock are read from the product passed in the intent.
        assertEquals("￥59.0", ((TextView) details.findViewById(R.id.tv_commodity_details_price)).getText().toString());
        assertEquals("库存：20.0 件", ((TextView) details.findViewById(R.id.tv_commodity_details_storage)).getText().toString());
        final View table = details.findViewById(R.id.st_spec_info);
        // The spec table is drawn by the view and not made of TextViews, so its cells are read by
        // drawing it, polling until its data has arrived.
        pumpUntil(new Callable<Boolean>() {
            public Boolean call() {
                return drawnTexts(table).contains("蓝色");
            }
        });
        List<String> cells = drawnTexts(table);
        assertTrue(cells.containsAll(java.util.Arrays.asList("红色", "M", "蓝色", "L", "10.0")));

        // Bill is a shared instance: it is destroyed first so earlier carts do not leak in, then
        // filled with two shirts for 118 (2 × 59) in cash, and destroyed again after the submit.
        Bill.destroydInstance();
        Bill.sharedInstance().getProductMap().put(shirt.product_id, shirt);
        Bill.sharedInstance().getCountsMap().put(shirt.product_id, 2);
        Bill.sharedInstance().setOrder_receivable(118f);
        Bill.sharedInstance().setPaymentMethod("现金");
        TestServer.await(new BillModelImp().submitOrder(null));
        Bill.destroydInstance();

        details.findViewById(R.id.tv_commodity_details_sales_record).performClick();
        CommodityRecordActivity record = Robolectric.buildActivity(CommodityRecordActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        ListView sales = (ListView) record.findViewById(R.id.lv_sales_record);
        waitForCount(sales, 1);
        // The sale shows its quantity, 2, and no member, so it is listed as a walk-in customer.
        assertEquals("2", ((TextView) row(sales, 0).findViewById(R.id.tv_sum)).getText().toString());
        assertEquals("散客", ((TextView) row(sales, 0).findViewById(R.id.tv_type)).getText().toString());
    }

    /** The inventory list shows the products with their stock, selects them all, and goes on to the stock take. */
    @Test
    public void inventoryListsAndSelectsAllProducts() throws Exception {
        TestServer.start();
        TestServer.login("13900000046", "123456");
        TestServer.addProducts(5, "毛巾", "牙刷");
        InventoryActivity screen = Robolectric.setupActivity(InventoryActivity.class);
        ListView list = (ListView) screen.findViewById(R.id.lv_inventory);
        // Two products with stock 5 each, shown in the order they were added.
        waitForCount(list, 2);
        assertEquals("毛巾", ((TextView) row(list, 0).findViewById(R.id.tv_inventory_name)).getText().toString());
        assertEquals("5.0件", ((TextView) row(list, 1).findViewById(R.id.tv_inventory_counts)).getText().toString());

        ((CheckBox) screen.findViewById(R.id.cb_check_all)).setChecked(true);
        // Checking the select-all box selects every row; the rows are rebuilt from the adapter, so
        // the check boxes show the adapter's state.
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.cb_inventory_list_selected_item)).isChecked());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.cb_inventory_list_selected_item)).isChecked());
        // Going on with the selection starts the stock-take screen.
        screen.findViewById(R.id.tv_choose_ok).performClick();
        assertEquals(StockingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}

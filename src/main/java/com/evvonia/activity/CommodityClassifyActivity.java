/*
 * Shows a two-column category browser: the left list holds first-level categories fetched from
 * ProductModelImp, and the right list holds the sub-categories of the tapped row, with its row 0
 * reserved for adding a new sub-category. Launched through startActivityForChooseClassify it works
 * as a picker, and the confirm text returns the chosen category as a Parcelable extra that
 * getCategoryFromResult reads back; otherwise the same text opens EditActivity for the current
 * first-level category. Selection lives in the two adapters, while the current parent id and name,
 * the fetched lists and a per-parent sub-category cache are fields shared by the network callbacks
 * and click handlers. New first-level categories and sub-categories are posted through
 * saveCategory, which reloads the left list on success.
 */
package com.evvonia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.adapter.LvProductFirstCategoryAdapter;
import com.evvonia.adapter.LvProductSecondCategoryAdapter;
import com.evvonia.bean.product.FirstCategory;
import com.evvonia.model.Impl.ProductModelImp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class CommodityClassifyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.bt_new_first_category)
    Button mNewFirstCategory;
    private TextView mTvEditOrConfirm;
    /**
     * True only when the intent carries isChosen set to true; it switches the confirm text,
     * sub-row selection, sub-category caching and the result branch in onClick.
     */
    private boolean mIsForChosen;
    private LvProductFirstCategoryAdapter firstAdapter;
    private LvProductSecondCategoryAdapter secondAdapter;
    private ProductModelImp productModelImp;
    /**
     * Last sub-category list received from the network for the current parent, passed on to
     * EditActivity; cache hits in getSmallCategoryData leave it unchanged.
     */
    private List<FirstCategory> firstCategoryList;
    /**
     * Name of the first-level row last passed to getSmallCategoryData, shown in the new
     * sub-category dialog and sent to EditActivity.
     */
    private String firstCategoryName;
    private int productsubcategory_id;
    private String flagactivitya = "";
    /**
     * Id of the first-level row last passed to getSmallCategoryData; it is the parent for new
     * sub-categories and is used to discard stale sub-category responses.
     */
    private int productcategory_id;
    /**
     * First-level categories in left-list order, so adapter positions index straight into this
     * list.
     */
    private List<FirstCategory> firstCategory = new ArrayList<>();
    /**
     * Sub-category cache keyed by the decimal string of the parent id, for example "12"; it is
     * filled only in picker mode, and the picker treats an empty cache as nothing to return.
     */
    private Map<String, List<FirstCategory>> map = new ArrayMap<>();
    /**
     * Product type picked in the new first-level dialog: "0", "1" or "2" for the three toggles, or
     * null if none was tapped.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_classify);
        setToolbar();
        // initView must run before the load, because the load's callback writes into both
        // adapters.
        initView();
        getProductFirstCategory();
        // Marks row 0 of the left list as selected ahead of the data, matching the row 0
        // sub-categories that the load fetches.
        firstAdapter.setSelectItem(0);
    }

    /**
     * Opens the screen as a picker for a result; the caller reads the outcome with
     * getCategoryFromResult in its onActivityResult.
     */
    public static final void startActivityForChooseClassify(@NonNull Activity act, int requestCode) {
        Intent intent = new Intent(act, CommodityClassifyActivity.class);
        intent.putExtra("isChosen", true);
        act.startActivityForResult(intent, requestCode);
    }

    public static final FirstCategory getCategoryFromResult(int resultCode, Intent data) {
        // Yields null on cancel or when no intent came back, so callers must check before use.
        return (data != null && resultCode == RESULT_OK) ? (FirstCategory) data.getExtras().getParcelable("category") : null;
    }

    private void setToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Fetches the first-level list; on success it stores the list, loads the sub-categories of row
     * 0 and refreshes the left list, while a failure only shows a toast and leaves the previous
     * list in place.
     */
    private void getProductFirstCategory() {
        // The model is created here, so getSmallCategoryData and saveCategory depend on this
        // method having run first.
        productModelImp = new ProductModelImp();

        getCompositeSubscription().add(productModelImp.getFirstCategory()
                .subscribe(new Subscriber<List<FirstCategory>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(CommodityClassifyActivity.this, "加载分类失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(List<FirstCategory> firstCategories) {
                        firstCategory = firstCategories;
                        // Row 0 is read straight away, so this expects a non-empty response.
                        getSmallCategoryData(0);
                        firstAdapter.setList(firstCategory);
                        firstAdapter.notifyDataSetChanged();

                    }
                }));
    }

    /**
     * Makes first-level row i current and fills the right list with its sub-categories, from the
     * cache when present, else from the server. Because productcategory_id and firstCategoryName
     * are set before any fetch, they always name the row last tapped, even while a request is in
     * flight.
     */
    private void getSmallCategoryData(int i) {
        productcategory_id = firstCategory.get(i).productcategory_id;
        firstCategoryName = firstCategory.get(i).sv_pc_name;
        if(null != map.get(""+productcategory_id)){
            secondAdapter.setList(map.get("" + productcategory_id));
            secondAdapter.notifyDataSetChanged();
        }else{
            // Captures the id this request is for; if another row is tapped before it returns, the
            // check in onNext drops the older list so it cannot overwrite the newer one. Tapping
            // id 5 then id 8 quickly leaves only id 8's result shown.
            final int categoryId = productcategory_id;
            getCompositeSubscription().add(productModelImp.getCategoryById(productcategory_id)
                    .subscribe(new Subscriber<List<FirstCategory>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            secondAdapter.setList(firstCategory);
                            secondAdapter.notifyDataSetChanged();
                        }
                        @Override
                        public void onNext(List<FirstCategory> firstCategories) {
                            if (categoryId != productcategory_id) {
                                return;
                            }
                            // A null result still reaches the adapter below but is neither cached
                            // nor kept as firstCategoryList.
                            if(null != firstCategories) {
                                firstCategoryList = firstCategories;
                                // Caching happens only in picker mode, which is also the only mode
                                // whose confirm reads the cache; in edit mode every tap refetches.
                                if(mIsForChosen){
                                    map.put(String.valueOf(productcategory_id), firstCategories);
                                }
                            }
                            secondAdapter.setList(firstCategories);
                            secondAdapter.notifyDataSetChanged();
                        }
                    }));
        }

    }

    /**
     * Reads the picker flag, binds both list views to adapters and wires their row clicks. The
     * null checks mean a second call keeps the existing adapters instead of replacing them.
     */
    private void initView() {
        mTvEditOrConfirm = (TextView) findViewById(R.id.tv_edit_classify);
        mTvEditOrConfirm.setOnClickListener(this);
        mNewFirstCategory.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            mIsForChosen = intent.getExtras().getBoolean("isChosen");
            if (mIsForChosen)
                mTvEditOrConfirm.setText(App.get().getResources().getString(R.string.commodity_classify_finish_chosen));
        }

        ListView largeCategoryList = (ListView) findViewById(R.id.lv_large_classification);
        if (firstAdapter == null) {
            firstAdapter = new LvProductFirstCategoryAdapter(this,"CommodityClassifyActivity");
            largeCategoryList.setAdapter(firstAdapter);
        } else {
            firstAdapter.notifyDataSetChanged();
        }
        ListView smallCategoryList = (ListView) findViewById(R.id.lv_small_classification);
        if (secondAdapter == null) {
            secondAdapter = new LvProductSecondCategoryAdapter(this, "CommodityClassifyActivity");
            smallCategoryList.setAdapter(secondAdapter);
        } else {
            secondAdapter.notifyDataSetChanged();
        }
        largeCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                firstAdapter.setSelectItem(position);
                // Clears the sub-row selection so a pick made under one parent is never returned
                // under another.
                secondAdapter.setSelectItem(-1);
                secondAdapter.notifyDataSetChanged();
                getSmallCategoryData(position);
                firstAdapter.notifyDataSetChanged();
            }
        });

        smallCategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 of the right list is the add-sub-category entry, so real sub-categories
                // start at position 1 and onClick subtracts one when reading the cache.
                if (position == 0) {
                    showNewSmallCategoryDialog();
                } else if(mIsForChosen){
                    secondAdapter.setSelectItem(position);
                    secondAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Asks for a sub-category name under the current first-level category and saves it with that
     * category's id as parent.
     */
    private void showNewSmallCategoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_new_second_category, null);

        TextView firstCategoryName = (TextView) view.findViewById(R.id.tv_first_category_name);
        final EditText inputSmallCategory = (EditText) view.findViewById(R.id.et_small_category_name);
        Button cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button confirm = (Button) view.findViewById(R.id.bt_confirm);

        firstCategoryName.setText(this.firstCategoryName);

        builder.setView(view);
        final AlertDialog dialog = builder.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String smallCName = inputSmallCategory.getText().toString();
                if (TextUtils.isEmpty(smallCName)) {
                    Toast.makeText(CommodityClassifyActivity.this, "请输入小分类！", Toast.LENGTH_SHORT).show();
                } else {
                    // The parent id goes as a string and the type as "-1", whereas the first-level
                    // dialog sends parent "0" and the chosen type.
                    saveCategory(""+productcategory_id,smallCName, dialog,"-1");
                }
            }
        });

    }

    /**
     * Handles the confirm or edit text and the new first-level button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_classify:
                if (mIsForChosen) {
                    int firstSelectItem = firstAdapter.getSelectItem();
                    int secondSelectItem = secondAdapter.getSelectItem();

                    Log.d("firstSelectItem", "" + firstSelectItem);
                    Log.d("secondSelectItem", "" + secondSelectItem);
                    // Cancels when nothing on the left is selected, no categories are loaded, or
                    // no sub-category list has been cached yet.
                    if(firstSelectItem < 0 || firstCategory.size() <= 0 || map.size() <= 0){
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                        return;
                    }
                    if (firstSelectItem < firstCategory.size()) {
                        int firstId = firstCategory.get(firstSelectItem).productcategory_id;
                        // Only cached lists can be read here, which is why the cache is filled in
                        // picker mode.
                        List<FirstCategory> secondCategory = map.get(String.valueOf(firstId));
                        // No valid sub-category selection, so the first-level category is returned
                        // instead.
                        if(secondCategory == null || secondSelectItem > secondCategory.size() || secondSelectItem < 0) {
                            Intent intent = new Intent();
                            if (firstSelectItem >= 0 && firstSelectItem <= firstCategory.size()) {
                                intent.putExtra("category", firstCategory.get(firstSelectItem));
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                            break;
                        }
                        // Turns the list position into a cache index by skipping the add row:
                        // position 3 gives index 2. If the check fails, the activity stays open.
                        if (--secondSelectItem >= 0 && secondCategory.size() > 0) {
                            Intent intent = new Intent();
                            intent.putExtra("category", secondCategory.get(secondSelectItem));
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        Log.d("cater", "aaaaaaaaaaaaaaaaaaaaaaaa");
                        break;
                    }
                    break;
                }
                // In edit mode the current first-level category is handed to EditActivity along
                // with a copy of its last fetched sub-categories, or an empty list when there are
                // none.
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("name",firstCategoryName);
                if(null != firstCategoryList && firstCategoryList.size() > 0){
                    intent.putParcelableArrayListExtra("smallCategory", new ArrayList<>(firstCategoryList));
                }else {
                    intent.putParcelableArrayListExtra("smallCategory", new ArrayList<FirstCategory>());
                }
                // The id extra is left out while the field still holds its starting value of 0.
                if(productcategory_id>0) {
                    intent.putExtra("productcategory_id", String.valueOf(productcategory_id));
                }
                startActivity(intent);
                break;
            case R.id.bt_new_first_category:
                showChooseDialog();
                break;
        }
    }

    /**
     * Builds the new first-level dialog, where each of the three toggles highlights itself, resets
     * the other two and sets type.
     */
    private void showChooseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        type = null;
        final View view = View.inflate(this, R.layout.dialog_new_first_category, null);
        final TextView productType = (TextView) view.findViewById(R.id.tv_product_type);
        final TextView serviceProduct = (TextView) view.findViewById(R.id.tv_service_product);
        final TextView timerType = (TextView) view.findViewById(R.id.tv_timer_type);
        final EditText inputCategoryName = (EditText) view.findViewById(R.id.et_first_category);
        Button cancel = (Button) view.findViewById(R.id.bt_cancel);
        Button confirm = (Button) view.findViewById(R.id.bt_confirm);
        productType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productType.setBackgroundResource(R.drawable.shape_bg_255_102_102);
                productType.setTextColor(getResources().getColor(R.color.color_white));
                serviceProduct.setBackgroundResource(R.drawable.shape_bg_white_stroke_217_217_217);
                serviceProduct.setTextColor(getResources().getColor(R.color.color_black));
                timerType.setBackgroundResource(R.drawable.shape_bg_white_stroke_217_217_217);
                timerType.setTextColor(getResources().getColor(R.color.color_black));
                // The chosen type is kept in a field that is cleared each time the dialog opens. It
                // stays null if no type is tapped before confirming.
                type = "0";
            }
        });
        serviceProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                serviceProduct.setBackgroundResource(R.drawable.shape_bg_255_102_102);
                serviceProduct.setTextColor(getResources().getColor(R.color.color_white));
                productType.setBackgroundResource(R.drawable.shape_bg_white_stroke_217_217_217);
                productType.setTextColor(getResources().getColor(R.color.color_black));
                timerType.setBackgroundResource(R.drawable.shape_bg_white_stroke_217_217_217);
                timerType.setTextColor(getResources().getColor(R.color.color_black));
                type = "1";
            }
        });
        timerType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timerType.setBackgroundResource(R.drawable.shape_bg_255_102_102);
                timerType.setTextColor(getResources().getColor(R.color.color_white));
                productType.setBackgroundResource(R.drawable.shape_bg_white_stroke_217_217_217);
                productType.setTextColor(getResources().getColor(R.color.color_black));
                serviceProduct.setBackgroundResource(R.drawable.shape_bg_white_stroke_217_217_217);
                serviceProduct.setTextColor(getResources().getColor(R.color.color_black));
                type = "2";
            }
        });
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String firstCategoryName = inputCategoryName.getText().toString();
                if (TextUtils.isEmpty(firstCategoryName)) {
                    Toast.makeText(CommodityClassifyActivity.this, "请输入大分类！", Toast.LENGTH_SHORT).show();
                } else {
                    // Parent "0" marks a first-level category; type may still be null if no toggle
                    // was tapped.
                    saveCategory("0", firstCategoryName, dialog,type);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts a new category to the server. On success it reloads the first-level list and resets
     * the selection to row 0; on failure it logs and shows a message.
     */
    private void saveCategory(final String categoryId, String categoryName, final AlertDialog dialog,final String type) {
        // Parent id, type and name go in one map; type may be null, "-1" or a toggle value.
        Map<String,Object> params = new ArrayMap<>();
        params.put("productcategory_id",categoryId);
        params.put("producttype_id", type);
        params.put("sv_pc_name", categoryName);

        getCompositeSubscription().add(productModelImp.saveCategory(params)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("test", ".........." + e);
                        Toast.makeText(CommodityClassifyActivity.this, "添加失败！", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            Toast.makeText(CommodityClassifyActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                            // Drops the cached sub-categories under this parent key so the next
                            // visit refetches them, including the new entry.
                            map.remove(categoryId);
                            //  保存完之后就执行
                            getProductFirstCategory();
                            // Selection returns to row 0 of the left list, matching the
                            // sub-categories that the reload fetches for row 0.
                            firstAdapter.setSelectItem(0);
                        }

                    }
                })
        );
    }
}

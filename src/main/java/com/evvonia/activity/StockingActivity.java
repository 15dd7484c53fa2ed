/*
 * Lets the user browse products and submit a stock count. A left list of first-level categories
 * drives a paged right-hand product list. The search box or a barcode scan replaces that list with
 * search results. The totals of the entered counts are read from Bill.sharedInstance(). Every
 * network call goes through a model object, is added to the base activity's composite
 * subscription, and updates the adapters in onNext. getRightListData and the scroll listener share
 * the paging fields (page, position1, productcategoryId, total, flag), so any new way of loading
 * products must keep them in step.
 */
package com.evvonia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.adapter.StockingActivityFirstCategoryAdapter;
import com.evvonia.adapter.StockingActivitySecondCategoryAdapter;
import com.evvonia.api.HTTPResult;
import com.evvonia.bean.Bill;
import com.evvonia.bean.product.FirstCategory;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.product.ProductList;
import com.evvonia.model.BillModel;
import com.evvonia.model.Impl.BillModelImp;
import com.evvonia.model.Impl.ProductModelImp;
import com.evvonia.model.ProductModel;
import com.evvonia.utils.NoDoubleClickUtils;
import com.evvonia.widget.BadgeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 盘点主Activity
 */

public class StockingActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        StockingActivitySecondCategoryAdapter.OnCalculateListener, AbsListView.OnScrollListener {
    private static final int RESULT_CODE = 1;
    /**
     * Intent key for a boolean extra; when true and the Bill has a member name, onCreate reads the
     * three sv_ member strings from the same intent.
     */
    public static final String EXTRA_DISPLAY_MEMEBR = "extraDisplayMember";
    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.iv_scan_bar_code)
    ImageView mIvScan;
    @BindView(R.id.iv_stocking_warn)
    ImageView mStockingWarn;
    @BindView(R.id.tv_stocking)
    TextView mStocking;
    @BindView(R.id.tv_search_result)
    TextView mSearchResult;
    @BindView(R.id.rl_billing)
    RelativeLayout mSearch;

    @BindView(R.id.tv_choose_classify)
    TextView mChooseClassify;
    @BindView(R.id.lv_classification_item)
    ListView mRigthListView;
    @BindView(R.id.et_billing)
    EditText mSearchCommodity;
    @BindView(R.id.lv_classification)
    ListView mLeftListView;
    /**
     * Adapter over mCategories; it is created in onCreate before the first category request, so
     * the async result can be appended to the same list.
     */
    StockingActivityFirstCategoryAdapter mLeftAdapter;
    private StockingActivitySecondCategoryAdapter mRightAdapter;
    private ProductModel model;
    private Map<String, List<ProductInfo>> productMap = new ArrayMap<>();
    /**
     * One-based page number of the current category; it is reset to 1 on each new category or
     * cleared search and advanced by the scroll listener.
     */
    private int page = 1;
    /**
     * Products per page; search uses its own fixed size of 20.
     */
    private int pageSize = 12;
    /**
     * Index and id of the category whose pages are being loaded, saved by getRightListData so that
     * the scroll listener can request the next page of the same category.
     */
    private int position1;
    private int productcategoryId;
    /**
     * The total value from the last category page, compared against page to decide whether more
     * pages exist.
     */
    private int total;
    /**
     * 判断是否在加载的标志
     */
    private boolean flag = false;
    /**
     * Index one past the last visible row and the row count (footer included), both copied from
     * onScroll; when they are equal, the list has been scrolled to its end.
     */
    private int lastItem;
    private int totalItemCount;

    private String memberId;
    private String memberName;
    private String memberPhone;
    private String mrAmount;
    private String commondiscount;
    private ProgressBar progressBar;

    private String sv_ml_commondiscount;
    private String sv_mr_mobile;
    private String sv_mw_availableamount;
    /**
     * Set when the barcode scanner is launched so that the next onRestart skips reloading
     * categories and the scan result's search is shown instead.
     */
    private boolean isSearch;

    /**
     * The shared list objects must exist before the adapters are built on them. The right adapter
     * is handed ringhtList, which onItemClick and onRestart clear in place. onCalculate runs once
     * here so that the kind count label matches the Bill before any interaction.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stocking);
        setupToolbar();
        model = new ProductModelImp();
        mCategories = new ArrayList<>();
        mLeftAdapter = new StockingActivityFirstCategoryAdapter(mCategories);

        mLeftListView.setAdapter(mLeftAdapter);
        mLeftListView.setOnItemClickListener(this);

        getLeftListData();
        if (mRightAdapter == null) {
            mRightAdapter = new StockingActivitySecondCategoryAdapter("StockingActivity", this);
            mRightAdapter.setList(ringhtList);
            mRigthListView.setAdapter(mRightAdapter);
        } else {
            mRightAdapter.notifyDataSetChanged();
        }

        onCalculate();

        mStockingWarn.setOnClickListener(this);
        mStocking.setOnClickListener(this);
        mRigthListView.setOnScrollListener(this);
        mIvScan.setOnClickListener(this);
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra(EXTRA_DISPLAY_MEMEBR, false)) {
                // The member extras are read only when the flag is set and the Bill already has a
                // non-empty member name.
                if (Bill.sharedInstance().getMemberName().length() >= 1) {
                    sv_ml_commondiscount = getIntent().getStringExtra("sv_ml_commondiscount");
                    sv_mr_mobile = getIntent().getStringExtra("sv_mr_mobile");
                    sv_mw_availableamount = getIntent().getStringExtra("sv_mw_availableamount");
                }
            }
        }

        // The footer must be built before any load can add it to the right list.
        setListViewFooterView();
        initEvents();
    }

    /**
     * Also called directly after a successful count submission. It recomputes the label and
     * empties both lists. Categories are reloaded only when the category list is showing and no
     * scan just happened. The isSearch flag is consumed here either way.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        onCalculate();
        ringhtList.clear();
        if (mLeftListView.getVisibility() == View.VISIBLE) {
            if (!isSearch) {
                mCategories.clear();
                mLeftAdapter.notifyDataSetChanged();
                getLeftListData();
            }
            isSearch = false;
        }
        if (mRightAdapter != null) {
            mRightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Bill.destroydInstance();
    }

    LinearLayout loadingLayout;
    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);

    /**
     * Builds the "loading" footer once. getRightListData adds it before each request, and it is
     * removed when a result arrives or no pages remain.
     */
    private void setListViewFooterView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        progressBar = new ProgressBar(this);

        layout.addView(progressBar, mLayoutParams);
        TextView textView = new TextView(this);
        textView.setText("加载中...");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(textView, FFlayoutParams);
        layout.setGravity(Gravity.CENTER);

        loadingLayout = new LinearLayout(this);
        loadingLayout.addView(layout, mLayoutParams);
        loadingLayout.setGravity(Gravity.CENTER);

    }

    private BadgeView badgeView;

    private void initEvents() {
        mSearchCommodity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search runs only for the keyboard's search action with non-empty text. Returning
                // true consumes the action; every other case falls through to false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (!TextUtils.isEmpty(mSearchCommodity.getText())) {
                            InputMethodManager imm = (InputMethodManager) mSearchCommodity.getContext().getSystemService(Context
                                    .INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                                    .HIDE_NOT_ALWAYS);

                            searchCommodity(mSearchCommodity.getText().toString());
                            return true;
                        } else
                            Toast.makeText(StockingActivity.this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
        mSearchCommodity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the box leaves search mode: the categories come back and page 1 of the
                // last selected category (position1) is requested, provided categories have
                // loaded.
                if (TextUtils.isEmpty(s)) {
                    mLeftListView.setVisibility(View.VISIBLE);
                    mSearchResult.setVisibility(View.GONE);
                    ringhtList.clear();
                    mRightAdapter.setList(ringhtList);
                    mRightAdapter.notifyDataSetChanged();
                    if (mCategories.size() != 0) {
                        page = 1;
                        getRightListData(position1, page, mCategories.get(position1).productcategory_id);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }


    /**
     * Fetches page 1 with up to 20 matches across category 0 for the keyword. It then hides the
     * category list and replaces the right adapter's list with the results, so later page appends
     * go into whatever list the adapter now holds.
     */
    private void searchCommodity(String content) {
        mSearchResult.setText("正在搜索...");
        mSearchResult.setVisibility(View.VISIBLE);

        getCompositeSubscription().add(model.listProducts(1, 20, 0, content)
                .subscribe(new Subscriber<ProductList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mSearchResult.setVisibility(View.GONE);
                        App.showShortToast("搜索失败!");
                    }

                    @Override
                    public void onNext(ProductList productList) {
                        // A total of zero or less shows the "no results" text; otherwise the text
                        // is hidden. The footer is removed in both cases.
                        if (productList.total <= 0) {
                            mSearchResult.setText("没有此搜索结果");
                            mSearchResult.setVisibility(View.VISIBLE);
                            mRigthListView.removeFooterView(loadingLayout);
                        } else {
                            mSearchResult.setVisibility(View.GONE);
                            mRigthListView.removeFooterView(loadingLayout);
                        }
                        mLeftListView.setVisibility(View.GONE);
                        mRightAdapter.clearDatas();
                        mRightAdapter.setList(productList.list);
                        mRightAdapter.notifyDataSetChanged();
                    }
                }));
    }

    /**
     * Appends the first-level categories and, when any exist, starts page 1 of the first category.
     * That is how the right list gets its initial contents.
     */
    private void getLeftListData() {
        getCompositeSubscription().add(model.getFirstCategory()
                .subscribe(new Subscriber<List<FirstCategory>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<FirstCategory> firstCategory) {
                        mCategories.addAll(firstCategory);
                        mLeftAdapter.notifyDataSetChanged();
                        if (mCategories != null && mCategories.size() > 0) {
                            getRightListData(0, 1, mCategories.get(0).productcategory_id);
                        }
                    }
                }));
    }

    List<FirstCategory> mCategories;
    private List<ProductInfo> ringhtList = new ArrayList<>();

    /**
     * Records position and category id for paging and shows the footer, then requests one page. In
     * onNext it clears the loading flag, stores total, and appends the page to the adapter's
     * current list rather than replacing it. Callers starting a new category must therefore clear
     * the list first, as onItemClick does.
     */
    private void getRightListData(int position, int page, int product_id) {
        position1 = position;
        this.productcategoryId = product_id;
        mRigthListView.setVisibility(View.VISIBLE);
        mRigthListView.addFooterView(loadingLayout);
        getCompositeSubscription().add(model.listProducts(page, pageSize, product_id, "")
                .subscribe(new Subscriber<ProductList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        flag = false;
                        if (page > 1) {
                            StockingActivity.this.page = page - 1;
                        }
                        mRigthListView.removeFooterView(loadingLayout);
                        App.showShortToast("加载失败!");
                    }

                    @Override
                    public void onNext(ProductList productList) {
                        flag = false;
                        total = productList.total;
                        // A non-positive total swaps the result text for an empty-state background
                        // image.
                        if (productList.total <= 0) {
                            mSearchResult.setText(null);
                            mSearchResult.setBackgroundResource(R.mipmap.ic_wushangpin);
                            mSearchResult.setVisibility(View.VISIBLE);
                        } else {
                            mSearchResult.setVisibility(View.GONE);
                        }
                        mRigthListView.removeFooterView(loadingLayout);
                        List<ProductInfo> list = mRightAdapter.getList();
                        list.addAll(productList.list);
                        mRightAdapter.notifyDataSetChanged();
                        Log.d("ProductList", "" + productList.list.size());
                    }
                }));
    }

    public void setupToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Switching categories highlights the row, empties the shared product list, resets to page 1,
     * and scrolls back to the top before the new page arrives.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position1 = position;
        mLeftAdapter.setSelectedItem(position);
        mLeftAdapter.notifyDataSetChanged();
        ringhtList.clear();
        page = 1;
        getRightListData(position, page, mCategories.get(position).productcategory_id);
        mRigthListView.setSelection(0);
    }

    /**
     * Sums the counted quantities into an int and stores the sum in the Bill. The compound +=
     * truncates after each addition, so counts 2.5 then 1.5 give 2 and then 3, not 4. The label
     * shows the number of distinct keys, for example 3 entries gives "3 种".
     */
    @Override
    public void onCalculate() {
        Map<String, Float> storageMap = Bill.sharedInstance().getStorageMap();
        int sumCounts = 0;
        for (String s : storageMap.keySet()) {
            Float count = storageMap.get(s);
            sumCounts += count;
            ProductInfo productInfo = Bill.sharedInstance().getProductMap().get(s);
        }
        Bill.sharedInstance().setSumCounts(sumCounts);

        mChooseClassify.setText(Bill.sharedInstance().getStorageMap().keySet().size() + " 种");

    }

    @Override
    public void onClick(View v) {
        // The scan case passes request code 288, which onActivityResult matches. The tv_stocking
        // case refuses an empty storage map. Otherwise it asks for confirmation and submits once,
        // skipping taps that NoDoubleClickUtils reports as repeats.
        switch (v.getId()) {
            case R.id.iv_scan_bar_code:
                QrCodeActivity.startActivityForBarcode(StockingActivity.this, 288);
                isSearch = true;
                break;
            case R.id.iv_stocking_warn:
                Intent intent1 = new Intent(this, StockingWarnActivity.class);
                startActivity(intent1);
                Bill.destroydInstance();
                break;
            //盘点
            case R.id.tv_stocking:
                if (Bill.sharedInstance().getStorageMap().size() == 0) {
                    App.showShortToast("请选择盘点！");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("将此盘点结果调整为商品库存数量？");

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (!NoDoubleClickUtils.isDoubleClick()) {
                                StockingCommodity();
                            }
                        }
                    });

                    AlertDialog defaultDialog = builder.create();
                    defaultDialog.show();
                }


                break;
        }

    }

    /**
     * 添加盘点调整明细，应用于盘点
     */
    private void StockingCommodity() {
        BillModel billModel = new BillModelImp();
        getCompositeSubscription().add(billModel.stockingCommodity()
                .subscribe(new Subscriber<HTTPResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        App.showShortToast("盘点失败!");
                    }

                    @Override
                    public void onNext(HTTPResult httpResult) {
                        if (httpResult.isSuccess()) {
                            Toast.makeText(StockingActivity.this, "盘点成功！", Toast.LENGTH_SHORT).show();
                            Bill.destroydInstance();

                            onRestart();
                            mLeftAdapter.setSelectedItem(0);
                        }
                    }
                }));
    }

    public static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public void addAction(View product) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The trimmed barcode is put in the search box, and the same text is searched. Because the
        // text is non-empty, the text watcher does not trigger a category reload.
        if (requestCode == 288) {
            String barcode = QrCodeActivity.getBarcodeForResult(resultCode, data);
            if (!TextUtils.isEmpty(barcode)) {
                mSearchCommodity.setText(barcode.trim());
                searchCommodity(barcode.trim());
            } else {
                App.showLongToast(R.string.result_msg_scan_barcode_fail);
            }
        }
    }

    /**
     * Loads the next page only when no load is in flight, scrolling has stopped, and the last row
     * is visible. flag blocks repeat requests until onNext clears it. For example, with total 3 at
     * page 3, the footer is removed and "no more data" is shown instead.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //加载中
        if (!flag && mLeftListView.getVisibility() == View.VISIBLE
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItem == totalItemCount) {
            flag = true;
            if (page >= total) {
                flag = false;
                mRigthListView.removeFooterView(loadingLayout);
                Toast.makeText(this, "已经没有数据了！", Toast.LENGTH_SHORT).show();
            } else {
                page++;
                getRightListData(position1, page, productcategoryId);
            }
        }
    }

    /**
     * Example: first visible row 5 with 8 rows visible gives lastItem 13; if totalItemCount is
     * also 13, the end has been reached.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        lastItem = firstVisibleItem + visibleItemCount;
    }
}

/*
 * Shows the low-stock warning list: categories load on the left, and choosing one pages that
 * category's warned products into the right list, twelve per request, as the user scrolls to the
 * bottom. Typing a keyword or scanning a barcode switches the right list to search results, and
 * clearing the box returns to the selected category. Per-product counts held in the shared Bill
 * storage map drive the '种' label and decide whether the submit button may send. Each network
 * reply arrives through an Rx Subscriber added to the activity's composite subscription, and
 * position1, productcategoryId, page and flag tie paging replies to the category last requested.
 */
package com.evvonia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * 库存预警页面
 */
public class StockingWarnActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,StockingActivitySecondCategoryAdapter.OnCalculateListener,AbsListView.OnScrollListener {
    private static final int RESULT_CODE = 1;
    /**
     * Boolean intent extra; when it is true and Bill holds a non-empty member name, onCreate also
     * reads the member discount, mobile and available-amount extras.
     */
    public static final String EXTRA_DISPLAY_MEMEBR = "extraDisplayMember";

    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.tv_stocking_warn)
    TextView mTvStockingWarn;
    @BindView(R.id.et_billing)
    EditText mSearchCommodity;//搜索框
    @BindView(R.id.iv_scan_bar_code)
    ImageView mIvScan;//扫描二维码
    @BindView(R.id.iv_stocking_warn)
    ImageView mStockingWarn;//库存按钮
    @BindView(R.id.tv_search_result)
    TextView mSearchResult;//搜索结果
    @BindView(R.id.tv_stocking_title)
    TextView mStockingTitle;//活动标题
    @BindView(R.id.lv_classification)
    ListView mLeftListView;//左边分类
    @BindView(R.id.lv_classification_item)
    ListView mRigthListView;//右边商品项
    @BindView(R.id.tv_choose_classify)
    TextView mChooseClassify;//已选类别
    @BindView(R.id.tv_stocking)
    TextView mStocking;//盘点按钮
    @BindView(R.id.rl_billing)
    RelativeLayout mSearch;//搜索框布局
    private ProductModel model;//接口
    StockingActivityFirstCategoryAdapter mLeftAdapter;//左边adapter
    private StockingActivitySecondCategoryAdapter mRightAdapter;//右边adapter
    private String memberId;
    private String memberName;
    private String memberPhone;
    private String sv_mr_mobile;
    private String sv_mw_availableamount;
    private String commondiscount;//折扣
    private String sv_ml_commondiscount;
    private String mrAmount;//会员储值

    /**
     * Product lists keyed by the category id as a string; getRightListData shows an entry from
     * here without a request when one exists.
     */
    private Map<String, List<ProductInfo>> productMap = new ArrayMap<>();
    List<FirstCategory> mCategories;//左边分类
    /**
     * position1 and productcategoryId hold the category last passed to getRightListData; scroll
     * paging reuses them, and replies for any other id are dropped.
     */
    private int position1;
    private int productcategoryId;
    /**
     * lastItem and totalItemCount are copied from onScroll so onScrollStateChanged can tell when
     * the last row is on screen.
     */
    private int lastItem;
    private int totalItemCount;
    /**
     * 1-based page of the current category; reset to 1 whenever the category changes or the search
     * box is cleared.
     */
    private int page = 1;
    private int pageSize = 12;
    /**
     * Set from the total field of the latest category reply and compared with page to stop paging.
     */
    private int total;
    private ProgressBar progressBar;
    /**
     * Set while a page request is in flight so that scroll events do not start a second one. It is
     * cleared in onNext and in onError.
     */
    private boolean flag = false;
    /**
     * Footer with a spinner and loading text, built in setListViewFooterView and added to or
     * removed from the right list around each request.
     */
    LinearLayout loadingLayout;
    /**
     * Wrap-content params size the spinner and the footer's inner row; the match-parent params
     * below size the loading text.
     */
    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    /**
     * This same list object is handed to the right adapter, so clearing it in onItemClick empties
     * the adapter's data; it is handed back to the adapter when a search result had replaced it.
     */
    private List<ProductInfo> ringhtList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stocking);

        setupToolbar();
        model = new ProductModelImp();

        // The left adapter keeps this same list object, so getLeftListData only has to add to it
        // and notify.
        mCategories = new ArrayList<>();
        mLeftAdapter = new StockingActivityFirstCategoryAdapter(mCategories);
        mLeftListView.setAdapter(mLeftAdapter);
        mLeftListView.setOnItemClickListener(this);
        // Categories arrive asynchronously; the first category's products are requested from
        // inside that reply.
        getLeftListData(); //获取左边分类

        // On a fresh create the adapter is null, so the right adapter is built around ringhtList.
        if (mRightAdapter == null) {
            mRightAdapter = new StockingActivitySecondCategoryAdapter("StockingWarnActivity", this);
            mRightAdapter.setList(ringhtList);
            mRigthListView.setAdapter(mRightAdapter);
        } else {
            mRightAdapter.notifyDataSetChanged();
        }
        // Fills the count label from whatever the Bill storage map already holds.
        onCalculate();
        mStockingWarn.setOnClickListener(this);
        mStocking.setOnClickListener(this);
        mRigthListView.setOnScrollListener(this);
        mIvScan.setOnClickListener(this);
        if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_DISPLAY_MEMEBR, false)) {
            if (Bill.sharedInstance().getMemberName().length()>=1){
                sv_ml_commondiscount = getIntent().getStringExtra("sv_ml_commondiscount");
                sv_mr_mobile = getIntent().getStringExtra("sv_mr_mobile");
                sv_mw_availableamount = getIntent().getStringExtra("sv_mw_availableamount");
            }
        }
        // Sets the warning title and hides the warning label and button, which are not shown on
        // this screen.
        mStockingTitle.setText("库存预警");
        mTvStockingWarn.setVisibility(View.INVISIBLE);
        mStockingWarn.setVisibility(View.INVISIBLE);
        // Builds the loading footer that getRightListData and the search reply attach and detach.
        setListViewFooterView();
        initEvents();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen refreshes the count label and the right rows so they match the
        // current Bill storage map.
        onCalculate();
        if (mRightAdapter != null) {
            mRightAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Bill.destroydInstance is also called from the navigation icon, the back key and a
        // successful submit; this call covers any other way the activity ends.
        Bill.destroydInstance();
    }

    /**
     * 初始化加载条目
     */
    private void setListViewFooterView(){
        // The row of spinner and text is centred inside loadingLayout; it is attached to the list
        // only when a category request starts.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        progressBar = new ProgressBar(this);
        layout.addView(progressBar,mLayoutParams);
        TextView textView = new TextView(this);
        textView.setText("加载中...");
        textView.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(textView,FFlayoutParams);
        layout.setGravity(Gravity.CENTER);
        loadingLayout = new LinearLayout(this);
        loadingLayout.addView(layout,mLayoutParams);
        loadingLayout.setGravity(Gravity.CENTER);
    }

    /**
     * 添加搜索框监听事件
     */
    private void initEvents() {
        //搜索框的键盘搜索键点击回调
        mSearchCommodity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when a search was started, which consumes the IME action; an
                // empty box shows a toast and returns false.
                boolean flag = false;
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    if(actionId == EditorInfo.IME_ACTION_SEARCH){
                        if (!TextUtils.isEmpty(mSearchCommodity.getText())){
                            // The keyboard is hidden before searching so it does not cover the
                            // results.
                            InputMethodManager inputMethodManager = (InputMethodManager)
                                    mSearchCommodity.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            searchCommodity(mSearchCommodity.getText().toString());//根据搜索的结果进行模糊搜索商品
                            flag = true;
                        }else {
                            Toast.makeText(StockingWarnActivity.this,"请输入搜索内容！",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return flag;
            }
        });
        mSearchCommodity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied box acts: it leaves search mode by showing the categories again
                // and reloading page 1 of the selected category into a cleared ringhtList. The
                // size check keeps mCategories.get(position1) in range before categories have
                // loaded; non-empty edits do nothing until the search key.
                if (TextUtils.isEmpty(s)){
                    mLeftListView.setVisibility(View.VISIBLE);
                    mSearchResult.setVisibility(View.GONE);
                    if (mCategories.size()!=0){
                        ringhtList.clear();
                        mRightAdapter.setList(ringhtList);
                        page = 1;
                        getRightListData(position1,page,mCategories.get(position1).productcategory_id);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 根据搜索关键字搜索商品
     *
     * @param keyWord 关键字
     */
    private void searchCommodity(String keyWord) {
        mSearchResult.setText("正在搜索...");
        mSearchResult.setVisibility(View.VISIBLE);
        // Search ignores the category and the paging state: it always asks for page 1 of 20 items
        // with category 0 and the keyword.
        getCompositeSubscription().add(model.listProducts(1, 20, 0, keyWord)
                .subscribe(new Subscriber<ProductList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSearchResult.setText("搜索失败");
                        mSearchResult.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(ProductList productList) {
                        // The loading footer is removed in either branch; an empty result also
                        // shows a no-result message.
                        if (productList.total <= 0) {
                            mSearchResult.setText("没有此搜索结果");
                            mSearchResult.setVisibility(View.VISIBLE);
                            mRigthListView.removeFooterView(loadingLayout);
                        } else {
                            mSearchResult.setVisibility(View.GONE);
                            mRigthListView.removeFooterView(loadingLayout);
                        }
                        // Hiding the category list marks search mode; the result list replaces the
                        // adapter's list, so ringhtList no longer backs the rows until a category
                        // is chosen or the box is cleared.
                        mLeftListView.setVisibility(View.GONE);
                        mRightAdapter.setList(productList.list);
                        mRightAdapter.notifyDataSetChanged();
                    }
                }));
    }


    /**
     * 获取左边类别
     */
    private void getLeftListData() {
        getCompositeSubscription().add(model.getFirstCategory().subscribe(new Subscriber<List<FirstCategory>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                App.showShortToast("获取分类失败");
            }

            @Override
            public void onNext(List<FirstCategory> secondCategories) {
                // Categories are appended to the list the left adapter holds; an empty reply makes
                // no product request.
                mCategories.addAll(secondCategories);
                mLeftAdapter.notifyDataSetChanged();
                if (!mCategories.isEmpty()) {
                    // Loads page 1 of the first category, which also sets position1 to 0.
                    getRightListData(0, 1, mCategories.get(0).productcategory_id);
                }
            }
        }));
    }

    /**
     * 根据左边分类的id去获取商品
     *
     * @param position pos
     */
    private void getRightListData(int position, int page, int productcategory_id) {
        // Stored before any request so later scroll paging and the reply's stale check refer to
        // this category.
        this.position1 = position;
        this.productcategoryId = productcategory_id;
        // Cached branch: the stored list is shown directly, the footer is removed when it holds at
        // most pageSize items (12 or fewer), and flag is cleared since no request runs.
        if (productMap.get("" + mCategories.get(position).productcategory_id) != null) {
            List<ProductInfo> productInfos = productMap.get("" + mCategories.get(position).productcategory_id);
            if (productInfos.size() <= pageSize) {
                mRigthListView.removeFooterView(loadingLayout);
            }
            mRightAdapter.setList(productInfos);
            mRightAdapter.notifyDataSetChanged();
            flag = false;
        } else {
            // Network branch: the footer shows while the page loads, and requestedId and
            // requestedPage capture this call's values for the reply.
            mRigthListView.setVisibility(View.VISIBLE);
            mRigthListView.addFooterView(loadingLayout);
            final int requestedId = productcategory_id;
            final int requestedPage = page;
            getCompositeSubscription().add(model.listProductswarn(page, pageSize, productcategory_id, "")
                    .subscribe(new Subscriber<ProductList>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Replies for a category other than the last requested are ignored:
                            // tapping category 5 then 7 before 5's reply arrives drops 5's reply,
                            // so it neither clears flag nor touches the footer or the rows.
                            if (requestedId != productcategoryId) {
                                return;
                            }
                            flag = false;
                            // A failed later page is rolled back so the next scroll asks for it
                            // again: a failed page 3, with page still 3, sets page back to 2.
                            if (requestedPage > 1 && requestedPage == StockingWarnActivity.this.page) {
                                StockingWarnActivity.this.page = requestedPage - 1;
                            }
                            mRigthListView.removeFooterView(loadingLayout);
                            App.showShortToast("加载失败");
                        }

                        @Override
                        public void onNext(ProductList productList) {
                            if (requestedId != productcategoryId) {
                                return;
                            }
                            flag = false;
                            total = productList.total;
                            // An empty category shows the no-products image in the result text
                            // view, with its text cleared.
                            if (productList.total <= 0) {
                                mSearchResult.setText(null);
                                mSearchResult.setBackgroundResource(R.mipmap.ic_wushangpin);
                                mSearchResult.setVisibility(View.VISIBLE);
                            } else {
                                mSearchResult.setVisibility(View.GONE);
                            }
                            mRigthListView.removeFooterView(loadingLayout);
                            // Rows are appended to whatever list the adapter holds, which after
                            // onItemClick or a cleared search box is the emptied ringhtList, so
                            // pages accumulate: page 1 then page 2 give 24 rows with pageSize 12.
                            List<ProductInfo> ringhtList = mRightAdapter.getList();
                            ringhtList.addAll(productList.list);
                            mRightAdapter.notifyDataSetChanged();
                        }
                    }));
        }
    }

    /**
     * 设置头部label
     */
    public void setupToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving by the navigation icon discards the shared Bill before finishing.
                Bill.destroydInstance();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Bill.destroydInstance();
        super.onBackPressed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selecting a category restarts paging: the highlight moves, the rows are emptied, page
        // returns to 1 and the list jumps to the top while page 1 loads.
        this.position1 = position;
        mLeftAdapter.setSelectedItem(position);
        mLeftAdapter.notifyDataSetChanged();
        ringhtList.clear();
        mRightAdapter.setList(ringhtList);
        page = 1;
        getRightListData(position, page, mCategories.get(position).productcategory_id);
        mRigthListView.setSelection(0);
    }

    /**
     * 计算选中商品个数
     */
    @Override
    public void onCalculate() {
        // Sums the per-product counts in the Bill storage map into an int; the compound +=
        // truncates after each addition, so counts 1.5 and 2.5 give 1 and then 3. The label shows
        // the number of distinct products, not this sum.
        int sumCounts = 0;
        for (String productId : Bill.sharedInstance().getStorageMap().keySet()) {
            float count = Bill.sharedInstance().getStorageMap().get(productId);
            sumCounts += count;
            ProductInfo productInfo = Bill.sharedInstance().getProductMap().get(productId);
        }
        //存储下单的总数量
        Bill.sharedInstance().setSumCounts(sumCounts);
        mChooseClassify.setText(String.valueOf(Bill.sharedInstance().getStorageMap().keySet().size()) + " 种");
    }

    @Override
    public void addAction(View view) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_bar_code:
                // 288 is the request code that onActivityResult matches to read the scanned
                // barcode.
                QrCodeActivity.startActivityForBarcode(StockingWarnActivity.this, 288);
                break;
            case R.id.tv_stocking:
                // Submitting needs at least one counted product; otherwise a toast asks the user
                // to choose.
                if (Bill.sharedInstance().getStorageMap().size() == 0) {
                    App.showShortToast("请选择盘点！");
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("将此盘点结果调整商品库存数量？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // NoDoubleClickUtils drops a repeated tap so one confirmation sends a
                        // single submit.
                        if (!NoDoubleClickUtils.isDoubleClick()) {
                            StockingCommodity();
                        }
                    }
                });
                builder.show();
                break;
            default:
                break;
        }
    }

    /**
     * 提交盘点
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
                        App.showShortToast("盘点失败");
                        // String.valueOf turns a null message into the text "null" before it is
                        // logged.
                        Log.d("Throwable_warn", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(HTTPResult data) {
                        // Only a successful result clears Bill and closes the screen; an
                        // unsuccessful HTTPResult leaves the screen as it is with no message.
                        if (data.isSuccess()) {
                            App.showShortToast("盘点成功");
                            Bill.destroydInstance();
                            finish();
                        }
                    }
                }));
    }

    /**
     * 扫描添加
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 288:
                // A non-empty barcode is put in the search box and searched at once, as if typed
                // and submitted; setting the text does not reload categories, since the text
                // watcher acts only on empty text.
                String barcode = QrCodeActivity.getBarcodeForResult(resultCode, data);
                if (!TextUtils.isEmpty(barcode)) {
                    mSearchCommodity.setText(barcode);
                    searchCommodity(barcode);
                } else {
                    App.showLongToast(R.string.result_msg_scan_barcode_fail);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 滑到底部自动加载
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when scrolling stops with the last row visible and no request
        // in flight; flag is set first so further idle events are ignored until the reply. With
        // page 2 and total 5, page becomes 3 and is requested; with page 5 and total 5 paging
        // stops.
        if (!flag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItem == totalItemCount) {
            flag = true;
            // The end is judged by comparing page with total, which counts pages.
            if (page>=total){
                // At the end flag is cleared again, since no request was started, and the footer
                // is removed.
                flag = false;
                mRigthListView.removeFooterView(loadingLayout);
                Toast.makeText(StockingWarnActivity.this, "已经没有数据了！", Toast.LENGTH_SHORT).show();
            }else {
                page = page+1;
                getRightListData(position1,page,productcategoryId);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer view, so with first 8, visible 5 and 13 items
        // lastItem is 13 and the bottom counts as reached.
        this.totalItemCount = totalItemCount;
        lastItem = firstVisibleItem + visibleItemCount;
    }
}

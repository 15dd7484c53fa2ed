/*
 * Shows a paged product list with search, select-all and a running total of chosen items. onCreate
 * binds views, builds a loading footer, requests page 1 and wires listeners. Each page response
 * appends its items to the adapter's list, or creates the adapter if none exists yet. onScroll
 * records the position, and onScrollStateChanged asks for the next page when the list rests at its
 * bottom. The fields page and flag are shared between that handler and the response callbacks.
 * Search replaces the list with up to 20 matches, and clearing the text reloads from page 1.
 * onCalculate, called back by the adapter, totals counts and prices from the shared Bill
 * singleton.
 */
package com.evvonia.activity;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.adapter.LvInventoryforAdapter;
import com.evvonia.bean.Bill;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.product.ProductList;
import com.evvonia.model.Impl.ProductModelImp;

import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class InventoryActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, LvInventoryforAdapter.OnCalculateListener {

    @BindView(R.id.tv_associator_manager_title)
    TextView tvAssociatorManagerTitle;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.iv_new_member)
    ImageView ivNewMember;
    @BindView(R.id.tb_title)
    Toolbar tbTitle;
    @BindView(R.id.et_inventory_search)
    EditText mSearchInventory;
    @BindView(R.id.iv_scan_bar_code)
    ImageView ivScanBarCode;
    @BindView(R.id.rl_billing)
    RelativeLayout rlBilling;
    @BindView(R.id.tv_inventory_classify)
    TextView tvInventoryClassify;
    @BindView(R.id.tv_search_result)
    TextView mSearchResult;
    @BindView(R.id.tv_inventory_warn)
    TextView tvInventoryWarn;
    @BindView(R.id.rl_inventory)
    RelativeLayout rlInventory;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.lv_inventory)
    ListView lvInventory;
    @BindView(R.id.tv_choose)
    TextView tvChoose;
    @BindView(R.id.tv_choose_classify)
    TextView tvChooseClassify;
    @BindView(R.id.tv_choose_ok)
    TextView tvChooseOk;
    @BindView(R.id.cb_check_all)
    CheckBox mCbAll;

    /**
     * Created either in initEvents or in the first page response, whichever finds it null first;
     * both page loads and search results go through its list.
     */
    private LvInventoryforAdapter adapter;
    /**
     * Server page number, starting at 1. It is advanced by the scroll handler and reset to 1
     * when a cleared search reloads the list.
     */
    private int page = 1;
    /**
     * Rows per scroll-loaded page; searches use their own size of 20.
     */
    private int pageSize = 8;
    /**
     * True while a page request started by scrolling is in flight, so that repeated idle events at
     * the bottom do not request the same page twice. Cleared in onNext and onError.
     */
    private boolean flag = false;
    private ProductModelImp model;
    /**
     * The product list from the latest page response; it is appended to the adapter's list, not
     * kept on its own.
     */
    private List<ProductInfo> productInfoList;
    /**
     * The total value from the latest page response; the scroll handler stops loading once page
     * reaches it.
     */
    private int total;
    /**
     * Wrap-content params used for the spinner and for placing the footer row inside its outer
     * layout.
     */
    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT);

    /**
     * Footer row with a spinner and a loading label, built once in setListViewFooterView and
     * attached to the list while a request runs.
     */
    LinearLayout loadingLayout;
    private ProgressBar progressBar;
    /**
     * One past the index of the last visible row, set in onScroll.
     */
    private int lastItem;
    /**
     * Row count as last reported by onScroll, footer included while it is attached.
     */
    private int totalItemCount;
    private int checkNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory);
        ButterKnife.bind(this);
        setupToolbar();

        // Must run before getProductData, which attaches loadingLayout to the list.
        setListViewFooterView();
        getProductData(page);
        initEvents();
    }

    /**
     * 设置各种事件
     */
    private void initEvents() {

        tvChooseOk.setOnClickListener(this);
        lvInventory.setOnScrollListener(this);

        // The adapter may already exist if a page response arrived before this point; in that case
        // it is only refreshed.
        if (adapter == null) {
            adapter = new LvInventoryforAdapter(this);
            lvInventory.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // Keeps the check-all box in step when the adapter's own selection becomes all or not all.
        adapter.setOnSelectedAllChangedListener(new LvInventoryforAdapter.OnSelectedAllChangedListener() {
            @Override
            public void onSelectedAllChanged(boolean isSelectedAll) {
                mCbAll.setChecked(isSelectedAll);
                Log.d("isSelectedAll", isSelectedAll + "");
            }
        });

        // Ticking or unticking the box pushes that state to every row through the adapter.
        mCbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (adapter != null) {
                    adapter.setSelectedAllState(isChecked);
                    Log.d("isSelectedAll2", isChecked + "");
                }
            }
        });

        lvInventory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the row from the adapter by list position; no header views are added, so
                // positions line up with adapter indexes.
                ProductInfo productInfo = (ProductInfo) adapter.getItem(position);
                if (productInfo != null) {
                    CommodityDetailsActivity.startActivityFromCommodity(InventoryActivity.this, productInfo, position, 272);
                }
            }
        });

        mSearchInventory.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled. Empty text shows a toast and returns false, so
                // the key event is not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(mSearchInventory.getText())) {
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) mSearchInventory.getContext()
                                .getSystemService(INPUT_METHOD_SERVICE);
                        // Hides the keyboard before the query so the results are not covered.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        searchCommodity(mSearchInventory.getText().toString());
                        return true;
                    } else {
                        Toast.makeText(InventoryActivity.this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });

        mSearchInventory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box undoes a search: the message is hidden, the shown rows are
                // dropped, and page 1 is loaded again. For example, after searching "abc" and
                // deleting it, the list restarts at page 1 with 8 rows.
                if (TextUtils.isEmpty(s)) {
                    mSearchResult.setVisibility(View.GONE);
                    adapter.getList().clear();
                    page = 1;
                    getProductData(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 列表尾部view
     */
    private void setListViewFooterView() {
        // Inner horizontal row: a spinner followed by the loading text, centred.
        LinearLayout T = new LinearLayout(this);
        T.setOrientation(LinearLayout.HORIZONTAL);// 水平排列
        progressBar = new ProgressBar(this);
        T.addView(progressBar, mLayoutParams);
        TextView tv = new TextView(this);
        tv.setText("加载中...");
        tv.setGravity(Gravity.CENTER_VERTICAL);
        T.addView(tv, FFlayoutParams);
        T.setGravity(Gravity.CENTER);
        // Outer wrapper that centres the inner row within the footer.
        loadingLayout = new LinearLayout(this);// 此处用以调整位置
        loadingLayout.addView(T, mLayoutParams);
        loadingLayout.setGravity(Gravity.CENTER);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_title);
        toolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The confirm button opens the stocking screen; no selection data is passed in the
            // Intent.
            case R.id.tv_choose_ok:
                startActivity(new Intent(this, StockingActivity.class));
                break;
        }
    }

    private void getProductData(int page) {
        // The footer is added on every request and removed once a response or an error arrives.
        // For scroll loads, onError also clears flag and steps the page back.
        lvInventory.addFooterView(loadingLayout);
        lvInventory.setVisibility(View.VISIBLE);

        // Created lazily here. searchCommodity uses model without this check, so it relies on a
        // page load having run first, which onCreate guarantees.
        if (model == null) {
            model = new ProductModelImp();
        }

        // Always asks for pageSize rows with an empty search string, so it lists products rather
        // than matches.
        getCompositeSubscription().add(
                model.listProducts(page, pageSize, 0, "")
                        .subscribe(new Subscriber<ProductList>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                lvInventory.removeFooterView(loadingLayout);
                                if (flag) {
                                    flag = false;
                                    // Undoes the increment made by the scroll handler. For
                                    // example, a failed load of page 3 sets page back to 2, so the
                                    // next bottom scroll asks for page 3 again.
                                    InventoryActivity.this.page--;
                                }
                            }

                            @Override
                            public void onNext(ProductList productList) {
                                // Allows the next bottom scroll to request another page.
                                flag = false;
                                productInfoList = productList.list;
                                total = productList.total;

                                // Removes the footer only if one is attached.
                                if (lvInventory.getFooterViewsCount() != 0) {
                                    lvInventory.removeFooterView(loadingLayout);
                                }

                                if (adapter == null) {
                                    adapter = new LvInventoryforAdapter(InventoryActivity.this);
                                    adapter.setList(productInfoList);
                                    lvInventory.setAdapter(adapter);
                                } else {
                                    // Pages accumulate: page 1 yields 8 rows, and page 2 adds 8
                                    // more to make 16.
                                    List<ProductInfo> list = adapter.getList();
                                    list.addAll(productInfoList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        })
        );
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when no search is shown, the list is idle, the last visible row is the
        // last row, and no load is pending.
        if (!flag && TextUtils.isEmpty(mSearchInventory.getText())
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItem == totalItemCount) {
            flag = true;
            // No more to load once page has reached total. For example, with total 3 and page 3,
            // it removes the footer, clears flag and shows a toast instead of requesting.
            if (page >= total) {
                flag = false;
                lvInventory.removeFooterView(loadingLayout);
                Toast.makeText(this, "已经没有数据了！", Toast.LENGTH_SHORT).show();
            } else {
                // page is advanced before the request; onError steps it back if the request fails.
                page++;
                getProductData(page);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        // For example, if the first visible row is 4 and 5 rows are visible, lastItem is 9, which
        // equals totalItemCount 9 when the last row is on screen.
        lastItem = firstVisibleItem + visibleItemCount;
    }

    /**
     * 商品模糊查询
     */
    private void searchCommodity(String search) {

        // Always fetches the first 20 matches with no further paging. Errors are ignored, so a
        // failed search leaves the current list as it is.
        getCompositeSubscription().add(
                model.listProducts(1, 20, 0, search)
                        .subscribe(new Subscriber<ProductList>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(ProductList productList) {
                                // A total of zero or less means no matches: a message is shown and
                                // the list is hidden. In both branches the footer is detached.
                                if (productList.total <= 0) {
                                    mSearchResult.setText("没有此搜索结果");
                                    mSearchResult.setVisibility(View.VISIBLE);
                                    lvInventory.setVisibility(View.GONE);
                                    lvInventory.removeFooterView(loadingLayout);
                                } else {
                                    mSearchResult.setVisibility(View.GONE);
                                    lvInventory.setVisibility(View.VISIBLE);
                                    lvInventory.removeFooterView(loadingLayout);
                                }
                                // Replaces the adapter's rows with the results even when they are
                                // empty, so later page loads append to the search results.
                                adapter.setList(productList.list);
                                adapter.notifyDataSetChanged();
                            }
                        })
        );
    }

    /**
     * Recomputes the bill from Bill's shared maps keyed by product id. classify sums the counts.
     * price adds unit price times count, but only for ids found in productMap. For example, id A
     * with count 2 at 3.5 and id B with count 1 at 10 give classify 3 and price 17.0.
     */
    @Override
    public void onCalculate() {
        int classify = 0;
        float price = 0.0f;

        Map<String, Integer> countsMap = Bill.sharedInstance().getCountsMap();
        Map<String, ProductInfo> productMap = Bill.sharedInstance().getProductMap();

        for (String id : countsMap.keySet()) {
            Integer integer = countsMap.get(id);
            // Ids with no entry in productMap still add to the count, though not to the price.
            classify += integer;
            ProductInfo productInfo = productMap.get(id);
            if (productInfo != null) {
                float unitprice = productInfo.sv_p_unitprice;
                float someoneProduntAmount = unitprice * integer;
                price += someoneProduntAmount;
            }
        }

        // Both totals are written back into the shared Bill, but only the count is displayed here.
        Bill.sharedInstance().setSumPrice(price);
        Bill.sharedInstance().setSumCounts(classify);
        tvChooseClassify.setText(Bill.sharedInstance().getSumCounts() + "");
    }

}

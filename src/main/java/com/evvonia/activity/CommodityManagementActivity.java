/*
 * Shows a paged list of products from ProductModelImp, with a search box that takes typed text or
 * a scanned barcode, and an edit mode for selecting and deleting products. getProductData loads
 * unfiltered pages and appends each one to the adapter's list. searchCommodity loads filtered
 * pages and either replaces the list or appends to it. Scrolling to the bottom while idle, with no
 * load running (flag), moves page forward until it reaches total. The field index counts selected
 * rows and drives the delete button through setBtnBackground. Request codes 272 and 288 tie the
 * detail screen and the barcode scanner back in through onActivityResult.
 */
package com.evvonia.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.adapter.LvProductListAdapter1;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.product.ProductList;
import com.evvonia.model.Impl.ProductModelImp;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

/**
 *  商品管理：显示商品列表
 */
public class CommodityManagementActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener,LvProductListAdapter1.OnItemClickListener{
    /**
     * ButterKnife fills these fields by view id, so they must not be private.
     */
    @BindView(R.id.tv_commodity_classify)
    TextView mCommodityClassify;
    @BindView(R.id.iv_new_commodity)
    ImageView mIncrementalCommodity;
    @BindView(R.id.et_commodity_list)
    EditText mSearchCommodity;
    @BindView(R.id.tv_search_result)
    TextView mSearchResult;
    @BindView(R.id.iv_filter)
    ImageView mFilter;
    @BindView(R.id.lv_commodity_management)
    ListView mCommodityList;
    @BindView(R.id.tb_title)
    Toolbar toolbar;
    @BindView(R.id.tv_compile)
    TextView tvCompile;
    @BindView(R.id.iv_scan_bar_code)
    ImageView mIvScan; //扫描条形码
    @BindView(R.id.ll_mycollection_bottom_dialog)//存放管理中的删除按钮和选择框
            LinearLayout mLlMycollectionBottomDialog;
    @BindView(R.id.select_all)
    TextView mSelectAll;//全选，取消全选
    @BindView(R.id.tv_sum_amount)
    TextView mSumAmount;//总金额
    @BindView(R.id.tv_select_num)
    TextView mTvSelectNum;//选中的总个数
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.tv_sum_stock)
    TextView mSumStock;//总库量

    /**
     * Sent as the page size on both plain and search requests.
     */
    private int pageSize=20;//商品列表每页显示商品数
    /**
     * Set true in onScrollStateChanged before a load starts, and cleared in onNext or onError of
     * both loaders, so scrolling starts at most one load at a time.
     */
    private boolean flag = false;//加载更多方法是否加载的标识  true为正在加载 false为没有加载

    private MyOnEditorActionListener myOnEditorActionListener;
    /**
     * Overwritten by every plain or search response and compared with page before loading more;
     * for a search, a value of 0 or less means no results.
     */
    private int total;//总页面数
    /**
     * 1-based page number. It is moved forward before each scroll load and moved back when that
     * load fails.
     */
    private int page = 1;
    /**
     * Set only by MyOnEditorActionListener; scroll paging of a search sends it again.
     */
    private String searchText;
    private LvProductListAdapter1 adapter;
    /**
     * Both are written by onScroll; they are equal when the last row, or the footer, is visible.
     */
    private int totalItemCount;
    private int lastItem;

    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT);

    private ProductModelImp model;
    /**
     * Footer row built once in setListViewFooterView, then added to and removed from the list
     * around each paging load.
     */
    LinearLayout loadingLayout;
    private List<ProductInfo> productInfoList;
    private ProgressBar progressBar;
    private LinearLayoutManager mLinearLayoutManager;
    private List<ProductInfo> mList=new ArrayList<>();
    /**
     * Toggled by updataEditMode between the two constants below and passed to the adapter.
     */
    private int mEditMode = MYLIVE_MODE_CHECK; // 编辑模式，默认是查看
    private final static int MYLIVE_MODE_CHECK = 0;//查看状态
    private final static int MYLIVE_MODE_EDIT = 1;//编辑状态
    private boolean isSelectAll = false; // 是否全选
    /**
     * Mirrors mEditMode; row taps change selection only while this is true.
     */
    private boolean editorStatus = false; // 是否处于编辑状态
    /**
     * Must equal the number of rows whose isSelect() is true; the delete button, the counter and
     * the dialog text all read it.
     */
    private int index = 0; // 记录待删除选项个数
    /**
     * Comma-joined product ids, rebuilt on every confirmed delete.
     */
    private String ids="";//需要删除的商品的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_management);
        setToolBar();
        MProgressDialog.showProgress(this);
        // The footer must exist before any paging load, because getProductData and the scroll
        // handler add and remove loadingLayout.
        setListViewFooterView();
        // The first page loads without the footer; the progress dialog shown above is dismissed in
        // onNext or onError.
        getProductData(page, true);
        initEvents();
    }

    /**
     *  处理点击事件
     */
    private void initEvents() {
        mFilter.setVisibility(View.INVISIBLE);//暂时无此功能

        myOnEditorActionListener = new MyOnEditorActionListener();
        mIvScan.setOnClickListener(this);
        tvCompile.setOnClickListener(this);
        mSelectAll.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mIncrementalCommodity.setOnClickListener(this);
        mCommodityClassify.setOnClickListener(this);
        mCommodityList.setOnScrollListener(this);
        // On the first call this creates the adapter; when the first page arrives, onNext then
        // finds it and appends to its list instead of creating another.
        if (adapter == null) {
            adapter = new LvProductListAdapter1(this);
            adapter.setOnItemClickListener(this);
            mCommodityList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        String search = getIntent().getStringExtra("search");
        // When the starting Intent carries "search", the keyboard is raised 800 ms later on the
        // Timer's own thread, once the box can take focus.
        if (!TextUtils.isEmpty(search) && search.equals("search")) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mSearchCommodity != null) {
                        mSearchCommodity.setFocusable(true);//在oncreat中调用时解决EditText不能自动获取焦点的问题
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        //弹出输入法键盘
                        imm.showSoftInput(mSearchCommodity, InputMethodManager.SHOW_FORCED);
                    }
                }
            }, 800);

        }
        String scan = getIntent().getStringExtra("scan");
        // When the starting Intent carries "scan", the box is filled with the barcode and a new
        // search (isScanSearch true) starts 200 ms later, replacing the list.
        if (scan != null && scan.equals("scan")) {
            final String barcode = getIntent().getStringExtra("barcode");
            mSearchCommodity.setText(barcode);

            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    //搜索
                    searchCommodity(barcode, true);
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 200);

        }
        mSumStock.setText("总库存量" + pageSize);

        mCommodityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position at or past getCount() is the loading footer, so the tap is ignored;
                // other rows open the detail screen with their position and request code 272.
                if (position < adapter.getCount()) {
                    ProductInfo selectedProduct = adapter.getItem(position);
                    if (selectedProduct != null) {
                        Log.e("查看选择商品的信息", selectedProduct.toString());
                        CommodityDetailsActivity.startActivityFromCommodity(CommodityManagementActivity.this,
                                selectedProduct,position,272);
                    }
                }
            }
        });
        mSearchCommodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box fires the TextWatcher below, which reloads page 1 of the full
                // list.
                mSearchCommodity.setText("");
            }
        });

        //EditText的软键盘的键盘输入监听,点击搜索键触发搜索事件
        mSearchCommodity.setOnEditorActionListener(myOnEditorActionListener);
        //EditText输入字改变的监听，当搜索框没有内容，则重新加载商品列表
        mSearchCommodity.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box means the search is over: the no-result label is hidden, rows and
                // selection are cleared, and page 1 loads again with the footer (isFirst false).
                if (TextUtils.isEmpty(s)) { //当搜索框没有内容，则重新加载数据

                    mSearchResult.setVisibility(View.GONE);
                    List<ProductInfo> list = adapter.getList();
                    if (list != null) {
                        list.clear();
                    }
                    clearAll();

                    page = 1;
                    getProductData(page, false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     *  点击回退按钮关闭当前页面
     */
    private void setToolBar() {
        toolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭当前Activity
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     *  修改商品后列表显示新的商品信息，或处理扫码返回的条形码
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the detail screen: the edited product replaces the row at its old position,
        // but only if that position still exists in the list.
        if (requestCode == 272) {
            int position = CommodityDetailsActivity.getModifyCommodityPostionFromResult(resultCode, data);
            ProductInfo info = CommodityDetailsActivity.getModifyCommodityFromResult(resultCode, data);
            if (info != null && position >= 0) {
                List<ProductInfo> infos = adapter.getList();
                if (position < infos.size()) {
                    infos.remove(position);
                    infos.add(position, info);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 288) {
            // Result from the scanner: a non-empty barcode fills the box and starts a new search
            // from page 1 that replaces the list; an empty one shows a failure toast.
            String barcode = QrCodeActivity.getBarcodeForResult(resultCode, data);
            if (!TextUtils.isEmpty(barcode)) {
                mSearchCommodity.setText(barcode);
                page = 1;
                searchCommodity(barcode, true);
            } else {
                App.showLongToast(R.string.result_msg_scan_barcode_fail);
            }
        }
    }

    /**
     *  设置底部加载的样式，即： 轮询进度条和加载中的组合布局设置
     */
    private void setListViewFooterView() {
        //设置底部加载使用的布局
        LinearLayout loadLayout = new LinearLayout(this);
        // Footer layout: a progress spinner beside the "加载中..." text, centred in an outer
        // LinearLayout that is kept in loadingLayout.
        loadLayout.setOrientation(LinearLayout.HORIZONTAL);

        //设置进度条
        progressBar = new ProgressBar(this);
        loadLayout.addView(progressBar, mLayoutParams);

        //设置底部加载文字
        TextView loadText = new TextView(this);
        loadText.setText("加载中...");
        loadText.setGravity(Gravity.CENTER_VERTICAL);
        loadLayout.addView(loadText, FFlayoutParams);
        loadLayout.setGravity(Gravity.CENTER);

        loadingLayout = new LinearLayout(this);
        loadingLayout.addView(loadLayout, mLayoutParams);
        loadingLayout.setGravity(Gravity.CENTER);
    }

    /**
     *  获取商品列表并回显
     * @param page 页码
     * @param isFirst 是否为首次加载，首次加载不显示底部加载布局
     */
    private void getProductData(int page, boolean isFirst) {
        if (!isFirst){
            // Paging loads show the footer spinner; it is removed again in onNext or onError.
            mCommodityList.addFooterView(loadingLayout);
            mCommodityList.setVisibility(View.VISIBLE);
        }

        // Created lazily here. searchCommodity uses model without this check, so it relies on
        // getProductData having run first, as onCreate ensures.
        if (model == null) {
            model = new ProductModelImp();
        }
        // The empty search term and the 0 argument ask for the unfiltered list; the subscription
        // is held in getCompositeSubscription(). The parameter page shadows the field.
        getCompositeSubscription().add(model.listProducts(page,pageSize, 0, "").subscribe(new Subscriber<ProductList>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                MProgressDialog.dismissProgress();
                flag = false;
                mCommodityList.removeFooterView(loadingLayout);
                // A failed page is asked for again by the next scroll.
                CommodityManagementActivity.this.page = page - 1;
            }

            @Override
            public void onNext(ProductList productList) {
                MProgressDialog.dismissProgress();
                flag = false;

                // Each response replaces productInfoList and total; the rows themselves are
                // appended to the adapter's list.
                productInfoList = productList.list;
                total = productList.total;

                if (mCommodityList.getFooterViewsCount() != 0) {
                    mCommodityList.removeFooterView(loadingLayout);
                }
                // Example: with 20 rows shown, page 2 with 20 more appends them in the else
                // branch, so the list grows to 40 and keeps each row's selection flag.
                if (adapter == null) {
                    adapter = new LvProductListAdapter1(CommodityManagementActivity.this);
                    adapter.setOnItemClickListener(CommodityManagementActivity.this);
                    adapter.setList(productInfoList);
                    mCommodityList.setAdapter(adapter);
                } else {
                    List<ProductInfo> list = adapter.getList();
                    list.addAll(productInfoList);
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    /**
     *  商品列表搜索,输入搜索内容或扫描条形码时调用
     * @param searchText 搜索内容或条形码
     * @param isScanSearch 是否为新搜索 true：是  false:不是
     */
    private void searchCommodity(final String searchText, final boolean isScanSearch) {
        Log.e("页码", "isScanSearch" + searchText + "---" + isScanSearch);
        // Uses the field page. isScanSearch true means a new search that replaces the list; false
        // means the next page of the same search, appended below.
        getCompositeSubscription().add(model.listProducts(page,pageSize, 0, searchText.trim()).subscribe(new Subscriber<ProductList>() {
            @Override
            public void onCompleted() {
                // Every callback puts one space in the box and calls setCanSearch(true), which
                // releases the lock taken by the search key. A non-empty box keeps the TextWatcher
                // from reloading the full list and makes onScrollStateChanged page through
                // searchCommodity.
                mSearchCommodity.setFocusable(true);
                mSearchCommodity.setFocusableInTouchMode(true);
                mSearchCommodity.requestFocus();
                mSearchCommodity.setText(" ");
                myOnEditorActionListener.setCanSearch(true);
            }

            @Override
            public void onError(Throwable e) {
                mSearchCommodity.setFocusable(true);
                mSearchCommodity.setFocusableInTouchMode(true);
                mSearchCommodity.requestFocus();
                mSearchCommodity.setText(" ");
                myOnEditorActionListener.setCanSearch(true);
                flag = false;
                // Only an append load moves page back; a new search stays on its page.
                if (!isScanSearch) {
                    page--;
                }
            }

            @Override
            public void onNext(ProductList productList) {
                flag = false;
                total = productList.total;
                mSearchCommodity.setFocusable(true);
                mSearchCommodity.setFocusableInTouchMode(true);
                mSearchCommodity.requestFocus();
                mSearchCommodity.setText(" ");
                myOnEditorActionListener.setCanSearch(true);
                if (mCommodityList.getFooterViewsCount() != 0) {
                    mCommodityList.removeFooterView(loadingLayout);
                }
                // A total of 0 or less hides the list and shows "没有此搜索结果" instead.
                if (productList.total <= 0) {
                    mSearchResult.setText("没有此搜索结果");
                    mSearchResult.setVisibility(View.VISIBLE);
                    mCommodityList.setVisibility(View.GONE);
                    mCommodityList.removeFooterView(loadingLayout);
                } else {
                    mSearchResult.setVisibility(View.GONE);
                    mCommodityList.setVisibility(View.VISIBLE);
                    mCommodityList.removeFooterView(loadingLayout);
                }
                if (isScanSearch) {
                    // A new search resets the selection count and swaps in the returned rows.
                    clearAll();
                    adapter.setList(productList.list);
                    adapter.notifyDataSetChanged();
                } else {
                    List<ProductInfo> list = adapter.getList();
                    list.addAll(productList.list);
                    Log.e("内容的长度",list.size()+"");
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    //编辑功能模块
    @Override
    public void onItemClickListener(int pos, ProductInfo productInfo) {
        // Taps change selection only in edit mode. Example: with 3 rows and 2 selected, selecting
        // the third makes index 3, equal to the size, so the button switches to "取消全选";
        // unselecting any row switches it back to "全选".
        if (editorStatus) {
            // 获取商品当前选择状态
            boolean isSelect = productInfo.isSelect();

            if (isSelect == false) {
                index ++;
                
                // 商品列表中第i项未选中
                productInfo.setSelect(true);
                
                if (index == adapter.getList().size()) { // 当全部选择的时候，要改变全选按钮的样式
                    isSelectAll = true;
                    mSelectAll.setText("取消全选");
                }

            } else {
                // 商品列表中第i项为已选中
                productInfo.setSelect(false);
                index --;

                isSelectAll = false;
                mSelectAll.setText("全选");
            }
            setBtnBackground(index);
            mTvSelectNum.setText(String.valueOf(index));

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.iv_scan_bar_code: //二维码扫描
               // The scanner's answer returns to onActivityResult under request code 288.
               QrCodeActivity.startActivityForBarcode(CommodityManagementActivity.this, 288);
               break;
           case R.id.iv_new_commodity: //点击之后，跳转到新增商品页面,并结束此页面。
               // This screen finishes once the new-product screen is started.
               startActivity(new Intent(this,NewCommodityActivity.class));
               finish();
               break;
           case R.id.tv_compile: //编辑管理
               updataEditMode();
               break;
           case R.id.tv_commodity_classify: //分类管理
               startActivity(new Intent(this,CommodityClassifyActivity.class));
               break;
           case R.id.btn_delete: //商品删除
               deleteProducts();
               break;
            case R.id.select_all: //全选按钮
                selectAll();
                break;
       }
    }

    /**
     * 商品删除
     */
    private void deleteProducts() {
        // With nothing selected, the button is only disabled and no dialog opens.
        if(index==0){
            mBtnDelete.setEnabled(false);
        }else{
            final AlertDialog builder = new AlertDialog.Builder(this).create();
            // The dialog is shown before its window content is replaced with pop_user, so the
            // buttons are looked up only after that; if any is missing, the method returns.
            builder.show();
            if (builder.getWindow() == null) return;
            builder.getWindow().setContentView(R.layout.pop_user);
            TextView msg = (TextView) builder.findViewById(R.id.tv_msg);
            Button cancle = (Button) builder.findViewById(R.id.btn_cancle);
            Button sure = (Button) builder.findViewById(R.id.btn_sure);
            if (msg==null || cancle==null || sure==null){
                return;
            }
            if(index == 1) {
                msg.setText("删除后不可恢复，是否删除该商品？");
            }else {
                msg.setText("删除后不可恢复，是否删除这" + index + "个商品？");
            }
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ids = "";
                    // A copy of the rows and of the count is kept so a failed delete can restore
                    // both.
                    final List<ProductInfo> shown = new ArrayList<>(adapter.getList());
                    final int selected = index;
                    int size = adapter.getList().size();
                    // Walking from the end means a removal never shifts a row not yet visited, and
                    // prepending keeps ids in list order. Example: ids 5 and 9 selected at rows 0
                    // and 2 give "9," and then "5,9,".
                    for (int i = size; i > 0; i--) {
                        ProductInfo productInfo = adapter.getList().get(i-1);

                        // 判断第i项是否被选中
                        if (productInfo.isSelect()) {

                            // 获取商品的id 以 "," 连接
                            ids = productInfo.product_id+","+ids;

                            adapter.getList().remove(productInfo);
                            index --;
                        }
                    }


                    // Drops the trailing comma, so "5,9," becomes "5,9".
                    String subIds = ids.substring(0, ids.length() - 1);

                    // Rows are removed locally before the server answers; a failed delete puts them
                    // back, still selected.
                    getCompositeSubscription().add(model.deleteProduct(subIds).
                            subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error is handled like a false answer, which restores the rows.
                            onNext(false);
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // On success the counter and button are reset, and the bottom bar is
                            // hidden once no rows are left.
                            if(aBoolean==true){
                                App.showShortToast("删除成功");
                                index=0;
                                mTvSelectNum.setText(String.valueOf(0));
                                setBtnBackground(index);
                                if(adapter.getList().size()==0){
                                    mLlMycollectionBottomDialog.setVisibility(View.GONE);
                                }

                                adapter.notifyDataSetChanged();
                            }else{
                                App.showShortToast("删除失败");
                                // On failure the snapshot is put back; those rows still have their
                                // selection flags, and index takes the saved count again.
                                adapter.getList().clear();
                                adapter.getList().addAll(shown);
                                index = selected;
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }));
                    // The dialog closes right away, without waiting for the server's answer.
                    builder.dismiss();
                }
            });
        }
    }

    /**
     * 全选或取消全选
     */
    private void selectAll() {
        // Sets every row's flag the same way and makes index either the list size or 0, so it
        // matches the flags.
        if (adapter != null) {

            if (isSelectAll == false) {
                isSelectAll = true;
                int size = adapter.getList().size();
                for (int i = 0; i < size; ++i) {
                    ProductInfo productInfo = adapter.getList().get(i);
                    // 将全部商品条目设置为选中
                    productInfo.setSelect(true);
                }

                index = adapter.getList().size();
                mBtnDelete.setEnabled(true);

                mSelectAll.setText("取消全选");
                isSelectAll = true;

            } else {
                isSelectAll = false;
                int size = adapter.getList().size();
                for (int i = 0; i < size; ++i) {
                    ProductInfo productInfo = adapter.getList().get(i);
                    // 将全部商品条目设置为未选中
                    productInfo.setSelect(false);
                }

                index=0;
                mBtnDelete.setEnabled(false);
                mSelectAll.setText("全选");
                isSelectAll = false;
            }

            adapter.notifyDataSetChanged();
            setBtnBackground(index);
            mTvSelectNum.setText(String.valueOf(index));
        }
    }


    /**
     * 编辑和完成的管理
     */
    private void updataEditMode() {

        // Each tap flips between view and edit mode.
        mEditMode = (mEditMode == MYLIVE_MODE_CHECK) ? MYLIVE_MODE_EDIT
                : MYLIVE_MODE_CHECK;

        if (mEditMode == MYLIVE_MODE_EDIT) { // 当是编辑模式的时候
            tvCompile.setText("取消");
            mLlMycollectionBottomDialog.setVisibility(View.VISIBLE);
            // 显示删除栏
            editorStatus = true;
        } else {
            tvCompile.setText("编辑");
            mLlMycollectionBottomDialog.setVisibility(View.GONE);
            // 隐藏删除栏
            editorStatus = false;
            // Leaving edit mode resets the buttons and counter, and unselects the rows.
            for (ProductInfo productInfo : adapter.getList()) {
                productInfo.setSelect(false);
            }
            clearAll();
        }
        adapter.setEditMode(mEditMode); // 并把当前状态给了Adapter
    }

    /**
     * 初始化数据
     */
    private void clearAll() {
        // Resets only the counter, labels and button. Callers clear the rows' flags or replace the
        // list themselves.
        index = 0;
        mTvSelectNum.setText(String.valueOf(0)); // 选择的状态为0个
        isSelectAll = false; // 不是全选状态
        mSelectAll.setText("全选"); // 更改全选的字值
        setBtnBackground(0); // 设置删除button 的背景
    }

    /**
     * 根据选择的个数来判断删除按钮背景和是否可用
     *
     * @param count : 选择的个数
     */
    private void setBtnBackground(int count) {
        // Any nonzero count enables the button with the active background and white text; 0
        // disables it and greys the text.
        if (count != 0) {
            mBtnDelete.setBackgroundResource(R.drawable.button_shape);
            mBtnDelete.setEnabled(true);
            mBtnDelete.setTextColor(Color.WHITE);
        } else {
            mBtnDelete.setBackgroundResource(R.drawable.button_noclickable_shape);
            mBtnDelete.setEnabled(false);
            mBtnDelete.setTextColor(ContextCompat.getColor(CommodityManagementActivity.this, R.color.color_b7b8bd));

        }
    }

    /**
     * 滑动到底部时加载下一页
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Loads more only when scrolling has stopped, the last row is visible and no load is
        // running. Example: page 3 with total 3 shows "已经没有数据了！" and sends nothing; page 1 with
        // total 5 loads page 2.
        if (flag == false && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                lastItem == totalItemCount) {
            flag = true;
            Log.e("页码 = " + page, "总页数 = " + total);
            if (page >= total) {
                flag = false;
                mCommodityList.removeFooterView(loadingLayout);
                Toast.makeText(this, "已经没有数据了！", Toast.LENGTH_SHORT).show();
            } else {
                page++;
                // A non-empty box means the next page comes from the last search, otherwise from
                // the plain list.
                if (!TextUtils.isEmpty(mSearchCommodity.getText())) {

                    searchCommodity(searchText, false);
                } else {
                    getProductData(page, false);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only stores the values the idle check above compares.
        this.totalItemCount = totalItemCount;
        this.lastItem = firstVisibleItem + visibleItemCount;
    }


    /******************************************************************************************
     * 搜索功能必备方法
     ******************************************************************************************/
    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {

        /**
         * False from a search key press until a searchCommodity callback sets it back, so repeated
         * presses in between are dropped.
         */
        private boolean isCanSearch = true;

        public MyOnEditorActionListener() {
        }

        public boolean isCanSearch() {
            return isCanSearch;
        }

        public void setCanSearch(boolean canSearch) {
            isCanSearch = canSearch;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;
            // Reacts to the keyboard's search action or to an Enter key event; any other action
            // returns false and leaves it to the system.
            if (isCanSearch && (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                //设置显示新数据的参数page=1
                page = 1;
                //设置此处不可搜索，避免短时间重复搜索
                isCanSearch = false;
                if (!TextUtils.isEmpty(mSearchCommodity.getText())) {//判断输入的值是否为空
                    //设置键盘 隐藏
                    InputMethodManager imm = (InputMethodManager) mSearchCommodity.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard through the window token of the currently focused view.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //清空adapter中的列表数据
                    if (adapter != null && adapter.getList() != null) {
                        adapter.getList().clear();
                    }
                    // Stored so that scroll paging can send the same term again.
                    searchText = mSearchCommodity.getText().toString();
                    if (!TextUtils.isEmpty(searchText)) {
                        searchCommodity(searchText, true);
                    }
                    result = true;
                } else {
                    // An empty box releases the lock at once and asks for input.
                    isCanSearch = true;
                    Toast.makeText(CommodityManagementActivity.this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
                }
            }
            return result;
        }
    }

}

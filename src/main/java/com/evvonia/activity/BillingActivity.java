/*
 * Runs the cashier screen, where products are picked into a shared cart. Categories fill the left
 * list and the selected category's products fill the right list, one page at a time. Products get
 * in by a tap, a barcode scan or a typed search, and go into the maps of the Bill singleton,
 * either at once or after a spec dialog picks a SKU. onCalculate turns those maps into totals,
 * using the member price or the member discount. The member comes from SelectMemberActivity or an
 * NFC card read. The footer buttons then hand the bill to settlement or submit it as a pending
 * order.
 */
package com.evvonia.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.evvonia.Credential;
import com.evvonia.R;
import com.evvonia.adapter.BillingActivityFirstCategoryAdapter;
import com.evvonia.adapter.BillingActivitySecondCategoryAdapter;
import com.evvonia.adapter.ShopCarAdapter;
import com.evvonia.api.HTTPResult;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.ShopCarItem;
import com.evvonia.bean.business.UserModuleConfigBean;
import com.evvonia.bean.product.FirstCategory;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.product.ProductList;
import com.evvonia.bean.product.SpecInfo;
import com.evvonia.bean.user.MeterInfo;
import com.evvonia.bean.user.User;
import com.evvonia.cookprinter.PrinterTextHelps;
import com.evvonia.model.AssociatorModel;
import com.evvonia.model.BillModel;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.model.Impl.BillModelImp;
import com.evvonia.model.Impl.ProductModelImp;
import com.evvonia.model.ProductModel;
import com.evvonia.utils.CalculateUtil;
import com.evvonia.utils.FileUtil;
import com.evvonia.utils.NoDoubleClickUtils;
import com.evvonia.utils.PrefUtils;
import com.evvonia.view.CommonDialog;
import com.evvonia.view.ShoppingCartAnimationView;
import com.squareup.picasso.Picasso;
import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;
import com.wuhenzhizao.sku.view.OnSkuListener;
import com.wuhenzhizao.sku.view.SkuSelectScrollView;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

import rx.Subscriber;

//收银台
public class BillingActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        BillingActivitySecondCategoryAdapter.OnCalculateListener,
        View.OnClickListener, AbsListView.OnScrollListener, ShopCarAdapter.UpdateShopCars {

    /**
     * Used as the request code when opening SelectMemberActivity. onActivityResult compares it
     * with resultCode, not requestCode, so the member screen must return result code 1 for its
     * data to be applied.
     */
    private static final int RESULT_CODE = 1;
    @BindView(R.id.lv_classification)
    ListView mLeftListView;
    @BindView(R.id.lv_classification_item)
    ListView mRigthListView;
    @BindView(R.id.iv_scan_bar_code)
    ImageView mIvScan;
    @BindView(R.id.tv_counts)
    TextView mSumCounts;
    @BindView(R.id.tv_sum_amount)
    TextView mSumAmount;
    @BindView(R.id.tv_settlement)
    TextView mSettlement;
    @BindView(R.id.rl_billing)
    RelativeLayout mSearch;
    @BindView(R.id.et_billing)
    EditText mSearchCommodity;
    @BindView(R.id.tv_pending)
    TextView mPending;
    @BindView(R.id.tb_title)
    Toolbar mToolbar;
    @BindView(R.id.tv_member_name)
    TextView mMemberName;
    @BindView(R.id.rl_show_shop_car)
    RelativeLayout rlShowShopCar;
    @BindView(R.id.tv_search_result)
    TextView mSearchResult;
    /**
     * When the launching intent sets this extra to true, onCreate shows the member already held by
     * Bill and reads the member's discount, phone and balance extras.
     */
    public static final String EXTRA_DISPLAY_MEMEBR = "extraDisplayMember";

    private AssociatorModel mApiModel;
    /**
     * Read from the launching intent on every onResume and passed on unchanged to settlement and
     * to the pending-order submit.
     */
    private boolean continueToAddFood;
    private String order_id;
    /**
     * Six-byte key A used to authenticate sector 1 of a MifareClassic card. getNFCInfo fills it,
     * and it stays null when no password is stored or the stored one cannot be parsed.
     */
    private byte[] btICPsw;
    //选规格的dialog
    private CommonDialog selectSpecDialog;
    //购物车dialog
    private CommonDialog shopCarDialog;
    // 商品列表底部的加载中视图
    LinearLayout loadingLayout;

    private LinearLayout shopCar;
    private TextView tvShopCarCancel
            , tvShopCarSpeicesCount
            , tvShopCarTotalCount
            , tvShopCarClear
            , btnSkuQuantityMinus
            , btnSkuQuantityPlus;
    private Button btnSubmit;
    private EditText etSkuQuantityInput;
    private ListView lvShopCarList;
    private SkuSelectScrollView skuSelectScrollView;
    private ImageView
            ivSpecImage;

    private ImageButton ibSkuClose;
    private TextView tvSpecUnitPrice, tvSpecMemPrice
            , tvSpectStore, tvSpecSelectColor, tvSpecSelectSize;
    private List<SkuAttribute> skuAttributes;
    private List<Sku> skus;
    private Sku sku;
    private String selecSpec;
    List<FirstCategory> mCategories;
    private int productcategoryId;
    BillingActivityFirstCategoryAdapter mLeftAdapter;
    private BillingActivitySecondCategoryAdapter mRightAdapter;
    private ProductModel model;
    /**
     * Keyed by the category id as a string. getRightListData shows an entry from here without any
     * network call when one exists for the category.
     */
    private Map<String, List<ProductInfo>> productMap = new ArrayMap<>();//保存已经加载的商品
    /**
     * Current page of the right list. It is reset to 1 on a category change or a cleared search,
     * and raised by onScrollStateChanged.
     */
    private int page = 1;
    private int pageSize = 12;
    /**
     * True while a next-page request started by scrolling is in flight, so further idle-at-bottom
     * events do not start more requests. Every page result and the no-more-data branch reset it to
     * false.
     */
    private boolean flag = false;
    private ProgressBar progressBar;
    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams FFlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * First backing list handed to the right adapter. It is cleared when a category is clicked.
     */
    private List<ProductInfo> ringhtList = new ArrayList<>();
    /**
     * lastItem and totalItemCount are copied from the latest onScroll call, and total from the
     * latest page response. onScrollStateChanged uses all three to decide whether another page
     * exists.
     */
    private int lastItem;
    private int totalItemCount;
    private int total;
    /**
     * Quantity shown in the spec dialog. It is reset to 1 each time the dialog opens and changed
     * by the plus and minus buttons.
     */
    private int count = 1;
    /**
     * Index into mCategories of the category whose products are shown. Used again when a search is
     * cleared or the next page loads.
     */
    private int position1;
    private MyOnEditorActionListener myOnEditorActionListener;
    private String memberId;
    private String commondiscount;
    private String memberName;
    private String memberPhone;
    private String mrAmount;
    /**
     * String form of the last discounted sum from onCalculate. Sent to settlement as total_money.
     */
    public String sumTotalMoney;
    private SharedPreferences sp;
    private String ipAddress;
    private ProductInfo productInfo;   //单个商品的详情
    /**
     * From the launching intent. When it equals "finish", onDestroy keeps Bill alive and a
     * successful pending submit closes the screen. addPrint only needs it to contain "finish"
     * before printing added dishes.
     */
    private String finishFlag;
    private String withoutListId;
    /**
     * Stays false until initConfig's response arrives. While false, a product without specs and
     * with storage of zero or less is refused with a toast.
     */
    private boolean isZeroInventorySales; //是否允许零库存下单
    private String modeldevice;
    private List<MeterInfo> meterInfos;
    private boolean nfc_switch;
    /**
     * SKU last reported complete by the spec view. The submit button reads its id and prices.
     */
    private Sku tempSku;//保留当前选中的规格
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    private String headimg;
    /**
     * Runs on the main thread. onCalculate's background thread sends what == 1 when the displayed
     * count is above zero, and this changes the pending button's label, so the label depends on
     * whether the cart holds items.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                mPending.setText("挂单");
            }
        }
    };
    /**
     * The next three fields are filled from the launching intent only in the member-display case
     * of onCreate. Settlement uses them directly when all three are non-null.
     */
    private String sv_ml_commondiscount;
    private String sv_mr_mobile;
    private String sv_mw_availableamount;

    /**
     * Builds the screen and wires listeners, then starts the category load and the config query.
     * NFC is set up only when the stored switch is on. Totals are drawn right away from Bill,
     * which is a shared singleton and may already hold items.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        setupToolbar();
        sp = getApplication().getSharedPreferences(Credential.sharedInstance().getPrefsName(), Activity.MODE_PRIVATE);
        ipAddress = sp.getString("ip_address", "");
        finishFlag = getIntent().getStringExtra("finishFlag");
        model = new ProductModelImp();
        mCategories = new ArrayList<>();
        mLeftAdapter = new BillingActivityFirstCategoryAdapter(mCategories);
        mLeftListView.setAdapter(mLeftAdapter);
        mLeftListView.setOnItemClickListener(this);
        mSearchCommodity.setFocusable(true);
        mSearchCommodity.setFocusableInTouchMode(true);
        mSearchCommodity.requestFocus();
        mRigthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, final long l) {
                Log.e("点击的商品信息", mRightAdapter.getItem(i).toString());
                addShopToShopCar((ProductInfo) mRightAdapter.getItem(i), view);
            }
        });

        getLeftListData();
        // On a fresh create the field is still null, so the first branch runs and the adapter
        // starts on the empty ringhtList. Later category pages are appended to that list.
        if (mRightAdapter == null) {
            mRightAdapter = new BillingActivitySecondCategoryAdapter("BillingActivity", this);
            mRightAdapter.clearList();
            mRightAdapter.setList(ringhtList);
            mRigthListView.setAdapter(mRightAdapter);
        } else {
            mRightAdapter.notifyDataSetChanged();
        }
        //初始化刷新
        onCalculate();
        mSettlement.setOnClickListener(this);
        rlShowShopCar.setOnClickListener(this);
        mPending.setOnClickListener(this);
        mMemberName.setBackgroundResource(R.mipmap.ic_mr);
        mMemberName.setOnClickListener(this);
        mRigthListView.setOnScrollListener(this);
        mIvScan.setOnClickListener(this);
        if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_DISPLAY_MEMEBR, false)) {
            // An empty member name keeps the default icon and empty text. Otherwise only the first
            // character is shown, on a round white background.
            if (Bill.sharedInstance().getMemberName().length() < 1) {
                mMemberName.setBackgroundResource(R.mipmap.ic_mr);
                mMemberName.setText(Bill.sharedInstance().getMemberName());
            } else {
                mMemberName.setBackgroundResource(R.drawable.shape_round_white_bg);
                mMemberName.setText(Bill.sharedInstance().getMemberName().substring(0, 1));
                memberId = getIntent().getStringExtra("member_id");
                sv_ml_commondiscount = getIntent().getStringExtra("sv_ml_commondiscount");
                sv_mr_mobile = getIntent().getStringExtra("sv_mr_mobile");
                sv_mw_availableamount = getIntent().getStringExtra("sv_mw_availableamount");
            }
        }
        setListViewFooterView();
        initEvents();
        // getNFCInfo must run before any card is read, because readNFCInfo refuses to continue
        // while btICPsw is null.
        nfc_switch = PrefUtils.getInstance(this).getBoolean("nfc_switch");
        if (nfc_switch) {
            getNFCInfo();
            initNFC();
        }

        //查询配置
        initConfig();
    }

    /**
     * Products with new-style specs open the SKU dialog, and the cart entry is added from its
     * submit button. Any other product is cloned and added as one unit with no spec text, after
     * the stock check when zero-stock sales are off. The view is non-null only for list taps, so
     * the fly-to-cart animation is skipped for search results.
     */
    private void addShopToShopCar(ProductInfo tempProductInfo, View view) {
        Log.e("增加的商品信息", tempProductInfo.toString());
        if (tempProductInfo.sv_is_newspec) {//新规格
            selectSpecDialog = new CommonDialog(this, R.style.CommonBottomDialogStyle, R.layout.dialog_product_sku);
            selectSpecDialog.show();
            // Each dialog starts from quantity 1, whatever the previous dialog left behind.
            count = 1;
            skuSelectScrollView = (SkuSelectScrollView) selectSpecDialog.findViewById(R.id.scroll_sku_list);
            skuSelectScrollView.setListener(new MySkuOnclick());
            btnSubmit = (Button) selectSpecDialog.findViewById(R.id.btn_submit);
            // Kept disabled until MySkuOnclick reports a complete SKU, so tempSku is set before
            // submit can run.
            btnSubmit.setEnabled(false);
            ivSpecImage = (ImageView) selectSpecDialog.findViewById(R.id.iv_spec_image);
            tvSpecUnitPrice = (TextView) selectSpecDialog.findViewById(R.id.tv_spec_unit_price);
            tvSpecMemPrice = (TextView) selectSpecDialog.findViewById(R.id.tv_spec_mem_price);
            tvSpectStore = (TextView) selectSpecDialog.findViewById(R.id.tv_spec_store);
            tvSpecSelectColor = (TextView) selectSpecDialog.findViewById(R.id.tv_spec_select_color);
            tvSpecSelectSize = (TextView) selectSpecDialog.findViewById(R.id.tv_spec_select_size);
            btnSkuQuantityMinus = (TextView) selectSpecDialog.findViewById(R.id.btn_sku_quantity_minus);
            btnSkuQuantityPlus = (TextView) selectSpecDialog.findViewById(R.id.btn_sku_quantity_plus);
            ibSkuClose = (ImageButton) selectSpecDialog.findViewById(R.id.ib_sku_close);
            etSkuQuantityInput = (EditText) selectSpecDialog.findViewById(R.id.et_sku_quantity_input);
            ibSkuClose.setOnClickListener(this);
            btnSkuQuantityPlus.setOnClickListener(this);
            btnSkuQuantityMinus.setOnClickListener(this);
            btnSubmit.setOnClickListener(this);
            getSpecs(tempProductInfo.product_id);
            // The clone lets onSkuSelected overwrite price and id with the SKU's values without
            // touching the item shown in the right list.
            productInfo = tempProductInfo.clone();
        } else {
            productInfo = tempProductInfo.clone();
            if (!isZeroInventorySales) {
                if (tempProductInfo.sv_p_storage > 0) {
                    addToShopCar(1, "", productInfo.sv_p_unitprice, productInfo.sv_p_memberprice, productInfo.product_id);
                    if (view != null) addAction(view);
                } else {
                    App.showShortToast("商品库存不足");
                }
            } else {
                addToShopCar(1, "", productInfo.sv_p_unitprice, productInfo.sv_p_memberprice, productInfo.product_id);
                if (view != null) addAction(view);
            }
        }
    }

    /**
     * Reads one module setting and keeps only its enabled flag in isZeroInventorySales.
     */
    private void initConfig() {
        if (model == null) {
            model = new ProductModelImp();
        }
        getCompositeSubscription().add(model.getZeroInventorySales("ZeroInventorySales").subscribe(new Subscriber<UserModuleConfigBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(UserModuleConfigBean configBean) {
                isZeroInventorySales = configBean.sv_detail_is_enable;
            }
        }));
    }

    /**
     * Fetches the spec details of one product and hands them to handerSpecs, which fills the open
     * dialog's SKU view.
     */
    private void getSpecs(String productID) {
        if (model == null) {
            model = new ProductModelImp();
        }
        getCompositeSubscription().add(model.listSpecs(productID).subscribe(new Subscriber<SpecInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SpecInfo specListBeanList) {
                handerSpecs(specListBeanList);
            }
        }));
    }

    /**
     * Builds one Sku per detail entry from the first two specs of sv_cur_spec, each taking its
     * first attribute. Every entry must have at least two specs with at least one attribute each,
     * or the index calls throw. The (int) and (long) casts drop fractions, so a storage of 3.7
     * becomes 3 and a unit price of 12.5 becomes 12. A member price of 0 falls back to the unit
     * price. All SKUs are marked not in stock, and the zero-inventory flag is passed on to the
     * view.
     */
    private void handerSpecs(SpecInfo specList) {
        skus = new ArrayList<>();
        selecSpec = "";
        for (int i = 0; i < specList.getProductCustomdDetailList().size(); i++) {
            Log.e("规格信息", specList.getProductCustomdDetailList().get(i).getSv_cur_spec().get(0).getAttrilist().get(0).getAttri_name());
            Log.e("规格信息", specList.getProductCustomdDetailList().get(i).getSv_cur_spec().get(1).getAttrilist().get(0).getAttri_name());
            sku = new Sku();
            skuAttributes = new ArrayList<>();
            skuAttributes.add(new SkuAttribute(specList.getProductCustomdDetailList().get(i).getSv_cur_spec().get(0).getSpec_name(), specList.getProductCustomdDetailList().get(i).getSv_cur_spec().get(0).getAttrilist().get(0).getAttri_name()));
            skuAttributes.add(new SkuAttribute(specList.getProductCustomdDetailList().get(i).getSv_cur_spec().get(1).getSpec_name(), specList.getProductCustomdDetailList().get(i).getSv_cur_spec().get(1).getAttrilist().get(0).getAttri_name()));
            sku.setAttributes(skuAttributes);
            sku.setId(specList.getProductCustomdDetailList().get(i).getProduct_id() + "");
            sku.setStockQuantity((int) (specList.getProductCustomdDetailList().get(i).getSv_p_storage() / 1));
            sku.setInStock(false);
            sku.setMainImage(specList.getProductCustomdDetailList().get(i).getSv_p_images2());
            sku.setUnitPrice((long) (specList.getProductCustomdDetailList().get(i).getSv_p_unitprice()));
            sku.setMemPrice((long) ((specList.getProductCustomdDetailList().get(i).getSv_p_memberprice() == 0) ? (specList.getProductCustomdDetailList().get(i).getSv_p_unitprice()) : (specList.getProductCustomdDetailList().get(i).getSv_p_memberprice())));
            skus.add(sku);
        }
        Log.e("进入handerSpecs", "进入handerSpecs");
        for (Sku sku : skus) {
            Log.e("查看SKU", sku.toString());
        }
        skuSelectScrollView.setSkuList(skus, isZeroInventorySales);
    }

    /**
     * Paths starting with "/U" are turned into a URL by FileUtil.getImage2Url, and values starting
     * with "http" are loaded as they are. Anything else, including null or empty, leaves the view
     * unchanged. The product icon is shown both while loading and on error.
     */
    private void setImage(ImageView imageView, String src) {
        if (src == null || src.equals("")) {
            return;
        }
        if (src.startsWith("/U")) {
            Picasso.with(this)
                    .load(FileUtil.getImage2Url(src))
                    .placeholder(R.mipmap.ic_shangpin)
                    .error(R.mipmap.ic_shangpin)
                    .into(imageView);
        } else if (src.startsWith("http")) {
            Picasso.with(this)
                    .load(src)
                    .placeholder(R.mipmap.ic_shangpin)
                    .error(R.mipmap.ic_shangpin)
                    .into(imageView);
        }
    }

    private void getNFCInfo() {
        //初始化读取NFC卡的key值
        String membercard_psw = PrefUtils.getInstance(this).getString("membercard_psw");   //获取到的6位的key
        // With no stored password the method returns early, and btICPsw keeps its current value,
        // which is null on the first call.
        if (!TextUtils.isEmpty(membercard_psw)) {
            btICPsw = new byte[6];
            // Only six hex characters are used, which is three key bytes. For example, "a1b2c3d4"
            // is cut to "a1b2c3" before parsing.
            if (membercard_psw.length() > 6) {
                membercard_psw = membercard_psw.substring(0, 6);
            }
            //密码转换
            try {
            for (int k = 0; k < 6; k++) {
                if (k >= 0 && k < 3) {    //目前只有前面三个数组有值
                    // Each pair of hex digits becomes one key byte, and only the first three pairs
                    // are parsed. Example: "a1b2c3" gives bytes 0xA1, 0xB2, 0xC3, then 0, 0, 0. A
                    // stored value shorter than 6 characters throws here, and so does one with
                    // non-hex characters; both are caught below and leave no key.
                    int i = Integer.parseInt(membercard_psw.substring(k * 2, k * 2 + 2), 16);
                    btICPsw[k] = (byte) i;
                } else {
                    btICPsw[k] = 0;
                }
            }
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                btICPsw = null;
            }
        }
    }

    /**
     * Gets the device's NFC adapter. Only when it exists and is enabled does this create the
     * PendingIntent that routes discovered tags back to this activity. Otherwise a toast is shown
     * and mPendingIntent stays null, so onResume never enables foreground dispatch.
     */
    private void initNFC() {
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) {
            App.showShortToast("设备不支持NFC！");
        } else {
            if (!mNfcAdapter.isEnabled()) {
                App.showShortToast("请在系统设置中先启用NFC功能！");
            } else {
                mPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()), 0);
            }
        }
    }

    /**
     * Tags found while foreground dispatch is active arrive here. The intent must carry a tag
     * whose tech list has an entry containing "MifareClassic", and the boolean is set only by such
     * an entry. The switch is checked again so a disabled setting gives a toast instead of a read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (nfc_switch) {
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag == null) {
                App.showShortToast("无法识别的标签！");
                return;
            }
            String[] techList = tag.getTechList();
            boolean haveMifareUltralight = false;
            for (String tech : techList) {
                if (tech.indexOf("MifareClassic") >= 0) {
                    haveMifareUltralight = true;
                    break;
                }
            }
            if (!haveMifareUltralight) {
                App.showShortToast("不支持MifareClassic");
                return;
            }
            readNFCInfo(tag);
        } else {
            App.showShortToast("NFC会员卡已禁用，请在后台启用！");
        }
    }

    /**
     * Reads the pending-order extras on every resume. onNewIntent never calls setIntent, so
     * getIntent still returns the intent that started the activity, not an NFC intent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        continueToAddFood = getIntent().getBooleanExtra("continueToAddFood", false);
        withoutListId = (getIntent().getStringExtra("withoutListId"));
        Log.e("withoutListId4", withoutListId == null ? "444" : withoutListId);
        order_id = getIntent().getStringExtra("order_id");
        Log.e("查看挂单状态1", continueToAddFood + "..." + order_id);
        if (mNfcAdapter != null && mPendingIntent != null) {
            // 恢复使用当前界面的pending获取标签信息
            // 为防止其他应用获取这些标签信息，该pending将会显式走回当前应用
            // 且将不会显示系统确认对话框
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    /**
     * Connects to the card and authenticates sector 1 with btICPsw, then reads block 4. The block
     * is turned into a string where the first two characters are a decimal length and the next
     * characters are the member search keyword. IO errors, a non-numeric length and a length past
     * the string's end all end in the same retry toast. The finally block closes the tag if it is
     * still connected.
     */
    private void readNFCInfo(Tag tag) {

        MifareClassic mfc = MifareClassic.get(tag);
        try {
            mfc.connect();
            // The connection is already open at this point, so the finally block still closes it
            // when the key is missing.
            if (btICPsw == null) {
                App.showShortToast("会员卡密码不能为空，请先在后台设置密码！");
            } else {
                //读卡扇区
                boolean auth = mfc.authenticateSectorWithKeyA(1, btICPsw);
                if (auth) {
                    //扇区和块范围
                    byte[] bytes = mfc.readBlock(4);   //1---4    注意要先扇区，后块
                    // Each byte is made unsigned and then written out: values below 10 as "0" plus
                    // the digit, others with Integer.toHexString. For example, bytes 0x05 0x12
                    // 0x34 0x56 0x78 give "0512345678".
                    String content = "";
                    for (int i = 0; i < bytes.length; i++) {
                        int aByte = bytes[i];
                        if (aByte < 0) {
                            aByte += 256;
                        }
                        if (aByte < 10) {
                            content += "0" + aByte;
                        } else {
                            content += Integer.toHexString(aByte);
                        }
                    }
                    // The tag is closed here after a successful read; the finally block below
                    // closes it on every other path.
                    mfc.close();
                    if (!TextUtils.isEmpty(content)) {
                        // The first two characters are parsed as base 10. With "0512345678" the
                        // length is 5, so the keyword is characters 2 to 6, "12345".
                        String contentLength = content.substring(0, 2);   //长度，转为10进制
                        String searchContent = content.substring(2, Integer.parseInt(contentLength) + 2);
                        searchKeyword(searchContent);
                    }
                } else {
                    App.showShortToast("秘钥错误！");
                }
            }
        } catch (IOException | NumberFormatException | IndexOutOfBoundsException e) {
            e.printStackTrace();
            App.showShortToast("读卡失败，请重试！");
        } finally {
            try {
                if (mfc.isConnected()) {
                    mfc.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //搜索关键字
    private void searchKeyword(@NonNull String kw) {
        // Looks up members by keyword, here the NFC card content, and takes the first match. Its
        // details are copied into this activity's fields and into Bill, then the member label is
        // updated, meter cards are loaded and totals are recomputed so member pricing applies. The
        // discount string must parse as a float. An empty result list changes nothing.
        if (mApiModel == null) {
            mApiModel = new AssociatorModelImp();
        }
        mApiModel.searchAssociators(kw).subscribe(new Subscriber<List<User>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                App.showLongToast(e.getMessage());
            }

            @Override
            public void onNext(List<User> users) {
                if (users != null && users.size() > 0) {
                    User user = users.get(0);
                    String mrCardno = user.sv_mr_cardno;
                    memberId = user.member_id;
                    memberName = user.sv_mr_name;
                    memberPhone = user.sv_mr_mobile;
                    mrAmount = String.valueOf(user.sv_mw_availableamount);
                    commondiscount = user.sv_ml_commondiscount;
                    headimg = user.sv_mr_headimg;
                    Bill.sharedInstance().setMrCardno1(mrCardno);
                    Bill.sharedInstance().setMrCardno(memberId);
                    Bill.sharedInstance().setMemberName(memberName);
                    Bill.sharedInstance().setMemberId(memberId);
                    Bill.sharedInstance().setMemDiscount(Float.parseFloat(commondiscount));
                    if (mMemberName != null) {
                        if (memberName != null && memberName.trim().length() > 0) {
                            mMemberName.setBackgroundResource(R.drawable.shape_round_white_bg);
                        } else {
                            mMemberName.setBackgroundResource(R.mipmap.ic_mr);
                        }
                        // Same labelling rule as onCreate: an empty name gives empty text,
                        // otherwise only the first character is shown.
                        if (Bill.sharedInstance().getMemberName().length() < 1) {
                            mMemberName.setText(Bill.sharedInstance().getMemberName());
                        } else {
                            mMemberName.setText(Bill.sharedInstance().getMemberName().substring(0, 1));
                        }
                        getMemberMeterCard(memberId);
                        onCalculate();
                    }
                }
            }
        });
    }

    /**
     * Bill is a shared singleton and may have changed while this screen was stopped, so totals,
     * the product list and the member label are redrawn from it. onPending also calls this
     * directly after resetting Bill, to show the emptied bill.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        onCalculate();
        if (mRightAdapter != null) {
            mRightAdapter.notifyDataSetChanged();
        }
        String memberName = Bill.sharedInstance().getMemberName();
        if (!TextUtils.isEmpty(memberName)) {
            mMemberName.setBackgroundResource(R.drawable.shape_round_white_bg);
            mMemberName.setText(Bill.sharedInstance().getMemberName().substring(0, 1));
        } else {
            mMemberName.setBackgroundResource(R.mipmap.ic_mr);
            mMemberName.setText(Bill.sharedInstance().getMemberName());
        }
    }

    /**
     * Builds the footer with a spinner and a loading text and keeps it in loadingLayout without
     * attaching it. getRightListData adds it to the right list while a page loads, and the result
     * handlers remove it.
     */
    private void setListViewFooterView() {
        LinearLayout mRootView = new LinearLayout(this);
        mRootView.setOrientation(LinearLayout.HORIZONTAL);
        progressBar = new ProgressBar(this);
        mRootView.addView(progressBar, mLayoutParams);
        TextView mTextView = new TextView(this);
        mTextView.setText("加载中...");
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mRootView.addView(mTextView, FFlayoutParams);
        mRootView.setGravity(Gravity.CENTER);
        loadingLayout = new LinearLayout(this);
        loadingLayout.addView(mRootView, mLayoutParams);
        loadingLayout.setGravity(Gravity.CENTER);
    }

    /**
     * Search runs from the editor action listener, not on each keystroke. The text watcher only
     * acts when the field becomes empty: it brings back the category list and reloads page 1 of
     * the current category.
     */
    private void initEvents() {
        myOnEditorActionListener = new MyOnEditorActionListener();
        mSearchCommodity.setOnEditorActionListener(myOnEditorActionListener);
        mSearchCommodity.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mLeftListView.setVisibility(View.VISIBLE);
                    mSearchResult.setVisibility(View.GONE);
                    // Skipped before categories have loaded, since mCategories.get(position1)
                    // needs at least one entry.
                    if (mCategories.size() != 0) {
                        page = 1;
                        mRightAdapter.clearList();
                        getRightListData(position1, page, mCategories.get(position1).productcategory_id);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }

    /**
     * Asks for the first 20 products matching the keyword across all categories. Exactly one hit
     * is added to the cart directly, which lets a scanned barcode go straight into the cart.
     * Several hits replace the right list. Each callback refocuses the field and sets it to a
     * single space, which is not empty, so the text watcher does not reload the category, and each
     * callback makes the search action usable again.
     */
    private void searchCommodity(final String kw) {
        mSearchResult.setText("正在搜索...");
        mSearchResult.setVisibility(View.VISIBLE);
        getCompositeSubscription().add(model.listProducts(1, 20, 0, kw).subscribe(new Subscriber<ProductList>() {

            @Override
            public void onCompleted() {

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
            }

            @Override
            public void onNext(ProductList list) {
                myOnEditorActionListener.setCanSearch(true);
                mSearchCommodity.setFocusable(true);
                mSearchCommodity.setFocusableInTouchMode(true);
                mSearchCommodity.requestFocus();
                mSearchCommodity.setText(" ");
                if (list.total <= 0) {
                    mSearchResult.setText("没有此搜索结果");
                    mSearchResult.setVisibility(View.VISIBLE);
                    mRigthListView.removeFooterView(loadingLayout);
                } else {
                    if (list.list != null && list.list.size() == 1) {
                        addShopToShopCar(list.list.get(0), null);
                    } else {
                        mRightAdapter.clearList();
                        mRightAdapter.setList(list.list);
                        mRightAdapter.notifyDataSetChanged();
                        mRigthListView.removeFooterView(loadingLayout);
                    }
                    mSearchResult.setVisibility(View.GONE);
                }
            }
        }));
    }

    /**
     * Adds the categories to the left list and loads page 1 of the first one. The response must
     * hold at least one category for get(0) to succeed. Errors are ignored and leave both lists
     * empty.
     */
    private void getLeftListData() {
        getCompositeSubscription().add(model.getFirstCategory().subscribe(new Subscriber<List<FirstCategory>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<FirstCategory> data) {
                mCategories.addAll(data);
                mLeftAdapter.notifyDataSetChanged();
                mRightAdapter.clearList();
                getRightListData(0, 1, (mCategories.get(0).productcategory_id));
            }
        }));
    }

    /**
     * Records the position and category id so paging and search-clearing can reload the same
     * category. On a fetch the page is appended to the adapter's list, so pages accumulate;
     * callers clear the list before asking for page 1. For example, page 2 with pageSize 12
     * appends items 13 to 24. total is kept for onScrollStateChanged.
     */
    private void getRightListData(int position, int page, int productcategory_id) {
        this.position1 = position;
        this.productcategoryId = productcategory_id;
        // 有缓存时直接显示缓存的商品，否则从接口分页加载
        if (productMap.get("" + mCategories.get(position).productcategory_id) != null) {
            List<ProductInfo> cacheList = productMap.get("" + mCategories.get(position).productcategory_id);
            // A stored list of at most one page needs no loading footer.
            if (cacheList.size() <= pageSize) {
                mRigthListView.removeFooterView(loadingLayout);
            }
            mRightAdapter.clearList();
            mRightAdapter.setList(cacheList);
            mRightAdapter.notifyDataSetChanged();
            flag = false;
        } else {
            mRigthListView.setVisibility(View.VISIBLE);
            mRigthListView.addFooterView(loadingLayout);
            getCompositeSubscription().add(model.listProducts(page, pageSize, productcategory_id, "").subscribe(new Subscriber<ProductList>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(ProductList data) {
                    flag = false;
                    total = data.total;
                    // An empty category shows the no-products image in the result view instead of
                    // text.
                    if (data.total <= 0) {
                        mSearchResult.setText(null);
                        mSearchResult.setBackgroundResource(R.mipmap.ic_wushangpin);
                        mSearchResult.setVisibility(View.VISIBLE);
                    } else {
                        mSearchResult.setVisibility(View.GONE);
                    }
                    mRigthListView.removeFooterView(loadingLayout);
                    List<ProductInfo> mList = mRightAdapter.getList();
                    mList.addAll(data.list);
                    mRightAdapter.notifyDataSetChanged();
                }
            }));
        }
    }

    /**
     * Sets the back icon, which closes the screen.
     */
    public void setupToolbar() {
        mToolbar.setNavigationIcon(R.mipmap.ic_fanhui);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Bill is reset when the screen goes away, except when finishFlag is "finish". In that case
     * the bill outlives this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (TextUtils.isEmpty(finishFlag) || !finishFlag.equals("finish")) {
            Bill.destroydInstance();
        }
    }

    /**
     * Left-list click: marks the row as selected, clears the right list and loads page 1 of that
     * category, then scrolls back to the top.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.position1 = position;
        mLeftAdapter.setSelectedItem(position);
        mLeftAdapter.notifyDataSetChanged();
        ringhtList.clear();
        page = 1;
        mRightAdapter.clearList();
        getRightListData(position, page, mCategories.get(position).productcategory_id);
        mRigthListView.setSelection(0);
    }


    /**
     * Sums quantities and prices over every key of Bill's counts map. sumCounts counts each key,
     * but amounts are added only for keys that also have a product. With a member set, a member
     * price that is non-zero and differs from the unit price is used as is; otherwise the unit
     * price is multiplied by discount/10, where a discount of 0 means no reduction. Example: unit
     * 20, equal member price, discount 8.5, quantity 2 gives 34 against a full 40. The sums are
     * written back to Bill and shown.
     */
    @Override
    public void onCalculate() {
        int sumCounts = 0;
        float sumAmount = 0;
        float totalAmount = 0;
        for (String key : Bill.sharedInstance().getCountsMap().keySet()) {
            Integer counts = (Integer) Bill.sharedInstance().getCountsMap().get(key);
            sumCounts = (sumCounts + counts);
            ProductInfo productInfo = (ProductInfo) Bill.sharedInstance().getProductMap().get(key);
            if (productInfo != null) {
                float someoneProduntAmount;
                float someoneTotalProduntAmount;
                Log.e("看看bill的信息", "memberName" + Bill.sharedInstance().getMemberName() + "-productID = " + key + "-memPrice = " + Bill.sharedInstance().getMemPrice().get(key) + "-unitPrice = " + Bill.sharedInstance().getUnitPrice().get(key) + "-discount = " + (Bill.sharedInstance().getMemDiscount()) + "-count = " + Bill.sharedInstance().getCountsMap().get(key));
                if (!TextUtils.isEmpty(Bill.sharedInstance().getMemberName())) {
                    Log.e("看看会员价与单价是否相等", ((float) Bill.sharedInstance().getMemPrice().get(key) == (float) Bill.sharedInstance().getUnitPrice().get(key)) + "");
                    //会员价不是0且不等于单价，就是新的有会员价的，就用会员价
                    if ((float) Bill.sharedInstance().getMemPrice().get(key) != 0 && (float) Bill.sharedInstance().getMemPrice().get(key) != (float) Bill.sharedInstance().getUnitPrice().get(key)) {
                        someoneProduntAmount = CalculateUtil.multiply((float) Bill.sharedInstance().getMemPrice().get(key), counts);
                        //原商品价格，都是会员价
                        someoneTotalProduntAmount = CalculateUtil.multiply((float) Bill.sharedInstance().getMemPrice().get(key), counts);
                    } else {
                        //商品价格 = 单价 * 折扣（原会员折扣）
                        someoneProduntAmount = CalculateUtil.multiply(
                                CalculateUtil.multiply((float) Bill.sharedInstance().getUnitPrice().get(key),
                                        Bill.sharedInstance().getMemDiscount() == 0 ? 1 : Bill.sharedInstance().getMemDiscount() / 10)
                                , counts);
                        //原商品价格
                        someoneTotalProduntAmount = CalculateUtil.multiply((float) Bill.sharedInstance().getUnitPrice().get(key), counts);
                        Log.e("someoneProduntAmount1", "---someoneProduntAmount = " + someoneProduntAmount);
                    }
                } else {
                    someoneProduntAmount = CalculateUtil.multiply((float) Bill.sharedInstance().getUnitPrice().get(key), counts);
                    someoneTotalProduntAmount = CalculateUtil.multiply((float) Bill.sharedInstance().getUnitPrice().get(key), counts);
                    Log.e("someoneProduntAmount3", "---someoneProduntAmount = " + someoneProduntAmount);
                }
                //新的商品总价格 = 会员价 * 数量
                Log.e("看看计算的结果", "sumAmount = " + sumAmount + "---someoneProduntAmount = " + someoneProduntAmount);
                sumAmount = CalculateUtil.add(sumAmount, someoneProduntAmount);
                //原商品总价格 = 原来价格 * 数量
                totalAmount = CalculateUtil.add(totalAmount, someoneTotalProduntAmount);
            }

        }
        Bill.sharedInstance().setTotalPrice(totalAmount);
        Bill.sharedInstance().setSumPrice(sumAmount);
        Bill.sharedInstance().setSumCounts(sumCounts);

        if (null != mSumCounts) {
            mSumCounts.setText("" + sumCounts);
        }
        mSumAmount.setText("￥ " + sumAmount);
        mSumAmount.setTextColor(Color.rgb(0xff, 0, 0));
        sumTotalMoney = String.valueOf(sumAmount);
        // The label is set here first. The thread below switches it through the handler when the
        // shown count is above zero.
        mPending.setText("取单");

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Float.parseFloat(mSumCounts.getText().toString()) > 0) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Keeps only the member's meter cards that have uses left and whose validity date has not
     * passed. The date is cut at "T", so a value shaped like "yyyy-MM-ddTHH:mm:ss" is compared by
     * its date part against today, and compare_date above -1 passes it. meterInfos is replaced on
     * each call. Errors are ignored.
     */
    private void getMemberMeterCard(String member_id) {
        if (mApiModel == null) {
            mApiModel = new AssociatorModelImp();
        }
        getCompositeSubscription().add(mApiModel.getMemberMeterCard(member_id).subscribe(new Subscriber<List<MeterInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<MeterInfo> meterInfo) {
                meterInfos = new ArrayList<>();
                for (int i = 0; i < meterInfo.size(); i++) {
                    //在有效期和余次大于0的可以添加
                    if ((meterInfo.get(i).sv_mcc_leftcount > 0) && (CalculateUtil.compare_date(meterInfo.get(i).validity_date.split("T")[0].toString(), CalculateUtil.getNowTime()) > -1)) {
                        meterInfos.add(meterInfo.get(i));
                    }
                }
            }
        }));
    }

    /**
     * One handler for the screen's own views and for the views of the spec and cart dialogs, which
     * are wired to this activity when those dialogs are built.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scan_bar_code:
                // Request code 288 is the one onActivityResult checks for a scan result.
                QrCodeActivity.startActivityForBarcode(BillingActivity.this, 288);
                break;
            case R.id.tv_member_name:
                Intent intent = new Intent(this, SelectMemberActivity.class);
                startActivityForResult(intent, RESULT_CODE);
                break;
            case R.id.rl_show_shop_car:
                if (Bill.sharedInstance().getProductMap().size() < 1) {
                    App.showShortToast("购物车没有商品");
                    break;
                } else {
                    showShopCar();
                }
                break;
            case R.id.tv_settlement:
                // The count label is the value written by onCalculate, so "0" means the cart is
                // empty.
                if (mSumCounts.getText().toString().equals("0")) {
                    App.showShortToast("请选择商品！");
                    break;
                }
                Intent intent1 = new Intent(this, SettlementActivity.class);
                if (!TextUtils.isEmpty(mMemberName.getText().toString())) {
                    // A member passed in by the launching intent wins: its three values are sent
                    // and settlement starts at once. Otherwise the values set by searchKeyword or
                    // onActivityResult are used.
                    if (sv_ml_commondiscount != null && sv_mr_mobile != null && sv_mw_availableamount != null) {
                        commondiscount = sv_ml_commondiscount;
                        memberPhone = sv_mr_mobile;
                        mrAmount = sv_mw_availableamount;
                        String memberName = Bill.sharedInstance().getMemberName();
                        intent1.putExtra("memberName", memberName);
                        intent1.putExtra("memberPhone", memberPhone);
                        intent1.putExtra("mrAmount", mrAmount);
                        intent1.putExtra("commondiscount", commondiscount);
                        intent1.putExtra("member_id", memberId);
                        intent1.putExtra("total_money", String.valueOf(sumTotalMoney));
                        intent1.putExtra("headimg", headimg);
                        startActivity(intent1);
                        break;
                    }
                    intent1.putExtra("memberName", memberName);
                    intent1.putExtra("memberPhone", memberPhone);
                    intent1.putExtra("mrAmount", mrAmount);
                    intent1.putExtra("commondiscount", commondiscount);
                    intent1.putExtra("member_id", memberId);
                    intent1.putExtra("headimg", headimg);
                }
                intent1.putExtra("continueToAddFood", continueToAddFood);
                intent1.putExtra("total_money", String.valueOf(sumTotalMoney));
                intent1.putExtra("total_money", String.valueOf(sumTotalMoney));
                intent1.putExtra("withoutListId", withoutListId);
                Log.e("withoutListId1", withoutListId == null ? "111" : withoutListId);
                startActivity(intent1);
                break;
            case R.id.tv_pending:
                // Taps that come too close together are ignored. An empty cart opens the list of
                // pending orders instead of submitting one.
                if (!NoDoubleClickUtils.isDoubleClick()) {   // 设置控件点击时间间隔判断
                    if (Bill.sharedInstance().getCountsMap().size() == 0) {
                        Intent intent2 = new Intent(this, GuadanListActivity.class);
                        startActivity(intent2);
                        break;
                    }
                    onPending();
                }
                break;
            case R.id.ib_sku_close:
                selectSpecDialog.dismiss();
                break;
            case R.id.btn_sku_quantity_minus:
                // Lowering the quantity to 0 closes the dialog, and the next dialog starts again
                // at 1.
                count = count - 1;
                etSkuQuantityInput.setText(count + "");
                if (count == 0) {
                    selectSpecDialog.dismiss();
                }
                break;
            case R.id.btn_sku_quantity_plus:
                count = count + 1;
                etSkuQuantityInput.setText(count + "");
                break;
            case R.id.btn_submit:
                // Reads the quantity field, not count, so it must hold an integer. Price and id
                // come from the SKU picked in the dialog, and productInfo already carries them
                // from onSkuSelected.
                addToShopCar(Integer.parseInt(etSkuQuantityInput.getText().toString()), selecSpec, tempSku.getUnitPrice(), tempSku.getMemPrice(), tempSku.getId());
                selectSpecDialog.dismiss();
                break;
            case R.id.ll_shop_car:
                shopCarDialog.dismiss();
                break;
            case R.id.tv_shop_car_cancel:
                shopCarDialog.dismiss();
                break;
            case R.id.tv_shop_car_clear:
                //执行购物车清空
                Bill.sharedInstance().empty();
                shopCarDialog.dismiss();
                onCalculate();
                break;
            default:
                break;
        }
    }

    /**
     * Keys the cart by product id, which is the SKU id for spec products. A new key writes the
     * count, product, spec text, unit price and member price, and an origin count of 0. A member
     * price below 0.001 is stored as the unit price. An existing key only gets its count raised,
     * so prices and spec text from the first add stay; adding 1 and then 2 gives 3. productInfo
     * must already be set for this product, as addShopToShopCar does.
     */
    private void addToShopCar(int quantityInput, String selecSpec, float unitPrice, float memPrice, String productID) {
        Log.e("存入的key", productID);
        if (Bill.sharedInstance().getCountsMap().get(productID) == null) {
            Bill.sharedInstance().getCountsMap().put(productID, quantityInput);
            Bill.sharedInstance().getProductMap().put(productID, productInfo);
            Bill.sharedInstance().getSpecsMap().put(productID, selecSpec);
            Bill.sharedInstance().getUnitPrice().put(productID, unitPrice);
            Bill.sharedInstance().getMemPrice().put(productID, (memPrice < 0.001) ? unitPrice : memPrice);
            Bill.sharedInstance().getOriginCountsMap().put(productID, 0);
        } else {
            Integer counts = (Integer) Bill.sharedInstance().getCountsMap().get(productID);
            counts += quantityInput;
            Bill.sharedInstance().getCountsMap().put(productID, counts);
        }
        onCalculate();
        addPrint(productInfo);
    }

    //显示购物车
    private void showShopCar() {
        // A new dialog is built on each open. Its views must be found before
        // handerBillDataToShopCarItem runs, because that method writes their labels. The adapter
        // reports quantity changes back through updateShopCar.
        shopCarDialog = new CommonDialog(this, R.style.CommonBottomDialogStyle, R.layout.shop_car_dialog);
        shopCarDialog.show();
        tvShopCarCancel = (TextView) shopCarDialog.findViewById(R.id.tv_shop_car_cancel);
        tvShopCarClear = (TextView) shopCarDialog.findViewById(R.id.tv_shop_car_clear);
        tvShopCarSpeicesCount = (TextView) shopCarDialog.findViewById(R.id.tv_shop_car_species_count);
        tvShopCarTotalCount = (TextView) shopCarDialog.findViewById(R.id.tv_shop_car_total_count);
        lvShopCarList = (ListView) shopCarDialog.findViewById(R.id.lv_shop_car_list);
        shopCar = (LinearLayout) shopCarDialog.findViewById(R.id.ll_shop_car);
        List<ShopCarItem> shopCarItems = handerBillDataToShopCarItem();
        shopCarAdapter = new ShopCarAdapter(this, shopCarItems, this);
        lvShopCarList.setAdapter(shopCarAdapter);
        shopCarAdapter.notifyDataSetChanged();
        tvShopCarCancel.setOnClickListener(this);
        tvShopCarClear.setOnClickListener(this);
        shopCar.setOnClickListener(this);

    }

    /**
     * Turns each Bill entry into a cart row. Spec text is wrapped in parentheses when present. It
     * also sets the kind count and the quantity total, which is kept as a double, so quantities 2
     * and 1 show as "3.0".
     */
    private List<ShopCarItem> handerBillDataToShopCarItem() {
        tvShopCarSpeicesCount.setText(Bill.sharedInstance().getProductMap().size() + "");
        List<ShopCarItem> shopCarItems = new ArrayList<>();
        double totalCount = 0;
        for (String key : Bill.sharedInstance().getProductMap().keySet()) {
            String itemProductID = ((ProductInfo) Bill.sharedInstance().getProductMap().get(key)).product_id;
            String itemName = ((ProductInfo) Bill.sharedInstance().getProductMap().get(key)).sv_p_name;
            String itemSpecs = (String) Bill.sharedInstance().getSpecsMap().get(key);
            float itemCount = (Integer) Bill.sharedInstance().getCountsMap().get(key);
            float itemUnitPrice = (float) Bill.sharedInstance().getUnitPrice().get(key);
            float itemMemPrice = (float) Bill.sharedInstance().getMemPrice().get(key);
            if (!TextUtils.isEmpty(itemSpecs)) {
                itemSpecs = "(" + itemSpecs + ")";
            }
            ShopCarItem shopCarItem = new ShopCarItem(itemProductID, itemName, itemSpecs, itemCount, itemUnitPrice, itemMemPrice);
            shopCarItems.add(shopCarItem);
            Log.e("购物车的数据", shopCarItem.toString());
            totalCount = totalCount + itemCount;
        }
        tvShopCarTotalCount.setText(totalCount + "");
        return shopCarItems;
    }

    /**
     * Called by the cart adapter after it changes Bill. Recounts the quantity total, rebuilds the
     * rows only when a plus or minus button caused the change, closes the dialog once the total
     * reaches 0, and recomputes the screen totals.
     */
    @Override
    public void updateShopCar(boolean isClick) {   //刷新当前对应项
        tvShopCarSpeicesCount.setText(Bill.sharedInstance().getProductMap().size() + "");
        double totalCount = 0;
        for (String key : Bill.sharedInstance().getProductMap().keySet()) {
            int itemCount = (Integer) Bill.sharedInstance().getCountsMap().get(key);
            totalCount = totalCount + itemCount;
        }
        if (isClick) {   //+-
            shopCarAdapter.setData(handerBillDataToShopCarItem());
            shopCarAdapter.notifyDataSetChanged();
        }
        tvShopCarTotalCount.setText(totalCount + "");
        if (totalCount == 0) {
            shopCarDialog.dismiss();   //已经全部删除
        }
        onCalculate();   //更新订单信息
    }

    /**
     * Reads a Base64 string from the "base64" preferences under "device" and deserializes it with
     * Java serialization into a BluetoothDevice. Any exception is printed and the method returns
     * null.
     */
    public BluetoothDevice getDevice() {
        BluetoothDevice device = null;
        SharedPreferences sharedPreferences = getSharedPreferences("base64", Context.MODE_PRIVATE);
        String productBase641 = sharedPreferences.getString("device", "");
        byte[] base64 = Base64.decodeBase64(productBase641.getBytes());
        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        try {
            ObjectInputStream bis = new ObjectInputStream(bais);
            try {
                device = (BluetoothDevice) bis.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return device;
    }

    /**
     * Submits the current bill as a pending order. On success a kitchen ticket is printed to port
     * 9100 at the stored address when one is set. A finishFlag of "finish" then closes the screen;
     * otherwise Bill is reset after 600 ms and onRestart redraws the empty state. A result that is
     * not a success does nothing, and an error only shows a toast.
     */
    private void onPending() {   //挂单
        BillModel billModel = new BillModelImp();
        Log.e("查看挂单状态2", continueToAddFood + "..." + order_id);
        getCompositeSubscription().add(billModel.submitGuadan(withoutListId, continueToAddFood, order_id).subscribe(new Subscriber<HTTPResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(BillingActivity.this, "挂单失败!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            @Override
            public void onNext(HTTPResult httpResult) {
                if (httpResult.isSuccess()) {
                    App.showShortToast("挂单成功");
                    if (!TextUtils.isEmpty(ipAddress)) {

                        PrinterTextHelps cookprint = new PrinterTextHelps();
                        cookprint.printGuadanDishes(ipAddress, 9100);
                    }
                    if (!TextUtils.isEmpty(finishFlag) && finishFlag.equals("finish")) {
                        finish();
                    } else {
                        //延迟清空账单并刷新界面
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Bill.destroydInstance();
                                onRestart();
                            }
                        }, 600);
                    }
                }
            }
        }));
    }

    /**
     * A scan result, request 288, puts the code in the search field and searches it. A member
     * result, recognised by result code 1, copies the member into the fields and into Bill. A
     * missing or "0" discount becomes 10, which onCalculate turns into a factor of 10/10 = 1,
     * meaning full price. Then meter cards are loaded. Totals are not recomputed here, but
     * onRestart does that when the screen comes back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描结果
        if (requestCode == 288) {
            String code = QrCodeActivity.getBarcodeForResult(resultCode, data);
            if (!TextUtils.isEmpty(code)) {
                mSearchCommodity.setText(code.trim());
                searchCommodity(code.trim());
            } else {
                App.showLongToast(R.string.result_msg_scan_barcode_fail);
            }
        }
        if (resultCode == RESULT_CODE) {
            String mrCardno = data.getStringExtra("user_cardno");
            memberId = data.getStringExtra("member_id");
            memberName = data.getStringExtra("memberName");
            memberPhone = data.getStringExtra("memberPhone");
            mrAmount = data.getStringExtra("mrAmount");
            commondiscount = data.getStringExtra("commondiscount");
            headimg = data.getStringExtra("headimg");
            Bill.sharedInstance().setMrCardno1(mrCardno);
            Bill.sharedInstance().setMrCardno(memberId);
            Bill.sharedInstance().setMemberName(memberName);
            Bill.sharedInstance().setMemberId(memberId);
            if (commondiscount == null || commondiscount.equals("0")) {
                Bill.sharedInstance().setMemDiscount(10);
            } else {
                Bill.sharedInstance().setMemDiscount(Float.valueOf(commondiscount));
            }
            if (memberName == null || TextUtils.isEmpty(memberName)) {
                mMemberName.setBackgroundResource(R.mipmap.ic_mr);
            } else {
                mMemberName.setBackgroundResource(R.drawable.shape_round_white_bg);
            }
            if (Bill.sharedInstance().getMemberName().length() < 1) {
                mMemberName.setText(Bill.sharedInstance().getMemberName());
            } else {
                mMemberName.setText(Bill.sharedInstance().getMemberName().substring(0, 1));
            }
            getMemberMeterCard(memberId);
        }
    }

    /**
     * Deletes the pending order order_id and, when the server answers true, submits the current
     * bill again as a pending order. Errors are ignored.
     */
    private void deleteOldGuadan() {
        BillModel model = new BillModelImp();
        getCompositeSubscription().add(model.deleteGuadan(order_id).subscribe(new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Boolean data) {
                if (data) {
                    onPending();
                }
            }
        }));
    }

    /**
     * Created by showShopCar and refreshed by updateShopCar.
     */
    private ShopCarAdapter shopCarAdapter;

    /**
     * Loads the next page when scrolling stops with the last row, which may be the footer, in view
     * and no load is in flight. When page has reached total, loading stops with a toast; for
     * example, page 3 with total 3 loads nothing more.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!flag && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastItem == totalItemCount) {
            flag = true;
            if (page >= total) {
                flag = false;
                if (mRigthListView != null) {
                    mRigthListView.removeFooterView(loadingLayout);
                }
                App.showShortToast("已经没有数据了");
            } else {
                page = page + 1;
                getRightListData(position1, page, productcategoryId);
            }
        }
    }

    /**
     * Only records positions. The decision to load is made once scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        lastItem = firstVisibleItem + visibleItemCount;
    }

    /**
     * Adds an animation view to the window's decor view and moves it from the tapped row's window
     * position to the counter's position.
     */
    @Override
    public void addAction(View view) {
        final ShoppingCartAnimationView animationView = new ShoppingCartAnimationView(this);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        animationView.setStartPosition(new Point(location[0], location[1]));
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        rootView.addView(animationView);

        int[] endLocation = new int[2];
        mSumCounts.getLocationInWindow(endLocation);
        animationView.setEndPosition(new Point(endLocation[0], endLocation[1]));
        animationView.startBeizerAnimation();
    }

    /**
     * Prints only when finishFlag contains "finish" and a printer address is stored. It sends the
     * added product to port 9100.
     */
    @Override
    public void addPrint(ProductInfo productInfo) {
        if (!TextUtils.isEmpty(finishFlag) && finishFlag.contains("finish")) {
            if (!TextUtils.isEmpty(ipAddress)) {
                PrinterTextHelps cookprint = new PrinterTextHelps();
                cookprint.printQudanAddDishes(ipAddress, 9100, productInfo);
            }
        }
    }

    /**
     * Starts a search on the IME search action or the Enter key. isCanSearch is set to false while
     * a search runs, so repeated keys do nothing, and searchCommodity's callbacks set it back to
     * true. An empty field only shows a toast and returns false.
     */
    private class MyOnEditorActionListener implements TextView.OnEditorActionListener {
        private boolean isCanSearch = true;

        public boolean isCanSearch() {
            return isCanSearch;
        }

        public void setCanSearch(boolean canSearch) {
            isCanSearch = canSearch;
        }

        public MyOnEditorActionListener() {
            super();
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            if (isCanSearch && (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                if (!TextUtils.isEmpty(mSearchCommodity.getText())) {
                    isCanSearch = false;
                    ((InputMethodManager) mSearchCommodity.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(BillingActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    searchCommodity(mSearchCommodity.getText().toString().trim());
                    return true;
                } else {
                    Toast.makeText(BillingActivity.this, "请输入搜索内容！", Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

    }

    /**
     * Listens to the spec selector in the spec dialog. The submit button is enabled only while a
     * complete SKU is chosen.
     */
    class MySkuOnclick implements OnSkuListener {

        @Override
        public void onSelect(SkuAttribute selectAttribute) {
        }

        @Override
        public void onUnselected(SkuAttribute unselectedAttribute) {
            btnSubmit.setEnabled(false);
        }

        /**
         * Shows the SKU's image, attributes, stock and prices. selecSpec joins the first value, a
         * "、" and the second value, so the cart keeps text such as "Red、XL". The SKU's unit price,
         * member price and id are written into the productInfo clone, so the cart entry keyed by
         * the SKU id carries them.
         */
        @Override
        public void onSkuSelected(Sku sku) {
            if (sku != null) {
                tempSku = sku;
                btnSubmit.setEnabled(true);
                setImage(ivSpecImage, sku.getMainImage());
                tvSpecSelectColor.setText(sku.getAttributes().get(0).getValue() + "、");
                tvSpecSelectSize.setText(sku.getAttributes().get(1).getValue());
                tvSpectStore.setText(sku.getStockQuantity() + "");
                tvSpecUnitPrice.setText(sku.getUnitPrice() + "");
                tvSpecMemPrice.setText(sku.getMemPrice() + "");
                selecSpec = tvSpecSelectColor.getText().toString() + tvSpecSelectSize.getText().toString();
                productInfo.sv_p_unitprice = sku.getUnitPrice();
                productInfo.sv_p_memberprice = sku.getMemPrice();
                productInfo.product_id = sku.getId();
            }
        }
    }
}

/*
 * Shows one product's details. It takes a ProductInfo passed in the launching Intent, or fetches
 * one by id, renders it into the bound views, and for products flagged with new-style specs also
 * fetches spec rows into a table. onCreate binds views, reads the storekeeper flag, measures the
 * screen, then subscribes to loadData, whose result is stored in mInfo and drawn by setData;
 * onActivityResult sends an edited product back through the same setData path. Tapping the edit
 * icon opens the editor and marks the product as modified, so leaving by the toolbar back or the
 * back key hands the current product and its list position to the caller through
 * checkIfNeedToFeedback. Callers start the screen with startActivityFromCommodity and read the
 * result with the two static getters.
 */
package com.evvonia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.utils.DensityUtils;
import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.product.SpecInfo;
import com.evvonia.helper.ToolbarHelper;
import com.evvonia.model.Impl.ProductModelImp;
import com.evvonia.model.ProductModel;
import com.evvonia.smarttablebean.ShowSpecBean;
import com.evvonia.utils.FileUtil;
import com.evvonia.utils.PrefUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.common.DensityUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 商品详情页
 */
public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The views below are assigned by the generated binding during ButterKnife.bind in onCreate,
     * so they are null before that call and again after unbind.
     */
    @BindView(R.id.iv_commodity_details_pic)
    ImageView mIvPic;
    @BindView(R.id.tv_commodity_details_name)
    TextView mTvName;
    @BindView(R.id.tv_commodity_details_price)
    TextView mTvPrice;
    @BindView(R.id.tv_commodity_details_storage)
    TextView mTvStorage;
    @BindView(R.id.tv_commodity_details_sales_record)
    TextView mTvSaleRecord;
    @BindView(R.id.tv_commodity_details_barcode)
    TextView mTvBarcode;
    @BindView(R.id.tv_commodity_details_classify)
    TextView mTvClassify;
    @BindView(R.id.tv_commodity_details_original_price)
    TextView mTvOriginalPrice;
    @BindView(R.id.tv_commodity_details_standard)
    TextView mTvStandard;
    @BindView(R.id.tv_commodity_details_provider)
    TextView mTvProvider;
    @BindView(R.id.rl_commodity_details_original_price)
    RelativeLayout mRlOriginalPrice;

    private ToolbarHelper mToolbarHelper;
    /**
     * Product currently shown; it is set from loadData's result and replaced by an edited product
     * in onActivityResult, and it is what checkIfNeedToFeedback returns to the caller.
     */
    private ProductInfo mInfo;
    /**
     * Set once the editor has been launched; only then does leaving the screen return RESULT_OK
     * with the product.
     */
    private boolean mIsModifyProduct;
    /**
     * Row index in the caller's list, taken from the launch Intent (0 if absent) and sent back
     * unchanged.
     */
    private int mPosition;
    /**
     * Created lazily and used only by loadData; getSpecs keeps its own separate instance in model.
     */
    private ProductModel mApiModel;
    /**
     * Read once in onCreate; it decides both whether the purchase price is shown and whether the
     * original-price row shows a toast.
     */
    private boolean is_storekeeper;
    private ProductModelImp model;
    @BindView(R.id.st_spec_info)
    SmartTable stSpecInfo;
    @BindView(R.id.ll_stand_list)
    LinearLayout llStandList;
    @BindView(R.id.rl_standard)
    RelativeLayout rlStandard;
    @BindView(R.id.view_3)
    View view3;
    /**
     * Screen size in density-independent units rather than pixels: initView divides pixels by
     * density, so 1080 px at density 3.0 gives 360.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Recreated on every picture tap; kept in a field so the dismiss listener can reach it.
     */
    private Dialog openBigImageDialog;

    /**
     * Passes the product and its list position under the same extra keys that loadData reads and
     * that the static getters below read back from the result.
     */
    public static final void startActivityFromCommodity(@NonNull Activity act, @NonNull ProductInfo info, int position, int requestCode) {
        Intent intent = new Intent(act, CommodityDetailsActivity.class);
        intent.putExtra("product", info);
        intent.putExtra("position", position);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns null for any result other than RESULT_OK or when there are no extras, so a screen
     * closed without editing yields no product.
     */
    public static final ProductInfo getModifyCommodityFromResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null)
            return null;

        return data.getExtras().getParcelable("product");
    }

    /**
     * Returns -1 when there is no OK result; with an OK result but no position extra,
     * Bundle.getInt yields 0.
     */
    public static final int getModifyCommodityPostionFromResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null)
            return -1;

        return data.getExtras().getInt("position");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_details);

        // Must run before the listeners below are set, because the bound view fields stay null
        // until this call.
        ButterKnife.bind(this, this);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setTitle(R.string.commodity_details);
        mToolbarHelper.setMoreImage(R.mipmap.ic_bianji_details);
        mToolbarHelper.setOnClickListener(this);

        mTvSaleRecord.setOnClickListener(this);
        mRlOriginalPrice.setOnClickListener(this);

        // Read before loadData so that setData already knows whether to show the purchase price.
        is_storekeeper = PrefUtils.getInstance(this).getBoolean("is_storekeeper", false);

        initView();

        // When the product came in the Intent, the observable emits it at once on the main thread;
        // otherwise the product arrives when the server call emits.
        getCompositeSubscription().add(loadData(getIntent())
                .subscribe(new Action1<ProductInfo>() {
                    @Override
                    public void call(ProductInfo productInfo) {
                        mInfo = productInfo;

                        setData(mInfo, mIvPic);

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("CommodityDetails", "load product failed", throwable);
                    }
                }));
    }

    /**
     * Only records the screen size for later table sizing and wires the picture tap.
     */
    private void initView() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        /**
         * 得到显示屏宽高
         */
        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;
        int densityDpi = dm.densityDpi;
        screenWidth = (int) (width / density);
        screenHeight = (int) (height / density);
        mIvPic.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Same request code that the edit icon passes to NewCommodityActivity in onClick; the
            // two must stay equal for edits to be applied.
            case 281:
                ProductInfo info = NewCommodityActivity.getCommodityFromResult(resultCode, data);
                // When no product comes back, the product already shown stays as it was.
                if (info != null) {
                    mInfo = info;
                    setData(mInfo, mIvPic);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The result is set before finishing so the caller still receives an edited product when
        // the user leaves with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkIfNeedToFeedback();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a fresh full-screen, cancelable dialog and loads the current product's picture into
     * its ImageView by running setData again; tapping the dialog's root layout or outside the
     * dialog closes it.
     */
    private void showBigPicture() {
        openBigImageDialog = new Dialog(CommodityDetailsActivity.this, R.style.dialogstyle);
        View view = View.inflate(CommodityDetailsActivity.this, R.layout.show_big_image_dialog, null);
        ImageView ivBigImage = (ImageView) view.findViewById(R.id.iv_big_image);
        RelativeLayout rlBigImage = (RelativeLayout) view.findViewById(R.id.rl_big_image);
        openBigImageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openBigImageDialog.setContentView(view);
        openBigImageDialog.setCanceledOnTouchOutside(true);
        openBigImageDialog.setCancelable(true);
        openBigImageDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams params = openBigImageDialog.getWindow().getAttributes();
        // Raw pixel width of the default display, so the dialog is as wide as the screen.
        int widthPixels = this.getWindowManager().getDefaultDisplay().getWidth();
        params.width = widthPixels;
        openBigImageDialog.show();

        // Besides loading the picture into ivBigImage, this call writes every text field again
        // and, for new-spec products, fetches the spec list again.
        setData(mInfo, ivBigImage);
        rlBigImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBigImageDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_commodity_details_pic:
                showBigPicture();
                break;
            case R.id.tv_commodity_details_sales_record: {
                if (mInfo == null) {
                    break;
                }
                Intent intent = new Intent(this, CommodityRecordActivity.class);
                // Does nothing until mInfo is loaded; the record screen receives only the
                // product id.
                intent.putExtra("productId", mInfo.product_id);
                startActivity(intent);
            }
            break;
            case R.id.rl_commodity_details_original_price:
                // Storekeepers get nothing here because setData has already filled in the purchase
                // price for them; everyone else only sees a toast.
                if (!is_storekeeper) {
                    App.showShortToast("操作员没有权限查看");
                }
                break;

            // The toolbar ids arrive here because onCreate passes this activity to ToolbarHelper
            // as its click listener.
            case R.id.iv_tool_bar_back:
                checkIfNeedToFeedback();
                finish();
                break;

            case R.id.iv_tool_bar_more:
                // The edit flag is set as soon as the editor opens, so even if the edit is
                // cancelled the current product is returned on exit.
                NewCommodityActivity.startActivityForModifyCommodity(this,
                        mInfo, 281);
                mIsModifyProduct = true;
                break;
        }
    }

    /**
     * Returns null when the Intent has no extras; a product passed in the extras takes priority
     * over a lookup by product_id.
     */
    private Observable<ProductInfo> loadData(Intent intent) {
        Observable<ProductInfo> responseObservable = null;
        if (intent != null && intent.getExtras() != null) {
            ProductInfo info = intent.getParcelableExtra("product");
            mPosition = intent.getIntExtra("position", 0);       // 商品在列表中的位置
            if (info != null) {
                // 当有从列表项传入商品信息直接使用传入的信息展示
                responseObservable = Observable.just(info).observeOn(AndroidSchedulers.mainThread());
            } else {
                // 否则使用 `product_id` 从服务器加载商品信息
                String productId = intent.getStringExtra("product_id");
                // Created only on this path, since a product passed in the Intent needs no server
                // call.
                if (mApiModel == null) {
                    mApiModel = new ProductModelImp();
                }
                responseObservable = mApiModel.getProduct(productId);
            }
        }

        return responseObservable;
    }

    /**
     * Renders info into the screen's views and its picture into imageView, which is either the
     * header picture or the dialog's picture; a null info leaves everything unchanged.
     */
    private void setData(ProductInfo info, ImageView imageView) {
        if (info != null) {
            info.parseDefaultProductLogo();
            if (!TextUtils.isEmpty(info.sv_p_images2)) {
                // Paths starting with /U are expanded into a full URL by FileUtil.getImage2Url,
                // and http URLs load as they are; any other value loads nothing, so the view keeps
                // its current image.
                if (info.sv_p_images2.startsWith("/U")) {
                    Picasso.with(this)
                            .load(FileUtil.getImage2Url(info.sv_p_images2))
                            .placeholder(R.mipmap.ic_shangpin)
                            .error(R.mipmap.ic_shangpin)
                            .into(imageView);
                } else if (info.sv_p_images2.startsWith("http")) {
                    Picasso.with(this)
                            .load(info.sv_p_images2)
                            .placeholder(R.mipmap.ic_shangpin)
                            .error(R.mipmap.ic_shangpin)
                            .into(imageView);
                }
            }
            mTvName.setText(filterEmptyStr(info.sv_p_name));
            mTvBarcode.setText(filterEmptyStr(info.sv_p_barcode));
            // An empty category falls back to a fixed label here instead of filterEmptyStr's
            // resource string.
            if (!TextUtils.isEmpty(info.sv_pc_name)) {
                mTvClassify.setText(info.sv_pc_name);
            } else {
                mTvClassify.setText("未设置");
            }
            Log.e("djoiwjeowjo", is_storekeeper + "   " + new Gson().toJson(info));
            Log.e("djoiwjeowjo", is_storekeeper + "   " + info.sv_p_originalprice + "   " + info.sv_purchaseprice);
            // The purchase price is written only for storekeepers; for everyone else the view
            // keeps whatever text the layout gives it.
            if (is_storekeeper) {
                mTvOriginalPrice.setText("" + info.sv_purchaseprice);
            }

            mTvStandard.setText(filterEmptyStr(info.sv_p_specs));
            // The provider is never read from the product; it always shows the same fixed label.
            mTvProvider.setText("未设置");

            String format = getString(R.string.commodity_details_price);
            // sv_p_unitprice is inserted through the commodity_details_price format resource.
            mTvPrice.setText(filterEmptyStr(String.format(format, info.sv_p_unitprice)));

            getString(R.string.commodity_details_storage);
            mTvStorage.setText("库存：" + info.sv_p_storage + " 件");
            Log.e("是否需要获取规格", info.sv_is_newspec + "");
            // Products with new-style specs show the spec table and hide the single spec row and
            // view3; other products get the reverse.
            if (info.sv_is_newspec) {
                llStandList.setVisibility(View.VISIBLE);
                rlStandard.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                getSpecs(info.product_id);
            } else {
                llStandList.setVisibility(View.GONE);
                rlStandard.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Fetches the specs for productID and renders each emitted SpecInfo; the subscription joins
     * the activity's composite subscription, and on error the table is left as it was.
     */
    private void getSpecs(String productID) {
        if (model == null) {
            model = new ProductModelImp();
        }
        getCompositeSubscription().add(model.listSpecs(productID).
                subscribe(new Subscriber<SpecInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SpecInfo specList) {
                        initSpecsView(specList);

                    }
                }));
    }

    /**
     * 初始化规格view
     *
     * @param specList
     */
    private void initSpecsView(SpecInfo specList) {
        // The setter is static, so the 14sp size, converted to pixels, becomes the default for
        // every SmartTable that uses the default font style.
        FontStyle.setDefaultTextSize(DensityUtils.sp2px(this, 14));
        List<ShowSpecBean> specInfos = new ArrayList<>();
        for (SpecInfo.ProductCustomdDetailListBean productCustomdDetailListBean : specList.getProductCustomdDetailList()) {
            Log.e("规格信息", productCustomdDetailListBean.toString());
            // Builds one row per product detail from the first attribute name of its first two
            // spec entries plus its stock; a detail with a single spec entry gets an empty second
            // name, and each spec entry used must have at least one attribute, or get throws.
            ShowSpecBean currentSpecInfo = new ShowSpecBean(
                    productCustomdDetailListBean.getSv_cur_spec().get(0).getAttrilist().get(0).getAttri_name(),
                    productCustomdDetailListBean.getSv_cur_spec().size() > 1
                            ? productCustomdDetailListBean.getSv_cur_spec().get(1).getAttrilist().get(0).getAttri_name()
                            : "",
                    productCustomdDetailListBean.getSv_p_storage());

            specInfos.add(currentSpecInfo);
        }

        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) stSpecInfo.getLayoutParams();
        // Sizes the table to fit every row: 30 dp plus 35 dp per detail, so 3 details give 135 dp,
        // then converted to pixels.
        layoutParam.height = (DensityUtil.dip2px(this, 30 + specList.getProductCustomdDetailList().size() * 35));
        stSpecInfo.setLayoutParams(layoutParam);

        stSpecInfo.setData(specInfos);
        // Hides row numbers, column letters, column titles and the table title, so only the data
        // cells show.
        stSpecInfo.getConfig().setShowXSequence(false);
        stSpecInfo.getConfig().setShowYSequence(false);
        stSpecInfo.getConfig().setShowColumnTitle(false);
        stSpecInfo.getConfig().setShowTableTitle(false);

        stSpecInfo.getConfig().setColumnTitleVerticalPadding(DensityUtil.dip2px(this, 10));
        // screenWidth is already in dp, so this is the screen width minus 20 dp; for example a 360
        // dp screen gives 340 dp, converted to pixels.
        stSpecInfo.getConfig().setMinTableWidth(DensityUtil.dip2px(this, screenWidth - 20));
    }

    /**
     * Substitutes the commodity_details_field_unset string for null or empty text.
     */
    private String filterEmptyStr(String text) {
        return TextUtils.isEmpty(text) ? App.get().getResources().getString(R.string.commodity_details_field_unset) : text;
    }

    /**
     * Only sets a result, and callers still call finish; without the edit flag the caller gets the
     * default cancelled result, for which the static getters return null and -1.
     */
    private void checkIfNeedToFeedback() {
        if (mIsModifyProduct) {
            Intent data = new Intent();
            data.putExtra("product", mInfo);
            data.putExtra("position", mPosition);
            setResult(RESULT_OK, data);
        }
    }
}

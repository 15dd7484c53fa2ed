/*
 * Runs the form for creating a product or editing an existing one, then submits it through
 * ProductModelImp. A caller starts the screen with a "product" extra to edit, and reads the saved
 * product back with getCommodityFromResult; without the extra the form creates a new product. Unit
 * names come from AssociatorModelImp and fill the spinner, and the chosen unit is shared with the
 * edit path through the unit field. Image picking, barcode scanning and category choice each open
 * another screen, and their results come back to onActivityResult by request code. The complete
 * button checks the required fields and sends either an add or a modify request.
 */
package com.evvonia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.App;
import com.evvonia.BaseActivity;
import com.evvonia.R;
import com.evvonia.adapter.GridImageAdapter;
import com.evvonia.bean.product.FirstCategory;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.product.ProductInfoImage;
import com.evvonia.bean.user.UserFilter;
import com.evvonia.model.Impl.AssociatorModelImp;
import com.evvonia.model.Impl.ProductModelImp;
import com.evvonia.utils.FileUtil;
import com.evvonia.utils.NoDoubleClickUtils;
import com.evvonia.utils.PrefUtils;
import com.evvonia.widget.FullyGridLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class NewCommodityActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.et_new_commodity_name)
    EditText mEtName;

    @BindView(R.id.et_new_commodity_price)
    EditText mEtPrice;

    @BindView(R.id.tv_new_commodity_sort)
    TextView mTvSort;

    @BindView(R.id.et_new_commodity_purchase_price)
    EditText mEtPurchase;

    @BindView(R.id.et_new_commodity_storage)
    EditText mEtStorage;

    @BindView(R.id.et_new_commodity_standard)
    EditText mEtStandard;

    @BindView(R.id.sp_grade)
    Spinner spinner;

    @BindView(R.id.iv_scan_bar_code)
    ImageView mIvScan;

    @BindView(R.id.et_new_commodity_barcode)
    EditText mEtBarcode;

    @BindView(R.id.rv_new_commodity_pic)
    RecyclerView mUploadPic;
    /**
     * Media chosen in the picker; the grid adapter displays this list and it is passed back to the
     * picker so earlier choices stay selected.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    private GridImageAdapter gridImageAdapter;
    /**
     * Image records sent with the add or modify request; created in initView, filled by
     * addUploadImage from the product's stored images and from compressed picks.
     */
    private List<ProductInfoImage> mImageList = null;

    /**
     * Product being edited; it stays null in create mode, and onClick uses that to choose between
     * requestNewProduct and requestModifyProduct.
     */
    private ProductInfo mInfo;
    /**
     * Chosen category; isNecessaryInfoCompleted treats null as "no category chosen", so saving is
     * blocked until onActivityResult or setData sets it.
     */
    private FirstCategory mProductCategory = null;
    private ImageButton mCancel;
    private ImageButton mComplete;
    /**
     * Read from preferences in onCreate; setData uses it to decide whether the purchase price is
     * shown.
     */
    private boolean is_storekeeper;
    private AssociatorModelImp imp;
    /**
     * Spinner adapter, built on the first unit list that is not empty and refreshed after that,
     * because it shares the units list.
     */
    private ArrayAdapter<String> adapter;


    /**
     * Opens this screen in edit mode; initData reads the same "product" extra, and the result
     * comes back to the caller's onActivityResult with requestCode.
     */
    public static final void startActivityForModifyCommodity(@NonNull Activity act,
                                                             @NonNull ProductInfo info,
                                                             int requestCode) {
        Intent intent = new Intent(act, NewCommodityActivity.class);
        intent.putExtra("product", info);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * Gives null unless the result is RESULT_OK with data; otherwise returns the "product" extra
     * that requestModifyProduct puts on success.
     */
    public static final ProductInfo getCommodityFromResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return (ProductInfo) data.getExtras().getParcelable("product");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setData runs in initData, since setData relies on it to fill or blank the
        // purchase price.
        is_storekeeper = PrefUtils.getInstance(this).getBoolean("is_storekeeper", false);
        setContentView(R.layout.activity_new_commodity);
        if (imp == null) {
            imp = new AssociatorModelImp();
        }
        // Starts the unit request before the views are bound; when the units arrive, getUnitArr
        // selects whatever unit holds by then, so a unit set by setData is still chosen.
        getCommodityUnit();
        initView();
        initEvents();
        initData(getIntent());
    }



    /**
     * 获取商品的单位
     */
    private void getCommodityUnit() {
        getCompositeSubscription().add(imp.getFilters()
                .subscribe(new Subscriber<UserFilter>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserFilter userFilter) {
                        // A null filter leaves the spinner unchanged; errors are ignored, so the
                        // spinner stays empty if the request fails.
                        if (userFilter != null) {
                            String sv_uc_unit = userFilter.sv_uc_unit;
                            getUnitArr(sv_uc_unit);
                        }
                    }
                })

        );
    }

    /**
     * Selected unit; set from the product in setData or from the spinner, and sent as the product
     * unit on save.
     */
    String unit = "";
    /**
     * Backing list of the spinner adapter; ArrayAdapter keeps this same list, so adding to it and
     * then calling notifyDataSetChanged shows the new entries.
     */
    private List<String> units = new LinkedList<>();

    /**
     * Parses the unit string, which is assumed to have one wrapping character at each end, then
     * appends each comma-separated token. For example with units ["kg"] and input ["kg","box"]:
     * cutting the ends and dropping quotes gives kg,box; "kg" matches units[0] and is removed then
     * re-added, then "box" is added, so the list becomes ["kg","box"].
     */
    private void getUnitArr(String sv_uc_unit) {
        String s = sv_uc_unit.substring(1, sv_uc_unit.length() - 1);
        String s1 = s.replace("\"", "");
        String[] unitArr = s1.split(",");
        for (int i = 0; i < unitArr.length; i++) {
            // Only the first entry is compared, so a token equal to the head moves to the end
            // instead of being added twice; matches further down are not checked.
            if ((units.size() > 0) && (units.get(0).equals(unitArr[i])))
                units.remove(0);
            units.add(unitArr[i]);

        }
        // An empty list leaves the spinner without an adapter and skips the listener.
        if (units.size() == 0) {
            return;
        }
        if (adapter == null) {
            adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, units);
            adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Selects the current unit, which setData may already have set when the unit request
        // finishes after the form is filled.
        spinner.setSelection(units.indexOf(unit));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Keeps unit in step with the spinner so onClick sends the choice shown.
                unit = "" + units.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fills the form only when the intent carries a "product" extra, which switches the screen
     * into edit mode.
     */
    private void initData(Intent intent) {
        if (intent == null || intent.getExtras() == null)
            return;
        mInfo = (ProductInfo) intent.getExtras().getParcelable("product");
        if (mInfo != null) {
            mTitle.setText("修改商品");

            setData(mInfo);
        }
    }

    /**
     * Copies the product into the fields, locks stock, chooses its unit, sets up the category ids
     * and loads its stored images.
     */
    private void setData(ProductInfo info) {
        if (info != null) {
            mEtName.setText(info.sv_p_name);
            mEtBarcode.setText(info.sv_p_barcode);
            mTvSort.setText(info.sv_pc_name + "");
            mEtStandard.setText(info.sv_p_specs);
            // Non-storekeepers see an empty purchase price; onClick turns an empty field into "0",
            // so that value is saved unless one is typed.
            if (!is_storekeeper) {
                mEtPurchase.setText("");
            } else {
                mEtPurchase.setText(String.valueOf(info.sv_purchaseprice));

            }
            mEtPrice.setText(String.valueOf(info.sv_p_unitprice));
            mEtStorage.setText(String.valueOf(info.sv_p_storage));

            // In edit mode stock is shown greyed out and cannot be edited.
            mEtStorage.setFocusable(false);
            mEtStorage.setEnabled(false);
            mEtStorage.setTextColor(getResources().getColor(R.color.color_153_153_153));

            mEtName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mEtName.setText("");
                }
            });
            // An existing unit that the spinner does not offer yet is appended, so it can still be
            // shown and saved.
            if (info.sv_p_unit != null) {
                unit = info.sv_p_unit;
                if (units.contains(unit)) {
                    int i = units.indexOf(unit);
                    spinner.setSelection(i);
                } else {
                    // 单位不在列表中时追加并刷新下拉框
                    units.add(unit);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            // 设置商品分类，商品子分类
            mProductCategory = new FirstCategory();
            // A blank category object lets isNecessaryInfoCompleted pass in edit mode, while these
            // two fields keep the product's own ids for requestModifyProduct.
            producttype_id = info.producttype_id;
            productcategory_id = info.productcategory_id;

            // Parses the stored image JSON on an io thread and puts default images at the front,
            // then adds each URL to mImageList on the main thread. A parse failure, or an array
            // with no usable objects, yields an empty list and nothing is added.
            if (info.sv_p_images2 != null && !TextUtils.isEmpty(info.sv_p_images2)) {
                // 设置图片
                Observable.just(info.sv_p_images2)
                        .map(new Func1<String, JSONArray>() {
                            @Override
                            public JSONArray call(String s) {
                                try {
                                    return new JSONArray(s);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    return null;
                                }
                            }
                        })
                        .filter(new Func1<JSONArray, Boolean>() {
                            @Override
                            public Boolean call(JSONArray jsonArray) {
                                return jsonArray != null;
                            }
                        })
                        .flatMapIterable(new Func1<JSONArray, Iterable<JSONObject>>() {
                            @Override
                            public Iterable<JSONObject> call(JSONArray jsonArray) {
                                List<JSONObject> jsonObjectList = new ArrayList<>(jsonArray.length());
                                try {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        jsonObjectList.add(jsonArray.getJSONObject(i));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return jsonObjectList;
                            }
                        })
                        .filter(new Func1<JSONObject, Boolean>() {
                            @Override
                            public Boolean call(JSONObject jsonObject) {
                                return jsonObject != null;
                            }
                        })
                        .reduce(new ArrayList<String>(20), new Func2<ArrayList<String>, JSONObject, ArrayList<String>>() {
                            // Builds the URL list in a single list object; an object that has no
                            // "code" or "isdefault" key is skipped after its stack trace is
                            // printed.
                            @Override
                            public ArrayList<String> call(ArrayList<String> urlList, JSONObject jsonObj) {
                                try {
                                    String imageUrl = jsonObj.getString("code");
                                    boolean isDefault = jsonObj.getBoolean("isdefault");
                                    if (imageUrl != null) {
                                        // A default image is inserted at index 0; for example the
                                        // entries a (not default), b (default), c give the order
                                        // b, a, c.
                                        if (isDefault) {
                                            urlList.add(0, imageUrl);
                                        } else {
                                            urlList.add(imageUrl);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return urlList;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<String>>() {
                            @Override
                            public void call(List<String> urlList) {
                                // Each URL goes through addUploadImage, so it is stored as a
                                // relative product URL.
                                if (urlList.size() > 0) {

                                    for (int i = 0; i < urlList.size(); i++) {
                                        String imageUrl = urlList.get(i);
                                        addUploadImage(mImageList, imageUrl);
                                    }
                                    updateUploadImageViewGroupHeight();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Category id sent on modify; set from the product in setData and refreshed when a category is
     * chosen.
     */
    private int productcategory_id;
    /**
     * Product type id sent on modify; only setData sets it, so choosing a new category leaves it
     * unchanged.
     */
    private int producttype_id;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results replace selectList in full, then each picked path is compressed and
        // appended to mImageList.
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                Log.i("图片-----》", media.getPath() );

                // The compressed path is appended as it arrives; a compression error only shows a
                // toast and that image is not added.
                Subscription subscribe = FileUtil.compressWithUploadImage(media.getPath(), 70, 1024)
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                App.showLongToast(e.getMessage());
                            }

                            @Override
                            public void onNext(String path) {
                                addUploadImage(mImageList, path);
                                updateUploadImageViewGroupHeight();

                            }
                        });
                // Added to the composite subscription so that BaseActivity can manage the
                // compression subscription.
                getCompositeSubscription().add(subscribe);
            }
            // The grid shows the local selections, while mImageList holds the compressed upload
            // paths.
            gridImageAdapter.setList(selectList);
            gridImageAdapter.notifyDataSetChanged();
        } else if (requestCode == 288) {
            // 288 is the request code passed to QrCodeActivity in onClick; the scanned text is
            // trimmed before it fills the barcode field.
            String barcode = QrCodeActivity.getBarcodeForResult(resultCode, data);
            if (!TextUtils.isEmpty(barcode)) {
                mEtBarcode.setText(barcode.trim());
            } else {
                App.showLongToast(R.string.result_msg_scan_barcode_fail);
            }
        } else if (requestCode == 272) {
            // 272 matches the request sent to CommodityClassifyActivity in onClick.
            FirstCategory category = CommodityClassifyActivity.getCategoryFromResult(resultCode, data);
            // A null result, or one with no names at all, keeps the current category; the toast
            // appears only for null while the label still shows its placeholder.
            if (category == null || (TextUtils.isEmpty(category.sv_psc_name) && TextUtils.isEmpty(category.sv_pc_name))) {
                if (category == null) {
                    if (mTvSort.getText().toString().contains("选择分类")) {
                        Toast.makeText(App.get(), "您还没有选择分类！", Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            this.mProductCategory = category;
            // Prefers the top-level id and falls back to the subcategory's parent; for example
            // productcategory_id 0 with sv_psc_parentid 12 gives 12.
            productcategory_id = mProductCategory.productcategory_id > 0 ? mProductCategory.productcategory_id : mProductCategory.sv_psc_parentid;
            // A category with a subcategory id above 0 shows the subcategory name; otherwise the
            // top-level name is shown.
            if (mProductCategory.productsubcategory_id > 0) {
                mTvSort.setText(mProductCategory.sv_psc_name);
            } else {
                mTvSort.setText(mProductCategory.sv_pc_name);
            }
        }
    }

    /**
     * Must run after initView, because the two image buttons are looked up there and would
     * otherwise be null.
     */
    private void initEvents() {
        mCancel.setOnClickListener(this);
        mComplete.setOnClickListener(this);
        mIvScan.setOnClickListener(this);
        mTvSort.setOnClickListener(this);
        // Tapping an input field clears it, so the user types a new value instead of editing the
        // old one.
        mEtName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtName.setText("");
            }
        });

        mEtPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtPrice.setText("");
            }
        });

        mEtPurchase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtPurchase.setText("");
            }
        });

        mEtStorage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtStorage.setText("");
            }
        });
        mEtStandard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtStandard.setText("");
            }
        });
    }

    private void initView() {
        // Looked up by hand rather than bound, since they are plain fields without @BindView.
        mCancel = (ImageButton) findViewById(R.id.iv_cancel);
        mComplete = (ImageButton) findViewById(R.id.iv_complete);
        ButterKnife.bind(this, this);
        // Holds up to 20 entries before it grows; it must exist before setData's images or picker
        // results call addUploadImage.
        mImageList = new ArrayList<>(20);
        // Four-column grid of picked images; at most 9 items.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mUploadPic.setLayoutManager(manager);
        gridImageAdapter = new GridImageAdapter(this, onAddPicClickListener);
        gridImageAdapter.setList(selectList);
        gridImageAdapter.setSelectMax(9);
        mUploadPic.setAdapter(gridImageAdapter);
        gridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes selectList, so a preview is opened only when that list has
                // entries.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(NewCommodityActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(NewCommodityActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(NewCommodityActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    //添加图片监听
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Opens the gallery for a single image; the chosen image comes back to onActivityResult
        // under PictureConfig.CHOOSE_REQUEST.
        @Override
        public void onAddPicClick() {
            PictureSelector.create(NewCommodityActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
                    .maxSelectNum(1)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(false)// 是否隐藏uCrop工具栏 true or false
                    .isGif(false)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .openClickSound(true)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(1000)// 小于1000kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Handles the scan, category, cancel and complete taps; the request codes used here must match
     * those checked in onActivityResult.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan_bar_code:
                QrCodeActivity.startActivityForBarcode(this, 288);
                break;
            case R.id.tv_new_commodity_sort:
                CommodityClassifyActivity.startActivityForChooseClassify(this, 272);
                break;
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.iv_complete:
                // Barcode, name, price and a category object are required; purchase price and
                // stock become "0" when left empty.
                if (isNecessaryInfoCompleted()) {
                    String barcode = mEtBarcode.getText().toString();
                    String name = mEtName.getText().toString();
                    String unitPrice = mEtPrice.getText().toString();
                    String orginalPrice ;
                    if (TextUtils.isEmpty(mEtPurchase.getText().toString())){
                        orginalPrice = "0";
                    }else {
                        orginalPrice = mEtPurchase.getText().toString();
                    }
                    String storage ;
                    if (TextUtils.isEmpty(mEtStorage.getText().toString())){
                        storage = "0";
                    }else {
                        storage = mEtStorage.getText().toString();
                    }
                    String specs;
                    if (mEtStandard.getText() == null) {
                        specs = null;
                    } else {
                        specs = mEtStandard.getText().toString();
                    }

                    // Always false here, so neither request marks the product as point-only.
                    boolean isOnlyPoint = false;

                    // In create mode the ids come from the chosen category, using the same
                    // fallback from productcategory_id to sv_psc_parentid as onActivityResult.
                    int productTypeId = mProductCategory.producttype_id;
                    int categoryId   = mProductCategory.productcategory_id > 0 ? mProductCategory.productcategory_id : mProductCategory.sv_psc_parentid;

                    // Skipped when NoDoubleClickUtils reports a double click, so that a second tap
                    // does not send the request again.
                    if (!NoDoubleClickUtils.isDoubleClick()) {
                        if (mInfo == null) {
                            requestNewProduct(barcode, productTypeId, name, categoryId,
                                    unitPrice, orginalPrice, storage,
                                    isOnlyPoint, unit, specs, mProductCategory.productsubcategory_id, mImageList);
                        } else {
                            Log.e("修改商品",mInfo.toString());
                            // When no image was loaded or picked, the product's sv_p_images JSON
                            // is parsed with Gson into image records, so that the modify request
                            // still carries a list.
                            if (mImageList.size() < 1) {
                                Gson gson = new Gson ();
                                JsonParser parser = new JsonParser();  //创建JSON解析器
                                JsonArray Jarray = parser.parse(mInfo.sv_p_images).getAsJsonArray();  //创建JsonArray数组，将内容转化为数组
                                List<ProductInfoImage> lcs = new ArrayList<> ();
                                for (JsonElement obj : Jarray) {
                                    ProductInfoImage productInfoImage = gson.fromJson(obj, ProductInfoImage.class);
                                    lcs.add(productInfoImage);
                                }
                                mImageList = lcs;
                            }
                            // Edit mode sends the stored type and category ids, but takes the
                            // subcategory id from mProductCategory.
                            requestModifyProduct(barcode, producttype_id, name, productcategory_id,
                                    unitPrice, orginalPrice, storage,
                                    isOnlyPoint, unit, specs, mProductCategory.productsubcategory_id, mImageList);
                        }
                    }
                } else {
                    // Picks the first missing field in order: barcode, name, category label, then
                    // price; when all of these look filled, for example because no category object
                    // exists yet, the generic message appears.
                    if (mEtBarcode.getText().toString().trim().equals("")) {
                        App.showShortToast("请输入条码");
                    } else if (mEtName.getText().toString().trim().equals("")) {
                        App.showShortToast("请输入名称");
                    } else if (mTvSort.getText().toString().contains("选择分类")) {
                        App.showShortToast("您还没有选择分类！");
                    } else if (mEtPrice.getText().toString().equals("")) {
                        App.showShortToast("请输入售价！");
                    } else {
                        App.showLongToast(R.string.error_msg_new_product_uncompleted_msg);
                    }
                }
                break;
        }
    }

    /**
     * Writes the form values into mInfo in place, then sends it; on success it returns mInfo as
     * the "product" result extra and closes.
     */
    private void requestModifyProduct(@NonNull String barcode,
                                      int productTypeId,
                                      @NonNull String name,
                                      int categoryId,
                                      String unitPrice,
                                      String orginalPrice,
                                      String storage,
                                      boolean isOnlyPoint,
                                      @NonNull String unit,
                                      @Nullable String specs, int productsubcategory_id,
                                      @NonNull List<ProductInfoImage> imageList) {
        mInfo.sv_p_barcode = barcode;
        mInfo.producttype_id = productTypeId;
        mInfo.sv_p_name = name;
        mInfo.productcategory_id = categoryId;
        // Prices and stock are parsed with Float.valueOf, so stock may hold a fraction here.
        mInfo.sv_p_unitprice = Float.valueOf(unitPrice);
        mInfo.sv_purchaseprice = Float.valueOf(orginalPrice);
        mInfo.sv_p_storage = Float.valueOf(storage);
        mInfo.sv_p_isonlypoint = isOnlyPoint;
        mInfo.sv_p_unit = unit;
        mInfo.sv_p_specs = specs;
        mInfo.productsubcategory_id = productsubcategory_id;
        // Saves the label now shown, so the returned product carries the chosen category name.
        mInfo.sv_pc_name = mTvSort.getText().toString();
        final ProductModelImp hBuyeftshopModel = new ProductModelImp();

        hBuyeftshopModel.modifyProduct(mInfo, imageList)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = e.getMessage();
                        if (errorMsg == null) {
                            errorMsg = "修改信息失败";
                        }
                        App.showLongToast(errorMsg);
                    }

                    @Override
                    public void onNext(Boolean isSucceed) {
                        // A false result keeps the screen open so that the user can retry.
                        if (isSucceed) {
                            App.showLongToast("修改信息成功");
                            Intent intent = new Intent();
                            intent.putExtra("product", mInfo);
                            setResult(RESULT_OK, intent);
                            finish();

                        } else {
                            App.showLongToast("信息修改失败");
                        }
                    }
                });
    }

    /**
     * Builds a new product from the form and sends it with the image list; the screen closes only
     * when the server reports success.
     */
    private void requestNewProduct(@NonNull String barcode,
                                   int productTypeId,
                                   @NonNull String name,
                                   int categoryId,
                                   String unitPrice,
                                   @NonNull String originalPrice,
                                   String storage,
                                   boolean isOnlyPoint,
                                   @NonNull String unit,
                                   @Nullable String specs, int productsubcategory_id,
                                   @NonNull List<ProductInfoImage> imageList) {
        try {
            // Stock is parsed with Integer.valueOf, so a value such as "2.5" throws
            // NumberFormatException; it is caught below and nothing is sent, with no toast.
            ProductInfo product = ProductInfo.newProduct(barcode, productTypeId, name, categoryId,
                    Float.valueOf(unitPrice), Float.valueOf(originalPrice), Integer.valueOf(storage), isOnlyPoint, unit, productsubcategory_id);
            product.sv_p_specs = specs;
            ProductModelImp suningApi = new ProductModelImp();
            suningApi.addProduct(product, imageList)
                    .subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            String tmplate = App.get().getResources().getString(R.string.result_msg_new_product_submit_fail);
                            App.showLongToast(String.format(tmplate, e.getMessage()));
                            Log.d("ok1", "新增商品失败:" + e.getMessage());
                        }

                        @Override
                        public void onNext(Boolean isFinished) {
                            // A false result shows the failure message with an empty detail, while
                            // an error fills the detail from the exception message.
                            if (isFinished) {
                                App.showLongToast(R.string.result_msg_new_product_submit_success);
                                finish();
                            } else {
                                String tmplate = App.get().getResources().getString(R.string.result_msg_new_product_submit_fail);
                                App.showLongToast(String.format(tmplate, ""));
                            }
                        }
                    });
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only that the fields are not empty, not that they are trimmed; for example a barcode
     * of a single space passes here.
     */
    private boolean isNecessaryInfoCompleted() {
        CharSequence barcode = mEtBarcode.getText();
        CharSequence name = mEtName.getText();
        CharSequence unitPrice = mEtPrice.getText();
        return mProductCategory != null && !TextUtils.isEmpty(barcode) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(unitPrice);
    }

    /**
     * Appends one image record made from url and stores the list in mImageList.
     */
    private View addUploadImage(@NonNull List<ProductInfoImage> imageList, @NonNull String url) {
        if (imageList.size() == 0) {
        }
        ProductInfoImage image = new ProductInfoImage();
        // The literal "default" adds a record without setting code or isdefault.
        if (!url.equals("default")) {
            image.code = ProductInfo.convertUrl2RelativeProductUrl(url);
            // Marks the new image as default only when exactly one record is already in the list,
            // so the second entry added gets isdefault true.
            image.isdefault = (imageList.size() == 1);
        }

        imageList.add(image);
        mImageList = imageList;
        return null;
    }

    private void updateUploadImageViewGroupHeight() {
    }

    /**
     * Removes only indices from 1 to size-1; index 0 and out-of-range indices are ignored.
     */
    private void removeUploadImage(@NonNull List<ProductInfoImage> imageList, int removeIndex) {
        if (removeIndex > 0 && removeIndex < imageList.size()) {
            imageList.remove(removeIndex);
        }
    }


}

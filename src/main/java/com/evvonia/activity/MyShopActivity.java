/*
 * Shows and edits the shop profile. onCreate binds the views, attaches click listeners, then
 * subscribes to the cached BusinessInfo from Credential and fills the fields, using a placeholder
 * string for empty values. Tapping an editable field launches ShopEditActivity with a request
 * code, and onActivityResult routes each code back to its TextView. Picking a logo from the
 * gallery compresses and uploads it, keeping the returned URL in mHeaderImgUrl. The toolbar's more
 * image asks for confirmation, copies the field texts into businessInfos and sends modifyBusiness;
 * on success the updated record goes back to the caller with RESULT_OK.
 */
package com.evvonia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvonia.App;
import com.evvonia.Credential;
import com.evvonia.R;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.helper.ToolbarHelper;
import com.evvonia.model.BusinessModel;
import com.evvonia.model.Impl.BusinessModelImp;
import com.evvonia.utils.DateUtil;
import com.evvonia.utils.FileUtil;
import com.evvonia.utils.GalleryAndPhotoUtils;
import com.squareup.picasso.Picasso;

import java.util.LinkedList;
import java.util.List;

import rx.Subscriber;

/**
 * 我的店铺页面
 */
public class MyShopActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The record last emitted by the cache. requestModifyUser writes the edits into this same
     * object, sends it and returns it in the result. While it is null, saving does nothing.
     */
    public BusinessInfo businessInfos;
    /**
     * Starts from sv_us_logo and is replaced by the uploaded URL after a gallery pick.
     */
    @BindView(R.id.iv_my_shop_pic)
    ImageView mIvPic;//店铺的图片 点击要换图片
    @BindView(R.id.tv_my_shop_name)
    TextView mTvShopName;//店铺名称  点击要的操作
    @BindView(R.id.tv_my_shop_short_name)
    TextView mTvShopShortName;//店铺简称  点击要的操作
    /**
     * Display only; set from sv_ul_regdate after two DateUtil conversions.
     */
    @BindView(R.id.tv_my_shop_registration_time)
    TextView mTvRegisterTime;//注册时间  不可点击---
    @BindView(R.id.tv_my_phone_number)
    TextView mTvMobile;//手机号码  不可点击---
    @BindView(R.id.tv_my_shop_shopkeeper_name)
    TextView mTvShopkeeperName;//老板称呼  点击要的操作
    @BindView(R.id.tv_my_shop_telephone)
    TextView mTvTelephone;//座机电话  点击要的操作
    @BindView(R.id.tv_my_shop_email)
    TextView mTvShopEmail;  //邮箱
    @BindView(R.id.tv_my_shop_industry_type)
    TextView mTvShopType;//行业类型
    @BindView(R.id.sp_grade)
    Spinner spinner;//店铺等级
    @BindView(R.id.tv_my_shop_address)
    TextView mTvShopAddr;//店铺地址  点击要的操作

    private ArrayAdapter<String> adapter;
    /**
     * Null until an upload emits a URL; requestModifyUser keeps the current logo while it is null.
     */
    private String mHeaderImgUrl = null;
    private List<String> ShopTypes = new LinkedList<>();
    private List<BusinessInfo> infos = new LinkedList<>();

    /**
     * Texts captured when the more image is clicked and read later by the dialog's positive
     * button.
     */
    private String shopName;
    private String shopShortkname;
    private String shopkeeperName;
    private String shopTelPhone;
    private String email;
    private String shopType;
    private String shopAddress;
    private String grade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop);
        // initView binds the views before initEvents attaches listeners to them, and initData
        // comes last because its callback writes into those views.
        initView();
        initEvents();
        initData();

    }

    private ToolbarHelper mToolbarHelper;

    private void initView() {
        ButterKnife.bind(this, this);
        mToolbarHelper = new ToolbarHelper(this);
        mToolbarHelper.setMoreImage(R.mipmap.ic_dui);
        mToolbarHelper.setTitle(R.string.title_my_shop);
        mToolbarHelper.setOnClickListener(this);
    }

    private void initEvents() {
        mIvPic.setOnClickListener(this);
        mTvShopName.setOnClickListener(this);
        mTvShopShortName.setOnClickListener(this);
        mTvTelephone.setOnClickListener(this);
        mTvShopkeeperName.setOnClickListener(this);
        mTvShopAddr.setOnClickListener(this);
    }

    private void initData() {
        // Each emission replaces businessInfos and redraws the fields; on error only a toast is
        // shown and the views keep their layout text.
        Credential.sharedInstance().cachedInfo().subscribe(new Subscriber<BusinessInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                App.showLongToast(e.getMessage());
            }

            @Override
            public void onNext(BusinessInfo businessInfo) {
                businessInfos = businessInfo;
                setData(businessInfo);
            }
        });
    }

    /**
     * A null record leaves every view unchanged.
     */
    private void setData(BusinessInfo businessInfo) {
        if (businessInfo != null) {
            // The logo loads only when a path is present. Picasso shows ic_dianputouxiang while
            // loading and when loading fails.
            if (!TextUtils.isEmpty((businessInfo.sv_us_logo))) {
                Picasso.with(App.get()).load(FileUtil.getImage2Url(businessInfo.sv_us_logo)).error(R.mipmap.ic_dianputouxiang).placeholder(R.mipmap.ic_dianputouxiang).into(mIvPic);
            }
            mTvMobile.setText(filterEmptyStr(businessInfo.sv_ul_mobile));
            mTvShopShortName.setText(filterEmptyStr(businessInfo.sv_us_shortname));
            mTvShopAddr.setText(filterEmptyStr(businessInfo.sv_us_address));
            mTvShopEmail.setText(filterEmptyStr(businessInfo.sv_ul_email));
            mTvShopkeeperName.setText(filterEmptyStr(businessInfo.sv_ul_name));
            mTvShopName.setText(filterEmptyStr(businessInfo.sv_us_name));
            mTvShopType.setText(filterEmptyStr(businessInfo.sv_uit_name));
            mTvTelephone.setText(filterEmptyStr(businessInfo.sv_us_phone));
            String normalTime = null;
            // The date is first normalised, then formatted; the result skips filterEmptyStr and is
            // shown as DateUtil returns it.
            normalTime = DateUtil.convertAbnormalUTCToNormalUTC(businessInfo.sv_ul_regdate);
            normalTime = DateUtil.convertUTCToSimpleDateTime(normalTime, true);
            mTvRegisterTime.setText(normalTime);


        }
    }


    /**
     * Passes the view's current text to ShopEditActivity.getEditValueFromResult as oldValue, and
     * writes back whatever string it returns.
     */
    private void setResultText(TextView tv, int resultCode, Intent data) {
        String oldValue = tv.getText().toString();
        String result = ShopEditActivity.getEditValueFromResult(resultCode, data, oldValue);
        tv.setText(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These codes match the last argument of startActivityForEdit in onClick: 2 name, 3 short
        // name, 4 address, 5 shopkeeper, 6 telephone. 272 is the gallery. Code 8 has no case and
        // falls to default.
        switch (requestCode) {
            case 2:
                setResultText(mTvShopName, resultCode, data);
                break;
            case 3:
                setResultText(mTvShopShortName, resultCode, data);
                break;
            case 7:
                setResultText(mTvShopEmail, resultCode, data);
                break;
            case 4:
                setResultText(mTvShopAddr, resultCode, data);
                break;
            case 5:
                setResultText(mTvShopkeeperName, resultCode, data);
                break;
            case 6:
                setResultText(mTvTelephone, resultCode, data);
                break;
            // The path comes from the returned intent; a cancelled pick ends here silently, and an
            // empty path with a toast; neither starts an upload.
            case 272:
                if (resultCode != RESULT_OK) {
                    return;
                }
                // 从相册选图后压缩上传
                String filePath = GalleryAndPhotoUtils.getBmpPathFromContent(this, data);
                if (TextUtils.isEmpty(filePath)) {
                    App.showLongToast("图片路径不存在,无法上传");
                    return;
                }
                // Compresses and uploads with the arguments 70 and 1024. The emitted string is
                // shown at once and later becomes sv_us_logo.
                FileUtil.compressWithUploadImage(filePath, 70, 1024).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        App.showLongToast(e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        mHeaderImgUrl = s;
                        Picasso.with(MyShopActivity.this).load(s).into(mIvPic);
                    }
                });
                return;
            default:
                break;
        }
    }

    /**
     * Null or "" becomes the my_shop_field_unset resource text; any other value is returned
     * unchanged.
     */
    private String filterEmptyStr(String origin) {
        return TextUtils.isEmpty(origin) ? App.get().getResources().getString(R.string.my_shop_field_unset) : origin;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_shop_pic: {
                // Request code 272 brings the chosen image back to onActivityResult.
                GalleryAndPhotoUtils.openGallery(this, "请选择", 272);
                break;
            }
            case R.id.tv_my_shop_name: {
                // Each launch passes the current text, an input type, a title resource, a numeric
                // argument (15 here) and the request code that sends the result back to this view.
                ShopEditActivity.startActivityForEdit(this, mTvShopName.getText().toString(), InputType.TYPE_CLASS_TEXT, R.string.my_shop_shop_name, 15, 2);
                break;
            }
            case R.id.tv_my_shop_short_name: {
                ShopEditActivity.startActivityForEdit(this, mTvShopShortName.getText().toString(), InputType.TYPE_CLASS_TEXT, R.string.my_shop_shop_short_name, 10, 3);
                break;
            }
            case R.id.tv_my_shop_shopkeeper_name: {
                ShopEditActivity.startActivityForEdit(this, mTvShopkeeperName.getText().toString(), InputType.TYPE_CLASS_TEXT, R.string.my_shop_shopkeeper_name, 4, 5);
                break;
            }
            case R.id.tv_my_shop_telephone: {
                ShopEditActivity.startActivityForEdit(this, mTvTelephone.getText().toString(), InputType.TYPE_CLASS_PHONE, R.string.my_shop_telephone, 0, 6);
                break;
            }
            case R.id.tv_my_shop_email: {
                ShopEditActivity.startActivityForEdit(this, mTvShopEmail.getText().toString(), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, R.string.my_shop_email, 0, 7);
                break;
            }
            case R.id.tv_my_shop_industry_type: {
                ShopEditActivity.startActivityForEdit(this, mTvShopType.getText().toString(), InputType.TYPE_CLASS_TEXT, R.string.my_shop_shop_type, 0, 8);
                break;
            }
            case R.id.tv_my_shop_address: {
                ShopEditActivity.startActivityForEdit(this, mTvShopAddr.getText().toString(), InputType.TYPE_CLASS_TEXT, R.string.my_shop_shop_address, 30, 4);
                break;
            }
            case R.id.iv_tool_bar_back: {
                finish();
                break;
            }
            // The texts are captured at click time, and the dialog's positive button sends those
            // captured values.
            case R.id.iv_tool_bar_more: {
                shopName = mTvShopName.getText().toString();
                shopShortkname = mTvShopShortName.getText().toString();
                shopkeeperName = mTvShopkeeperName.getText().toString();
                shopTelPhone = mTvTelephone.getText().toString();
                email = mTvShopEmail.getText().toString();
                shopType = mTvShopType.getText().toString();
                shopAddress = mTvShopAddr.getText().toString();
                AlertDialog.Builder builder = new AlertDialog.Builder(MyShopActivity.this);
                builder.setMessage("确定修改？");

                // Cancel only dismisses the dialog; nothing is sent.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is only started here; its success closes the screen with the
                        // result.
                        requestModifyUser(shopName, shopShortkname, shopkeeperName, shopTelPhone, shopAddress);
                    }
                });
                builder.show();
                break;
            }
            default:
                break;
        }
    }


    /**
     * Overwrites five fields of the cached record, and its logo after an upload, keeps all its
     * other fields, and sends the whole object. Does nothing before the cache has emitted.
     */
    private void requestModifyUser(String shopName, String shopShortkname, String shopkeeperName, String shopTelPhone, String shopAddress) {
        if (businessInfos != null) {
            businessInfos.sv_us_name = shopName;
            businessInfos.sv_us_shortname = shopShortkname;
            businessInfos.sv_ul_name = shopkeeperName;
            businessInfos.sv_us_phone = shopTelPhone;
            businessInfos.sv_us_address = shopAddress;
            // Null means no upload succeeded on this screen, so the current logo is kept.
            if (mHeaderImgUrl != null) {
                // 只保留主机名之后的路径部分
                businessInfos.sv_us_logo = Uri.parse(mHeaderImgUrl).getPath();
            }
            BusinessModel businessApi = new BusinessModelImp();
            businessApi.modifyBusiness(businessInfos).subscribe(new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Falls back to a fixed message when the exception has none.
                    String msg = e.getMessage();
                    if (msg == null) {
                        msg = "修改信息失败";
                    }
                    App.showLongToast(msg);
                }

                @Override
                public void onNext(Boolean aBoolean) {
                    App.showLongToast("修改信息成功");
                    Intent intent = new Intent();
                    // The caller gets the user_id and the whole updated record under
                    // "businessInfos".
                    intent.putExtra("user_id", businessInfos.user_id);
                    intent.putExtra("businessInfos", businessInfos);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}

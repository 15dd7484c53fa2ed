/*
 * Builds the parameter maps that the API layer sends to the server. Most static methods take loose
 * values or a bean (User, BusinessInfo, ProductInfo) and put them under the server's field names
 * in a new ArrayMap, usually leaving out optional values that are null or, in some methods, empty.
 * The bean overloads first check isCanBePost and throw IllegalArgumentException, then hand off to
 * the field-based overload. The modify builders reuse the add builders and add an id key. The
 * verify-code and login builders sign with an MD5 over a sorted triple of password hash, timestamp
 * and nonce, and no state is shared between calls.
 */
package com.evvonia.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.evvonia.R;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.user.User;
import com.evvonia.utils.Md5Utils;
import com.evvonia.utils.RandomString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

/**
 * Holds no fields, so every builder is independent and can be called in any order. Each returned
 * map is new, except from wrapBusinessKeyParams, which returns its argument.
 */
public final class ApiParamsManager {
    /**
     * Plain null test that decides whether an optional key is written at all. A present key
     * holding an empty string still passes, unlike the TextUtils.isEmpty checks used further down.
     */
    private static final boolean isNonNull(Object object) {
        return object != null;
    }

    /**
     * Wraps the business key as a request body whose content type is multipart/form-data and whose
     * content is the key text, so it can be sent as a form part.
     */
    public static final RequestBody createBusinessKeyRequestBody(@NonNull String key) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), key);
    }

    /**
     * Adds the business key under "key" in place, so the caller's map changes and the same
     * instance is returned. An existing "key" entry is overwritten, and only the key names are
     * logged, not the values.
     */
    public static final Map<String, Object> wrapBusinessKeyParams(@NonNull Map<String, Object> params, @NonNull String businessKey) {
        params.put("key", businessKey);
        Log.d("wrapBusinessKeyParams", params.keySet().toString());
        return params;
    }

    /**
     * Paging is always sent, with pageSize under "top". Each nullable filter is sent only when
     * non-null, so null means no filter rather than a default. For example, page 2, pageSize 20
     * and only level 3 give {page=2, top=20, dengji=3}.
     */
    public static final Map<String, Object> createListUserParams(int page, int pageSize, @Nullable Integer level, @Nullable Integer group, @Nullable Integer lostDays, @Nullable String searchKey, @Nullable String tag) {
        Map<String, Object> paramsMap = new ArrayMap<>(20);
        paramsMap.put("page", page);
        paramsMap.put("top", pageSize);

        if (isNonNull(level)) {
            paramsMap.put("dengji", level);
        }

        if (isNonNull(group)) {
            paramsMap.put("fenzhu", group);
        }

        if (isNonNull(lostDays)) {
            paramsMap.put("liusi", lostDays);
        }

        if (isNonNull(searchKey)) {
            paramsMap.put("sectkey", searchKey);
        }

        if (isNonNull(tag)) {
            paramsMap.put("biaoqian", tag);
        }
        Log.d("createListUserParams", paramsMap.toString());
        return paramsMap;
    }

    /**
     * The five required fields are always written, even if a caller passes null despite the
     * annotation. The seven optional profile fields are written only when non-null, so null leaves
     * them unset while an empty string is still sent.
     */
    public static final Map<String, Object> createAddUserParams(
            @NonNull String cardNo, @NonNull String name, @NonNull String mobile, @NonNull String level, @NonNull String birthday,
            @Nullable String nickName, @Nullable String qqNumber, @Nullable String wechat, @Nullable String email, @Nullable String address, @Nullable String remark, @Nullable String headerImg) {
        Map<String, Object> paramsMap = new ArrayMap<>(20);
        paramsMap.put("sv_mr_cardno", cardNo);
        paramsMap.put("sv_mr_name", name);
        paramsMap.put("sv_mr_mobile", mobile);
        paramsMap.put("memberlevel_id", level);
        paramsMap.put("sv_mr_birthday", birthday);

        if (isNonNull(nickName)) {
            paramsMap.put("sv_mr_nick", nickName);
        }

        if (isNonNull(qqNumber)) {
            paramsMap.put("sv_mr_qq", qqNumber);
        }

        if (isNonNull(wechat)) {
            paramsMap.put("sv_mr_wechat", wechat);
        }

        if (isNonNull(email)) {
            paramsMap.put("sv_mr_email", email);
        }

        if (isNonNull(address)) {
            paramsMap.put("sv_mr_address", address);
        }

        if (isNonNull(remark)) {
            paramsMap.put("sv_mr_remark", remark);
        }

        if (isNonNull(headerImg)) {
            paramsMap.put("sv_mr_headimg", headerImg);
        }
        Log.d("paramsMap", paramsMap.toString());
        return paramsMap;
    }

    /**
     * Private worker for the BusinessInfo overload. The name, short name, login name, phone, email
     * and address are first put unconditionally, null included, so the later null checks on those
     * six only re-put the same value. Only sv_uit_name and sv_us_logo are present or absent
     * depending on whether they are null.
     */
    private static Map<String, Object> createAddBusinessParams(
            String sv_us_name,
            String sv_us_shortname,
            String sv_ul_name,
            String sv_us_phone,
            String sv_ul_email,
            String sv_uit_name,
            String sv_us_address,
            String sv_us_logo) {


        Map<String, Object> paramsMap = new ArrayMap<>(20);

        paramsMap.put("sv_us_name", sv_us_name);
        paramsMap.put("sv_us_shortname", sv_us_shortname);
        paramsMap.put("sv_ul_name", sv_ul_name);
        paramsMap.put("sv_us_phone", sv_us_phone);
        paramsMap.put("sv_ul_email", sv_ul_email);
        paramsMap.put("sv_us_address", sv_us_address);

        if (isNonNull(sv_us_name)) {
            paramsMap.put("sv_us_name", sv_us_name);
        }
        if (isNonNull(sv_us_shortname)) {
            paramsMap.put("sv_us_shortname", sv_us_shortname);
        }
        if (isNonNull(sv_ul_name)) {
            paramsMap.put("sv_ul_name", sv_ul_name);
        }
        if (isNonNull(sv_us_phone)) {
            paramsMap.put("sv_us_phone", sv_us_phone);
        }
        if (isNonNull(sv_ul_email)) {
            paramsMap.put("sv_ul_email", sv_ul_email);
        }
        if (isNonNull(R.string.remark)) {
            paramsMap.put("sv_mr_remark", R.string.remark);
        }
        if (isNonNull(sv_uit_name)) {
            paramsMap.put("sv_uit_name", sv_uit_name);
        }
        if (isNonNull(sv_us_address)) {
            paramsMap.put("sv_us_address", sv_us_address);
        }
        if (isNonNull(sv_us_logo)) {
            paramsMap.put("sv_us_logo", sv_us_logo);
        }
        Log.d("paramsMap", paramsMap.toString());
        return paramsMap;
    }

    /**
     * Checks isCanBePost first, so an incomplete User fails with IllegalArgumentException before
     * any map is built. The fields are then passed by position, so their order must match the
     * twelve-parameter overload.
     */
    public static final Map<String, Object> createAddUserParams(@NonNull User user) {
        if (!user.isCanBePost()) {
            throw new IllegalArgumentException("会员对象不存在足够的必要信息可以上传到服务器");
        }

        return createAddUserParams(user.sv_mr_cardno, user.sv_mr_name, user.sv_mr_mobile, user.memberlevel_id, user.sv_mr_birthday, user.sv_mr_nick, user.sv_mr_qq, user.sv_mr_wechat, user.sv_mr_email, user.sv_mr_address, user.sv_mr_remark, user.sv_mr_headimg);
    }

    /**
     * Reuses the add map and then adds member_id, so an update carries every add field plus the
     * id. The same isCanBePost check applies and can throw.
     */
    public static final Map<String, Object> createModifyUserParams(@NonNull User modifyUser) {
        Map<String, Object> modifyMap = createAddUserParams(modifyUser);
        modifyMap.put("member_id", modifyUser.member_id);
        return modifyMap;
    }

    /**
     * Same guard-then-delegate pattern as the User overload, throwing IllegalArgumentException
     * when isCanBePost is false.
     */
    public static final Map<String, Object> createAddBusinessParams(@NonNull BusinessInfo modifyBusiness) {
        if (!modifyBusiness.isCanBePost()) {
            throw new IllegalArgumentException("会员对象不存在足够的必要信息可以上传到服务器");
        }

        return createAddBusinessParams(modifyBusiness.sv_us_name, modifyBusiness.sv_us_shortname, modifyBusiness.sv_ul_name, modifyBusiness.sv_us_phone, modifyBusiness.sv_ul_email, modifyBusiness.sv_uit_name, modifyBusiness.sv_us_address, modifyBusiness.sv_us_logo);
    }

    /**
     * Builds the add map through the guarded overload, then adds user_id to name the record to
     * change.
     */
    public static final Map<String, Object> createModifyBusinessParams(@NonNull BusinessInfo modifyBusiness) {
        Map<String, Object> modifyMap = createAddBusinessParams(modifyBusiness);
        modifyMap.put("user_id", modifyBusiness.user_id);
        return modifyMap;
    }

    /**
     * Required product fields are always written, with the primitive ints and floats autoboxed.
     * sv_p_originalprice is sent only when isAdd is true, so an edit leaves it out, while
     * sv_purchaseprice is written even when null. The other optional fields are written only when
     * non-null; for example, a null discount sends no sv_p_discount key.
     */
    public static final Map<String, Object> createAddProductParams(@NonNull String barcode, int productTypeId, @NonNull String name, int categoryId, float unitPrice, float originalPrice, float storage, boolean isOnlyPoint, @NonNull String unit, @Nullable String specs, @Nullable String remark, @Nullable Float discount, @Nullable Integer subCategoryId, @Nullable Float minUnitPrice, @Nullable Float minDiscount, @Nullable String images, @Nullable Float purchaseprice, @Nullable boolean isAdd) {
        Map<String, Object> paramsMap = new ArrayMap<>(20);
        paramsMap.put("sv_p_barcode", barcode);
        paramsMap.put("producttype_id", productTypeId);
        paramsMap.put("sv_p_name", name);
        paramsMap.put("productcategory_id", categoryId);
        paramsMap.put("sv_p_unitprice", unitPrice);
        if(isAdd) {
            paramsMap.put("sv_p_originalprice", originalPrice);
        }
        paramsMap.put("sv_purchaseprice", purchaseprice);
        paramsMap.put("sv_p_storage", storage);
        paramsMap.put("sv_p_isonlypoint", isOnlyPoint);
        paramsMap.put("sv_p_unit", unit);

        if (isNonNull(specs)) {
            paramsMap.put("sv_p_specs", specs);
        }

        if (isNonNull(remark)) {
            paramsMap.put("sv_p_remark", remark);
        }

        if (isNonNull(discount)) {
            paramsMap.put("sv_p_discount", discount);
        }

        if (isNonNull(subCategoryId)) {
            paramsMap.put("productsubcategory_id", subCategoryId);
        }

        if (isNonNull(minUnitPrice)) {
            paramsMap.put("sv_p_minunitprice", minUnitPrice);
        }

        if (isNonNull(minDiscount)) {
            paramsMap.put("sv_p_mindiscount", minDiscount);
        }

        if (isNonNull(images)) {
            paramsMap.put("sv_p_images", images);
        }
        Log.d("createAddProductParams", paramsMap.toString());
        return paramsMap;
    }

    /**
     * Validates the bean with isCanBePost, throwing IllegalArgumentException otherwise. It then
     * passes the bean's fields by position, plus isAdd, to the long overload.
     */
    public static final Map<String, Object> createAddProductParams(@NonNull ProductInfo product, boolean isAdd) {
        if (!product.isCanBePost()) {
            throw new IllegalArgumentException("产品没有足够的必要信息可以上传到服务器");
        }

        return createAddProductParams(product.sv_p_barcode, product.producttype_id, product.sv_p_name, product.productcategory_id, product.sv_p_unitprice, product.sv_p_originalprice, product.sv_p_storage, product.sv_p_isonlypoint, product.sv_p_unit, product.sv_p_specs, product.sv_p_remark, product.sv_p_discount, product.productsubcategory_id, product.sv_p_minunitprice, product.sv_p_mindiscount, product.sv_p_images, product.sv_purchaseprice, isAdd);
    }

    /**
     * Copies productParams into a new map before adding product_id, so the caller's map is left
     * untouched and can be reused. A product_id already in productParams is overwritten by
     * productId.
     */
    public static final Map<String, Object> createModifyProductParamas(@NonNull Map<String, Object> productParams, @NonNull String productId) {
        Map<String, Object> modifyMap = new ArrayMap<>(20);
        modifyMap.putAll(productParams);
        modifyMap.put("product_id", productId);
        return modifyMap;
    }

    /**
     * Paging is always sent, with the page size under "top". Each filter is sent only when
     * non-null: orderId travels as "liushui", and date and date_2 as "date" and "date2".
     */
    public static final Map<String, Object> createSoldRecordParams(int top, int page, @Nullable String paymentType, @Nullable Integer userType, @Nullable Integer day, @Nullable String searchKeys, @Nullable String orderId, @Nullable String date, @Nullable String date_2) {
        Map<String, Object> paramsMap = new ArrayMap<>(20);
        paramsMap.put("top", top);
        paramsMap.put("page", page);

        if (isNonNull(paymentType)) {
            paramsMap.put("payname", paymentType);
        }

        if (isNonNull(userType)) {
            paramsMap.put("type", userType);
        }

        if (isNonNull(day)) {
            paramsMap.put("day", day);
        }

        if (isNonNull(searchKeys)) {
            paramsMap.put("keys", searchKeys);
        }

        if (isNonNull(orderId)) {
            paramsMap.put("liushui", orderId);
        }

        if (isNonNull(date)) {
            paramsMap.put("date", date);
        }

        if (isNonNull(date_2)) {
            paramsMap.put("date2", date_2);
        }

        return paramsMap;
    }

    //接管账户明细
    public static final Map<String, Object> createQueryBusinessRechargeRecordParams(int page, @Nullable String paymentType, @Nullable Integer recordType, @Nullable Integer day, @Nullable String searchKeys, @Nullable String date, @Nullable String date_2) {
        // Only page is always sent; there is no page-size key here. Each filter, including payment
        // type as "zhifu" and record type as "jilu", appears only when non-null.
        Map<String, Object> paramsMap = new ArrayMap<>(20);
        paramsMap.put("page", page);

        if (isNonNull(paymentType)) {
            paramsMap.put("zhifu", paymentType);
        }

        if (isNonNull(recordType)) {
            paramsMap.put("jilu", recordType);
        }

        if (isNonNull(day)) {
            paramsMap.put("day", day);
        }

        if (isNonNull(searchKeys)) {
            paramsMap.put("keys", searchKeys);
        }

        if (isNonNull(date)) {
            paramsMap.put("date", date);
        }

        if (isNonNull(date_2)) {
            paramsMap.put("date2", date_2);
        }

        return paramsMap;
    }


    /**
     * Writes exactly the same keys under the same rules as createSoldRecordParams.
     */
    public static final Map<String, Object> createSoldRecord_2Params(int top, int page, @Nullable String paymentType, @Nullable Integer userType, @Nullable Integer day, @Nullable String searchKeys, @Nullable String orderId, @Nullable String date, @Nullable String date_2) {
        Map<String, Object> paramsMap = new ArrayMap<>(20);
        paramsMap.put("top", top);
        paramsMap.put("page", page);

        if (isNonNull(paymentType)) {
            paramsMap.put("payname", paymentType);
        }

        if (isNonNull(userType)) {
            paramsMap.put("type", userType);
        }

        if (isNonNull(day)) {
            paramsMap.put("day", day);
        }

        if (isNonNull(searchKeys)) {
            paramsMap.put("keys", searchKeys);
        }

        if (isNonNull(orderId)) {
            paramsMap.put("liushui", orderId);
        }

        if (isNonNull(date)) {
            paramsMap.put("date", date);
        }

        if (isNonNull(date_2)) {
            paramsMap.put("date2", date_2);
        }

        return paramsMap;
    }


    //接管账户统计
    public static final Map<String, Object> createSumBusinessRechargeParams(@Nullable String paymentType, @Nullable Integer recordType, @Nullable Integer day, @Nullable String searchKeys, @Nullable String date, @Nullable String date_2) {
        // Same filters and keys as createQueryBusinessRechargeRecordParams but with no paging, so
        // with every argument null the map is empty.
        Map<String, Object> paramsMap = new ArrayMap<>(20);
        if (isNonNull(paymentType)) {
            paramsMap.put("zhifu", paymentType);
        }

        if (isNonNull(recordType)) {
            paramsMap.put("jilu", recordType);
        }

        if (isNonNull(day)) {
            paramsMap.put("day", day);
        }

        if (isNonNull(searchKeys)) {
            paramsMap.put("keys", searchKeys);
        }

        if (isNonNull(date)) {
            paramsMap.put("date", date);
        }

        if (isNonNull(date_2)) {
            paramsMap.put("date2", date_2);
        }

        return paramsMap;
    }

    /**
     * Each ProductInfo in prlist becomes a full add map with isAdd true, so every product carries
     * sv_p_originalprice. If any product fails isCanBePost, the whole call throws
     * IllegalArgumentException before the order map exists; an empty list gives an empty
     * JSONArray. The single-product fields are then written as given, with the barcode under
     * "product_nober".
     */
    public static final Map<String, Object> createSubmitGuadan(@NonNull String orderNumber,
                                                        @NonNull List<ProductInfo> prlist,
                                                        @NonNull String orderId,
                                                        int productId, @NonNull String productName,
                                                        int productCount, float productUnitPrice,
                                                        float productDiscount, float productTotal,
                                                        @NonNull String productBarCode) {
        JSONArray array = new JSONArray();

        for (ProductInfo info : prlist) {
            Map<String, Object> newProMap = createAddProductParams(info, true);
            array.put(newProMap);
        }

        Map<String, Object> paramsMap = new ArrayMap<>(20);
        paramsMap.put("wt_nober", orderNumber);
        paramsMap.put("prlist", array);
        paramsMap.put("order_id", orderId);
        paramsMap.put("product_id", productId);
        paramsMap.put("product_name", productName);
        paramsMap.put("product_num", productCount);
        paramsMap.put("product_unitprice", productUnitPrice);
        paramsMap.put("product_discount", productDiscount);
        paramsMap.put("product_total", productTotal);
        paramsMap.put("product_nober", productBarCode);
        return paramsMap;
    }

    public static final Map<String, Object> createRechargeParams(@NonNull String userId,
                                                          @NonNull Integer chargeType,
                                                          @NonNull String paymentType,
                                                          float rechargeMoney,
                                                          float presentMoney,
                                                          @NonNull String description,
                                                          @NonNull String authcode,
                                                          boolean isSend
    ) {
        // Every value is written unconditionally. rechargeMoney goes under sv_mrr_amountbefore,
        // the SMS flag under issendmes, and is_version_flat is always true. Unlike
        // createRechargeParams1, this variant also sends authcode.
        Map<String, Object> paramsMap = new ArrayMap<>(20);
        paramsMap.put("member_id", userId);
        paramsMap.put("sv_mrr_type", chargeType);
        paramsMap.put("sv_mrr_payment", paymentType);
        paramsMap.put("sv_mrr_amountbefore", rechargeMoney);
        paramsMap.put("sv_mrr_present", presentMoney);
        paramsMap.put("sv_mrr_desc", description);

        paramsMap.put("authcode", authcode);
        paramsMap.put("issendmes", isSend);
        paramsMap.put("is_version_flat", true);

        return paramsMap;
    }

    public static final Map<String, Object> createRechargeParams1(@NonNull String userId,
                                                          @NonNull Integer chargeType,
                                                          @NonNull String paymentType,
                                                          float rechargeMoney,
                                                          float presentMoney,
                                                          @NonNull String description,
                                                          boolean isSend
    ) {
        // Same recharge keys as createRechargeParams, minus authcode.
        Map<String, Object> paramsMap = new ArrayMap<>(20);
        paramsMap.put("member_id", userId);
        paramsMap.put("sv_mrr_type", chargeType);
        paramsMap.put("sv_mrr_payment", paymentType);
        paramsMap.put("sv_mrr_amountbefore", rechargeMoney);
        paramsMap.put("sv_mrr_present", presentMoney);
        paramsMap.put("sv_mrr_desc", description);

        paramsMap.put("issendmes", isSend);
        paramsMap.put("is_version_flat", true);

        return paramsMap;
    }


    //发送验证码
    public static final Map<String, Object> createSendVerifyCodeParams(@NonNull String mobile) {
        // The password hashed into the signature is this fixed value, not anything the caller
        // passes; only the mobile number comes from the caller.
        String password = "VISITOR_PASSWORD_PLACEHOLDER";
        @SuppressWarnings("WrongConstant") String signature;
        String hashedPasswd;
        // Seconds since the epoch: integer division drops the milliseconds, so 1234567 ms becomes
        // "1234".
        long unixTime = System.currentTimeMillis() / 1000;
        String unixTimeStr = String.valueOf(unixTime);
        // Six-character nonce from RandomString, so two calls in the same second give different
        // signatures unless their nonces happen to match.
        String nonce = new RandomString(6).nextString();
        hashedPasswd = Md5Utils.convert(password).toUpperCase();
        String[] concatStrArr = {hashedPasswd, unixTimeStr, nonce};
        // Sorting by String natural order (char values) fixes the join order from the values
        // alone, not from their positions. For example, values "B2", "17" and "a9" join to
        // "17B2a9", because digits sort before uppercase letters and uppercase before lowercase.
        Arrays.sort(concatStrArr);
        String concatStr = TextUtils.join("", concatStrArr);
        // The signature is the upper-cased MD5 of the joined string. The hashed password itself is
        // not put in this map; only the timestamp and nonce travel with the signature.
        signature = Md5Utils.convert(concatStr).toUpperCase();
        Map<String, Object> paramsMap = new ArrayMap<>(4);
        // The key here is "Signature" with a capital S, whereas the login map uses "signature".
        paramsMap.put("Signature", signature);
        paramsMap.put("timestamp", unixTimeStr);
        paramsMap.put("nonce", nonce);
        paramsMap.put("userName", mobile);
        return paramsMap;
    }


    //注册账号
    public static final Map<String, Object> createRegisterParams(@NonNull String mobile, @NonNull String businessName, @NonNull String shopName, @NonNull String password) {
        // The plain password never goes into the map; only its upper-cased MD5 is sent, as
        // sv_ul_loginpwd.
        String hashedPasswd = Md5Utils.convert(password).toUpperCase();
        Map<String, Object> paramsMap = new ArrayMap<>(4);
        paramsMap.put("sv_ul_loginpwd", hashedPasswd);
        paramsMap.put("sv_ul_name", businessName);
        paramsMap.put("sv_us_name", shopName);
        paramsMap.put("sv_ul_mobile", mobile);
        return paramsMap;
    }

    //群发短信
    public static final Map<String, Object> createSendSmsParasm(@NonNull String msg, int type, @NonNull String shopName, @NonNull String[] memberIds, @NonNull String[] phones) {
        // Pairs memberIds[i] with phones[i] by index, one entry per member. phones must be at
        // least as long as memberIds, or an ArrayIndexOutOfBoundsException is thrown; extra phones
        // are ignored, and empty arrays give an empty list.
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < memberIds.length; i++) {
            Map<String, Object> map = new ArrayMap<>();
            map.put("Memberid", memberIds[i]);
            map.put("Mobile", phones[i]);
            list.add(map);
        }
        // The per-member maps go in as a Java List, alongside the message, type and shop name.
        Map<String, Object> paramsMap = new ArrayMap<>(5);
        paramsMap.put("msg", msg);
        paramsMap.put("list", list);
        paramsMap.put("type", type);
        paramsMap.put("shopName", shopName);
        return paramsMap;
    }

    // 创建商户登录参数，游客登录时使用固定密码
    public static final Map<String, Object> createBusinessLoginParams(@NonNull String password, @NonNull String userName, boolean isNeedMd5, boolean isTourist) {
        @SuppressWarnings("WrongConstant") String signature;
        // A tourist login discards the passed password and always uses the fixed one, so the
        // password argument only matters when isTourist is false.
        if (isTourist) {
            password = "TOURIST_PASSWORD_PLACEHOLDER";
        }
        String hashedPasswd = password;
        // With isNeedMd5 false the password is used exactly as passed, so a value that is already
        // hashed goes through unchanged instead of being hashed twice.
        if (isNeedMd5) {
            hashedPasswd = Md5Utils.convert(password).toUpperCase();
        }
        long unixTime = System.currentTimeMillis() / 1000;
        String unixTimeStr = String.valueOf(unixTime);
        String nonce = new RandomString(6).nextString();
        // Same sorted-triple signature as createSendVerifyCodeParams, built from hashedPasswd as
        // chosen above.
        String[] concatStrArr = {hashedPasswd, unixTimeStr, nonce};
        Arrays.sort(concatStrArr);
        String concatStr = TextUtils.join("", concatStrArr);
        signature = Md5Utils.convert(concatStr).toUpperCase();
        Map<String, Object> paramsMap = new ArrayMap<>(5);
        paramsMap.put("signature", signature);
        paramsMap.put("timestamp", unixTimeStr);
        paramsMap.put("nonce", nonce);
        paramsMap.put("userName", userName);
        // Unlike the verify-code map, the hashed password is also sent, as hashPassword, next to
        // its signature.
        paramsMap.put("hashPassword", hashedPasswd);
        return paramsMap;
    }

    //用户反馈
    public static final Map<String, Object> createFeedbackParams(@NonNull String content, @NonNull String userId, @Nullable String imageUrl) {
        Map<String, Object> paramsMap = new ArrayMap<>(4);
        paramsMap.put("userfeedback_content", content);
        paramsMap.put("user_id", userId);
        // TextUtils.isEmpty treats both null and "" as absent, so an empty image URL sends no
        // picture key.
        if (!TextUtils.isEmpty(imageUrl)) {
            paramsMap.put("picture", imageUrl);

        }
        return paramsMap;
    }

    //销售员统计
    public static final Map<String, Object> createTopSaleUsersParams(int statisticType, int chartType, int dateType, @Nullable String beginDate, @Nullable String endDate) {
        // chartType travels under "page" and dateType under "type". The dates are sent only when
        // non-empty, as date and date2.
        Map<String, Object> paramsMap = new ArrayMap<>(8);
        paramsMap.put("id", statisticType);
        paramsMap.put("page", chartType);
        paramsMap.put("type", dateType);
        if (!TextUtils.isEmpty(beginDate)) {
            paramsMap.put("date", beginDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            paramsMap.put("date2", endDate);
        }
        return paramsMap;
    }

    //新的销售员统计
    public static final Map<String, Object> createTopSaleUsersParams(String statisticType, String chartType, String dateType, @Nullable String beginDate, @Nullable String endDate) {
        // String overload: chartType goes under "type" and dateType under "key". The dates are
        // widened to whole days, so a beginDate d becomes d + " 00:00:00" and an endDate d becomes
        // d + " 23:59:59".
        Map<String, Object> paramsMap = new ArrayMap<>(8);
        paramsMap.put("id", statisticType);
        paramsMap.put("type", chartType);
        paramsMap.put("key", dateType);
        if (!TextUtils.isEmpty(beginDate)) {
            paramsMap.put("beginDate", beginDate +" 00:00:00");
        }
        if (!TextUtils.isEmpty(endDate)) {
            paramsMap.put("endDate", endDate + " 23:59:59");
        }
        return paramsMap;
    }

    //销售统计
    public static final Map<String, Object> createSaleStatisticParams(int statisticType, int dateType, @Nullable String beginDate, @Nullable String endDate) {
        // Sends id and type always, and date and date2 only when non-empty, as in the int
        // createTopSaleUsersParams.
        Map<String, Object> paramsMap = new ArrayMap<>(8);

        paramsMap.put("id", statisticType);
        paramsMap.put("type", dateType);
        if (!TextUtils.isEmpty(beginDate)) {
            paramsMap.put("date", beginDate);
        }

        if (!TextUtils.isEmpty(endDate)) {
            paramsMap.put("date2", endDate);
        }
        return paramsMap;
    }

    //商品分析
    public static final Map<String, Object> createCommodityAnalysisParams(int id, int page, int type, @Nullable String beginDate, @Nullable String endDate) {
        // id is sent only when it equals 1, so any other value gives a map with no id key. type is
        // always sent, and the dates only when non-empty.
        Map<String, Object> paramsMap = new ArrayMap<>(8);
        if (id == 1) {
            paramsMap.put("id", id);
        }
        paramsMap.put("type", type);
        if (!TextUtils.isEmpty(beginDate)) {
            paramsMap.put("date", beginDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            paramsMap.put("date2", endDate);
        }
        return paramsMap;
    }

    //消费记录
    public static Map<String, Object> listSordRecord(int top, int page,
                                              int type, int day,//消费类型小于0时不传
                                              @Nullable String payname, @Nullable String keys, @Nullable String liushui,
                                              @Nullable String date, @Nullable String date2) {
        // day is always sent, but type is left out when negative: type -1 sends no type key while
        // 0 sends type=0. The string filters are skipped only when null, so an empty string is
        // still sent.
        Map<String, Object> params = new ArrayMap<>();

        params.put("top", top);
        params.put("page", page);
        if (type >= 0) {
            params.put("type", type);
        }
        params.put("day", day);
        if (payname != null) {
            params.put("payname", payname);
        }
        if (keys != null) {
            params.put("keys", keys);
        }
        if (liushui != null) {
            params.put("liushui", liushui);
        }
        if (date != null) {
            params.put("date", date);
        }
        if (date2 != null) {
            params.put("date2", date2);
        }

        return params;
    }

    /*获取用户列表 参数工具方法 可空参数为空时不传*/
    public static Map<String, Object> getUserListByFilters(@NonNull int page, @NonNull int top,
                                                           // 会员等级
                                                           @Nullable Integer dengji,
                                                           // 会员分组
                                                           @Nullable Integer fenzhu,
                                                           // 会员流失度
                                                           @Nullable Integer liusi,
                                                           // 搜索关键字
                                                           @Nullable String seckey,
                                                           // 标签分组id
                                                           @Nullable Integer biaoqian,
                                                           // 生日月份
                                                           @NonNull int birthday,
                                                           // 是否有金额
                                                           @Nullable Boolean hasmoney,
                                                           // 时间范围判断标识
                                                           @Nullable Integer rangeflag,
                                                           // 时间范围
                                                           @Nullable Integer range) {
        // page, top and birthday are primitives and always written; every boxed filter, including
        // the hasmoney Boolean, appears only when non-null. The search text goes under "seckey"
        // here, while createListUserParams uses "sectkey", so the two builders do not produce
        // interchangeable maps.
        Map<String, Object> params = new ArrayMap<>();

        params.put("page", page);
        params.put("top", top);

        if (dengji != null) {
            params.put("dengji", dengji);
        }
        if (fenzhu != null) {
            params.put("fenzhu", fenzhu);
        }
        if (liusi != null) {
            params.put("liusi", liusi);
        }
        if (seckey != null) {
            params.put("seckey", seckey);
        }
        if (biaoqian != null) {
            params.put("biaoqian", biaoqian);
        }
        params.put("birthday", birthday);
        if (hasmoney != null) {
            params.put("hasmoney", hasmoney);
        }
        if (rangeflag != null) {
            params.put("rangeflag", rangeflag);
        }
        if (range != null) {
            params.put("range", range);
        }

        return params;

    }

    /**
     * 经营概况 - 获取销售列表
     */
    public static Map<String, Object> getSalesListByFilters(@NonNull int page,
                                                            @NonNull int top,
                                                            Integer payStyle,
                                                            Integer consumeType) {
        // page and top are always sent; payStyle and consumeType only when non-null.
        Map<String, Object> params = new ArrayMap<>();

        params.put("page", page);
        params.put("top", top);

        if (payStyle != null) {
            params.put("payStyle", payStyle);
        }
        if (consumeType != null) {
            params.put("consumeType", consumeType);
        }

        return params;

    }


}

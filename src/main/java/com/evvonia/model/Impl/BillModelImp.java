/*
 * Builds checkout, Guadan and stock-adjustment requests from the shared Bill singleton and sends
 * them through an IBillApi service created in the constructor. Every public method has the same
 * shape: Credential's cachedLogin() emits a BusinessLogin, a flatMap reads its access_token and
 * calls the API, and the resulting Observable passes through ApiManager's threadHandle before it
 * is returned. The request bodies are built inside the flatMap, so Bill is read when the login
 * emits after subscription, not when the method is called, and the cart must still hold the order
 * at that point. getOrderNumber, listGuadans, getGuadanDetail and deleteGuadan unwrap HTTPResult
 * into its data, while the submit methods return the raw HTTPResult.
 */
package com.evvonia.model.Impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.evvonia.Credential;
import com.evvonia.api.ApiException;
import com.evvonia.api.ApiManager;
import com.evvonia.api.HTTPResult;
import com.evvonia.api.IBillApi;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessLogin;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.trade.GuadanInfos;
import com.evvonia.bean.trade.GuadanList;
import com.evvonia.bean.trade.ResultGuadanSubmit;
import com.evvonia.bean.trade.ResultOrderSubmit;
import com.evvonia.bean.trade.SettleBean;
import com.evvonia.bean.trade.StockingOrder;
import com.evvonia.bean.trade.SubmitOrder;
import com.evvonia.bean.user.MeterInfo;
import com.evvonia.model.BillModel;
import com.evvonia.utils.CalculateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class BillModelImp implements BillModel {
    /**
     * Built once by the constructor from ApiManager's shared instance and reused by every request
     * method below.
     */
    private final IBillApi api;

    public BillModelImp() {
        api = ApiManager.sharedInstance().createService(IBillApi.class);
    }


    @Override
    public Observable<HTTPResult<ResultOrderSubmit>> submitOrder(final String withoutListId) {
        // The whole request is assembled in this flatMap, so it reflects Bill's contents when the
        // cached login emits. An exception thrown while building it, such as Integer.parseInt on a
        // non-numeric product_id, reaches subscribers as onError under RxJava's operator contract
        // rather than escaping to the caller.
        Observable<HTTPResult<ResultOrderSubmit>> submitObservable = Credential.sharedInstance().cachedLogin().flatMap(
                new Func1<BusinessLogin, Observable<HTTPResult<ResultOrderSubmit>>>() {
                    @Override
                    public Observable<HTTPResult<ResultOrderSubmit>> call(BusinessLogin businessLogin) {

                        Log.e("withoutListId3",withoutListId == null ? "333" : withoutListId);


                        // Stamps the order time on the shared Bill as a side effect, formatted in
                        // the device's default time zone, so Bill keeps the time at which this
                        // submission was built.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Calendar c = Calendar.getInstance();//获取当前时间
                        String date = format.format(c.getTime());
                        Bill.sharedInstance().setOrderTime(date);

                        final ResultOrderSubmit sub = new ResultOrderSubmit();
                        long timestamp = System.currentTimeMillis() / 1000;
                        // The running order id is whatever Bill currently holds; this method
                        // neither fetches nor generates one.
                        String ordernumber = Bill.sharedInstance().getOrdernumber();

                        sub.order_running_id = ordernumber;
                        sub.sv_without_list_id = withoutListId;
                        sub.free_change = Bill.sharedInstance().getFastPrivilege();
                        sub.order_change = 0.00f;
                        // Sent as text and parsed back with Float.parseFloat in the reconciliation
                        // step after the loop, so it must stay in the String.valueOf form of the
                        // float.
                        sub.order_receivable = String.valueOf(Bill.sharedInstance().getOrder_receivable());
                        sub.order_payment = (Bill.sharedInstance().getPaymentMethod());
                        sub.order_money = Bill.sharedInstance().getOrder_receivable();//支付方式1的实收金额
                        sub.sv_order_total_money = Bill.sharedInstance().getTotalPrice();//收银的总钱数
                        sub.sv_member_total_money = Bill.sharedInstance().getSumPrice();//收银的总钱数,会员优惠后的
                        sub.order_payment2 = "待收";
                        sub.order_money2 = "0";
                        sub.order_change = 0.00f;

                        // authcode is copied only when present; whether it is empty later decides
                        // which of the two submit endpoints is called.
                        if (Bill.sharedInstance().getAuthcode() != null) {
                            sub.authcode = Bill.sharedInstance().getAuthcode();
                        }

                        // The card number here also selects the pricing branch in the product
                        // loop: a non-null card uses member pricing, and without one the order
                        // carries the card number "0".
                        if (Bill.sharedInstance().getMrCardno() != null) {
                            sub.user_cardno = Bill.sharedInstance().getMrCardno();
                        } else {
                            sub.user_cardno = "0";
                        }

                        ///会员：
                        sub.order_discount = 1.00f;//整单的折扣,都是1
                        // getDiscount() and getMemDiscount() are on a ten-point scale, so dividing
                        // by 10 gives a multiplier: 9 becomes 0.9, as submitGuadan sends it too.
                        sub.order_discount_new = Bill.sharedInstance().getDiscount() / 10;//整单的折扣
                        sub.sv_member_discount = Bill.sharedInstance().getMemDiscount() / 10;//整单的优惠


                        // One SubmitOrder line is created for each product key; counts and prices
                        // are looked up with the same key, so the product map and the counts map
                        // must share keys. tempTotal sums the computed line totals for the
                        // reconciliation after the loop.
                        sub.prlist = new ArrayList<SubmitOrder>();
                        int i = 0;
                        float tempTotal = 0;
                        for (String key : Bill.sharedInstance().getProductMap().keySet()) {
                            i++;
                            ProductInfo pro = Bill.sharedInstance().getProductMap().get(key);
                            Log.e("查看上传数据", pro.toString());
                            Integer counts = Bill.sharedInstance().getCountsMap().get(key);
                            SubmitOrder product = new SubmitOrder();


                            product.product_pleased = pro.sv_p_unitprice;//商品单价,原价
                            // With a member card, a product that has its own member price totals
                            // count × discount/10 × member price. For example, 2 items at discount
                            // 9 and member price 10 give 1.8 × 10 = 18. Otherwise the total is
                            // count × member discount/10 × unit price, further scaled by
                            // discount/10 unless the discount is 0, in which case the
                            // member-discounted amount is kept unchanged.
                            if (Bill.sharedInstance().getMrCardno() != null) {//有会员卡
                                if (pro.sv_p_memberprice > 0) {
                                    float mem1 = CalculateUtil.multiply(counts, Bill.sharedInstance().getDiscount() / 10);//折扣后的数量
                                    product.product_total = CalculateUtil.multiply(mem1, pro.sv_p_memberprice);

                                } else {
                                    float mm = CalculateUtil.multiply(counts, Bill.sharedInstance().getMemDiscount() / 10);//会员折扣
                                    float mem2 = CalculateUtil.multiply(mm, pro.sv_p_unitprice);
                                    if (Bill.sharedInstance().getDiscount() == 0) {//没有除会员外的折扣
                                        product.product_total = CalculateUtil.multiply(mem2, 1);
                                    } else {
                                        product.product_total = CalculateUtil.multiply(mem2,  Bill.sharedInstance().getDiscount() / 10);
                                    }

                                }

                            } else {
                                // Without a card the total is count × discount/10 × unit price;
                                // for example, 3 items at discount 8 and price 5 give 2.4 × 5 =
                                // 12.
                                float mem1 = CalculateUtil.multiply(counts, Bill.sharedInstance().getDiscount() / 10);//折扣后的数量
                                product.product_total = CalculateUtil.multiply(mem1, pro.sv_p_unitprice);

                            }


                            // Type 2 marks a count-based (计次) product. Every meter entry is
                            // checked, and an entry whose product name equals this product's name
                            // turns the line into a meter line. The meter map needs an entry for
                            // each key of the meter counts map, because the name is read from the
                            // looked-up MeterInfo.
                            if (pro.getTypemeter() == 2) {//计次卡
                                for (String key2 : Bill.sharedInstance().getMeterCountsMap().keySet()) {

                                    MeterInfo meterinfo = Bill.sharedInstance().getMeterMap().get(key2);
                                    Log.e("计次卡……2", meterinfo.sv_p_name);
                                    if (pro.sv_p_name.equals(meterinfo.sv_p_name)) {
                                        product.cnum = meterinfo.sv_mcc_leftcount;//计次卡余次
                                        product.type = true;//false是普通卡。
                                        // Records the value the count card covers. For example,
                                        // count 2, member discount 8 and price 10 give 2 × 8 / 10
                                        // × 10 = 16. product_total is then zeroed, so a meter line
                                        // adds nothing to tempTotal.
                                        product.product_unitprice = Bill.sharedInstance().getCountsMap().get(key) * Bill.sharedInstance().getMemDiscount() / 10 * pro.sv_p_unitprice;//原价(计次卡的此处收取会员或者非会员的优惠价钱)

                                        product.product_total = 0;//该商品总额(计次卡为0)
                                        product.type = true;//false是普通卡。
                                    } else {
                                        if (pro.getTypemeter() != 2) {//其他卡，非计次卡
                                            product.cnum = meterinfo.sv_mcc_leftcount;//计次卡余次
                                            product.type = false;//false是普通卡。
                                            product.product_unitprice = pro.sv_p_unitprice * Bill.sharedInstance().getMemDiscount();//原价


                                            float mem1 = CalculateUtil.multiply(counts, Bill.sharedInstance().getMemDiscount() / 10);//会员折扣
                                            float mem2 = CalculateUtil.multiply(mem1, Bill.sharedInstance().getMemDiscount() / 10);//会员折扣

                                            product.product_total = CalculateUtil.multiply(mem2, Bill.sharedInstance().getCountsMap().get(key));
                                        }
                                    }

                                }
                            } else {
                                // For ordinary products, a non-empty member name selects member
                                // pricing: the unit price is the product's member price when it is
                                // above 0, otherwise member discount/10 × unit price. Without a
                                // member name the unit price is unit price × discount/10. Both
                                // branches send the discount factors on the same /10 scale.
                                product.cnum = 0;//计次卡余次
                                product.type = false;//false是普通卡。

                                if (!"".equals(Bill.sharedInstance().getMemberName())) {
                                    product.product_discount = 1;//商品的折扣,都是1
                                    product.product_discount_new = Bill.sharedInstance().getDiscount() / 10;////商品的折扣
                                    product.sv_member_discount = Bill.sharedInstance().getMemDiscount() / 10;//商品的优惠

                                    if (pro.sv_p_memberprice > 0) {
                                        product.product_unitprice = pro.sv_p_memberprice;//原价
                                    } else {
                                        product.product_unitprice = CalculateUtil.multiply(Bill.sharedInstance().getMemDiscount() / 10, pro.sv_p_unitprice);
                                    }

                                } else {
                                    product.product_unitprice = pro.sv_p_unitprice * Bill.sharedInstance().getDiscount() / 10;//原价
                                    product.product_discount = 1;//商品的折扣,都是1
                                    product.product_discount_new = Bill.sharedInstance().getDiscount() / 10;////商品的折扣
                                    product.sv_member_discount = Bill.sharedInstance().getMemDiscount() / 10;//商品的优惠
                                }


                            }

                            product.product_name = pro.sv_p_name;
                            product.product_id = Integer.parseInt(pro.product_id);
                            product.product_num = Bill.sharedInstance().getCountsMap().get(key);//数量


                            product.sv_pricing_method = pro.sv_pricing_method == null ? 0 : pro.sv_pricing_method;

                            tempTotal += product.product_total;
                            sub.prlist.add(product);

                        }

                        // Reconciliation: the first line whose type is false absorbs the
                        // difference between the summed line totals and order_receivable, so the
                        // lines add up to the amount charged. For example, lines of 30 and 20 with
                        // a receivable of 48 give diff 2, and the first ordinary line becomes 28.
                        // When no line has type false, no line is adjusted.
                        if (sub.prlist.size() != 0) {
                            for (SubmitOrder pp : sub.prlist) {
                                if (!pp.type) {
                                    float diff = tempTotal - Float.parseFloat(sub.order_receivable);
                                    pp.product_total = pp.product_total - diff;
                                    break;
                                }

                            }
                        } else {//无码收银
                            sub.prlist.clear();//清空数据

                            SubmitOrder  pp = new SubmitOrder();

                            if (!"".equals(Bill.sharedInstance().getMemberName())) {
                                pp.product_discount = 1;//商品的折扣,都是1
                                pp.product_discount_new = Bill.sharedInstance().getDiscount() / 10;////商品的折扣
                                pp.sv_member_discount = Bill.sharedInstance().getMemDiscount() / 10;//商品的优惠

                            }

                            pp.product_name = "无码收银";
                            pp.product_id = 0;
                            pp.product_num = 1;
                            pp.product_pleased = Bill.sharedInstance().getSumPrice();
                            pp.product_unitprice = Bill.sharedInstance().getSumPrice();
                            pp.product_total = Bill.sharedInstance().getOrder_receivable();
                            sub.prlist.add(pp);
                        }

                        Log.e("提交的数据", sub.toString());


                        String access_token = businessLogin.access_token;

                        // TextUtils.isEmpty treats both null and an empty authcode as a normal
                        // submission; a present authcode routes the same body to
                        // scanBarSubmitOrder instead.
                        if (TextUtils.isEmpty(sub.authcode)) {
                            return api.submitOrder(sub, access_token);
                        } else {
                            return api.scanBarSubmitOrder(sub, access_token);
                        }
                    }
                });


        return ApiManager.sharedInstance().threadHandle(submitObservable);
    }


    //获取自定义订单号
    @Override
    public Observable<SettleBean> getOrderNumber() {
        Log.e("获取订单号", "获取订单号");
        Observable<SettleBean> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<SettleBean>>>() {
                    @Override
                    public Observable<HTTPResult<SettleBean>> call(final BusinessLogin businessLogin) {

                        Log.e("获取token", "获取token");
                        return api.getOrderNumber(businessLogin.access_token);
                    }
                })
                .map(new Func1<HTTPResult<SettleBean>, SettleBean>() {
                    @Override
                    public SettleBean call(HTTPResult<SettleBean> result) {
                        Log.e("获取订单号信息", result.toString());
                        // A result whose isSuccess() is false is thrown as ApiException and
                        // reaches subscribers as onError; otherwise only the SettleBean data is
                        // passed on.
                        if (!result.isSuccess())
                            throw new ApiException(result);
                        return result.getData();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<HTTPResult> submitGuadan(final String withoutListId, final boolean continueToAddFood, final String order_id) {
        Observable<HTTPResult> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult>>() {
                    @Override
                    public Observable<HTTPResult> call(final BusinessLogin businessLogin) {
                        ResultGuadanSubmit sub = new ResultGuadanSubmit();
                        long timestamp = System.currentTimeMillis() / 1000;
                        Log.e("查看订单号", order_id + "...");
                        // The Guadan number is the given order_id when it is non-empty, otherwise
                        // the current Unix time in whole seconds as text. An existing Guadan
                        // therefore keeps its id, and a new one gets a time-based number.
                        if (TextUtils.isEmpty(order_id)) {
                            sub.wt_nober = String.valueOf(timestamp);
                        } else {
                            sub.wt_nober = order_id;
                        }


                        // withoutListId is optional here. When given, it must be a decimal long,
                        // because Long.parseLong throws otherwise and the error ends the request.
                        if (withoutListId != null)
                            sub.sv_without_list_id = Long.parseLong(withoutListId);

                        sub.continueToAddFood = false;

                        sub.prlist = new ArrayList<SubmitOrder>();
                        for (String key : Bill.sharedInstance().getProductMap().keySet()) {
                            Log.e("查看key", key);
                            // counts is unboxed in the total below, so the counts map and Bill's
                            // unit-price map both need an entry for every product key. For
                            // example, an edited price of 12.5 with count 2 gives a line total of
                            // 25.
                            Integer counts = Bill.sharedInstance().getCountsMap().get(key);
                            ProductInfo pro = Bill.sharedInstance().getProductMap().get(key);
                            SubmitOrder product = new SubmitOrder();

                            // Lines are tagged with the same number as the pending-order header.
                            product.order_id = sub.wt_nober;
                            product.product_discount = 1.0f;//商品的折扣
                            product.product_discount_new = Bill.sharedInstance().getDiscount() / 10;//商品的折扣
                            product.sv_member_discount = Bill.sharedInstance().getMemDiscount() / 10;//商品的优惠

                            product.product_id = Integer.parseInt(pro.product_id);
                            product.product_name = pro.sv_p_name;
                            product.product_nober = pro.sv_p_barcode;
                            product.product_num = counts;
                            // The total and product_unitprice both use the edited price from
                            // getUnitPrice().
                            product.product_total = Bill.sharedInstance().getUnitPrice().get(key) * counts;
                            product.product_unitprice = Bill.sharedInstance().getUnitPrice().get(key);//改后价格


                            sub.prlist.add(product);
                        }


                        Log.e("查看挂单的请求体", sub.toString());

                        String access_token = businessLogin.access_token;


                        return api.submitGuadan(access_token, sub);
                    }
                });

        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<HTTPResult> stockingCommodity() {
        Observable<HTTPResult> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult>>() {
                    @Override
                    public Observable<HTTPResult> call(final BusinessLogin businessLogin) {
                        ResultGuadanSubmit sub = new ResultGuadanSubmit();
                        sub.stockingprlist = new ArrayList<StockingOrder>();
                        // One StockingOrder is built per cart product. It pairs the product's
                        // current sv_p_storage as the old value with the edited value from Bill's
                        // storage map as the new one, so both figures are sent rather than a
                        // difference.
                        for (String key : Bill.sharedInstance().getProductMap().keySet()) {

                            Float newStorage = Bill.sharedInstance().getStorageMap().get(key);//改后库存

                            ProductInfo pro = Bill.sharedInstance().getProductMap().get(key);//当前的商品
                            Float oldStorage = pro.sv_p_storage;//改前库存

                            // A missing pricing method is sent as 0, as in submitOrder.
                            int sv_pricing_method = pro.sv_pricing_method == null ? 0 : pro.sv_pricing_method;
                            StockingOrder product = new StockingOrder();

                            product.product_id = Integer.parseInt(pro.product_id);
                            product.product_name = pro.sv_p_name;
                            product.sv_p_new_storage = newStorage;
                            product.sv_p_storage = oldStorage;
                            product.sv_pricing_method = sv_pricing_method;//计价方式
                            sub.stockingprlist.add(product);

                        }

                        String access_token = businessLogin.access_token;


                        return api.submitStocking(access_token, sub);
                    }
                });

        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<List<GuadanList>> listGuadans() {
        Observable<List<GuadanList>> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<List<GuadanList>>>>() {
                    @Override
                    public Observable<HTTPResult<List<GuadanList>>> call(final BusinessLogin businessLogin) {

                        return api.listGuadans(businessLogin.access_token);
                    }
                })
                .doOnNext(new HTTPResult.HTTPResultProcessor<List<GuadanList>>())
                .map(new Func1<HTTPResult<List<GuadanList>>, List<GuadanList>>() {
                    @Override
                    public List<GuadanList> call(HTTPResult<List<GuadanList>> result) {
                        return result.getData();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<List<GuadanInfos>> getGuadanDetail(final String orderId) {
        Observable<List<GuadanInfos>> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<List<GuadanInfos>>>>() {
                    @Override
                    public Observable<HTTPResult<List<GuadanInfos>>> call(final BusinessLogin businessLogin) {

                        // Uses the same pipeline as listGuadans; orderId is passed straight to the
                        // API without checks.
                        return api.getGuadanDetail(businessLogin.access_token, orderId);
                    }
                })
                .doOnNext(new HTTPResult.HTTPResultProcessor<List<GuadanInfos>>())
                .map(new Func1<HTTPResult<List<GuadanInfos>>, List<GuadanInfos>>() {
                    @Override
                    public List<GuadanInfos> call(HTTPResult<List<GuadanInfos>> result) {
                        return result.getData();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }

    @Override
    public Observable<Boolean> deleteGuadan(@NonNull final String orderId) {
        Observable<Boolean> observable = Credential.sharedInstance().cachedLogin()
                .flatMap(new Func1<BusinessLogin, Observable<HTTPResult<Boolean>>>() {
                    @Override
                    public Observable<HTTPResult<Boolean>> call(final BusinessLogin businessLogin) {

                        return api.deleteGuadan(businessLogin.access_token, orderId);
                    }
                })
                .doOnNext(new HTTPResult.HTTPResultProcessor<Boolean>())
                .map(new Func1<HTTPResult<Boolean>, Boolean>() {
                    @Override
                    public Boolean call(HTTPResult<Boolean> booleanHTTPResult) {
                        // Beyond the processor step, a result with null data is also treated as a
                        // failure and thrown as ApiException, so subscribers receive either a
                        // non-null Boolean or an error.
                        if (booleanHTTPResult.getData() == null) {
                            throw new ApiException(booleanHTTPResult);
                        }
                        return booleanHTTPResult.getData();
                    }
                });
        return ApiManager.sharedInstance().threadHandle(observable);
    }


}

/*
 * Builds and prints shop receipts on a built-in receipt printer that is reached through the
 * IWoyouService AIDL service. The constructor starts and binds that service, and the connection
 * callback stores the binder proxy in woyouService, which stays null until the connection arrives.
 * Each print method first checks woyouService, then queues a Runnable on ThreadPoolManager that
 * sends a fixed sequence of font, alignment, text, column and raw-byte calls. Most order, member
 * and payment data comes from the shared Bill singleton, and shop details come from the
 * BusinessInfo argument. Any service results go to one callback whose methods are all empty.
 */
package com.evvonia.model.Impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.evvonia.R;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.recharge.SaleProductInfo;
import com.evvonia.bean.user.User;
import com.evvonia.utils.BytesUtil;
import com.evvonia.utils.CalculateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;
import woyou.aidlservice.jiuiv5.ThreadPoolManager;

public class ShangMiPrinter {

    /**
     * Used to start, bind and unbind the service, and to reach resources. It is held for the whole
     * life of this object.
     */
    private Context context;
    /**
     * Set asynchronously in onServiceConnected and cleared in onServiceDisconnected. The print
     * methods read it once on the caller's thread to decide whether to queue work, then read it
     * again inside the queued task.
     */
    private IWoyouService woyouService;
    /**
     * Passed to every service call. Its methods do nothing, so per-call success, returned strings
     * and raised errors are all ignored.
     */
    private ICallback callback = null;
    /**
     * Holds the value that Context.bindService returned. unbindService() relies on it so that it
     * only unbinds a connection that was accepted.
     */
    private boolean bindService;
    private Bitmap mBitmap;

    /**
     * Android delivers these callbacks on the main thread. Until onServiceConnected runs, every
     * print method returns false or does nothing.
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the generated proxy. All later printer calls go through this
            // proxy across processes.
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };


    /**
     * Binding starts here, but the connection is asynchronous. A print call made right after
     * construction will usually find woyouService still null and fail.
     */
    public ShangMiPrinter(Context context) {
        this.context = context;
        initCallback();
        bindConnService();
    }


    private void initCallback() {
        // Every callback is left empty, so the receipts are fire-and-forget. A failed print is
        // neither reported nor retried.
        callback = new ICallback.Stub() {
            @Override
            public void onRunResult(final boolean isSuccess) throws RemoteException {

            }

            @Override
            public void onReturnString(final String result) throws RemoteException {

            }

            @Override
            public void onRaiseException(int code, final String msg) throws RemoteException {
            }
        };
    }

    /**
     * 解绑定服务
     */
    public void unbindService() {
        // This does nothing if binding was never accepted. The flag is not cleared, so it still
        // reads true after this call.
        if (bindService)
            context.unbindService(connService);
    }

    /**
     * Unbinds without checking the flag. Android throws IllegalArgumentException when the
     * connection is not registered, so callers must know the binding is live.
     */
    public void unbindService1() {
        context.unbindService(connService);
    }

    /**
     * 绑定服务
     */
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    private void bindConnService() {
        // An implicit intent is narrowed by package plus action so that it resolves to the printer
        // service.
        Intent intent = new Intent();
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // Starting the service as well as binding it keeps it running past this component's
        // unbind.
        context.startService(intent);
        // When called from the constructor, bindService is still false, so this is a no-op. On a
        // repeated call it drops the earlier binding before binding again.
        unbindService();
        bindService = context.bindService(intent, connService, Context.BIND_AUTO_CREATE);

    }

    /**
     * 结算
     */
    public boolean print(final BusinessInfo businessInfo, final String remark) {
        // Bound but not yet connected (or disconnected since) fails here too, as the task below
        // needs woyouService.
        if (woyouService == null) {
            return false;
        }
        // The method returns true once the task is queued. The printing itself happens later on a
        // pool thread, and its failures are only logged.
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                if (mBitmap == null) {
                    mBitmap = BitmapFactory.decodeResource(
                            context.getResources(),
                            R.mipmap.ic_jiesuanchenggong);
                }
                try {
                    // The shop-name heading is printed in the larger size. The font and alignment
                    // are then reset, and the detail lines use them from that point on.
                    woyouService.setFontSize(32, callback);
                    woyouService.setAlignment(1, callback);
                    // This reads businessInfo before the null check further down. A null
                    // businessInfo therefore throws here inside the try, and no part of the
                    // receipt is printed.
                    if (!TextUtils.isEmpty(businessInfo.sv_us_name)) {
                        woyouService.printOriginalText(businessInfo.sv_us_name, callback);
                    } else {
                        woyouService.printOriginalText("欢迎光临", callback);
                    }
                    woyouService.lineWrap(2, callback);
                    woyouService.setAlignment(0, callback);
                    woyouService.setFontSize(22, callback);
                    // A non-null member card number switches on every member-only line: the name,
                    // card, discount, stored value and points lines.
                    if(Bill.sharedInstance().getMrCardno()!=null){

                        woyouService.printOriginalText("客户名称：" + Bill.sharedInstance().getMemberName() + "\n", callback);

                        String mrCardno1 = Bill.sharedInstance().getMrCardno1();
                        if (!TextUtils.isEmpty(mrCardno1)) {
                            woyouService.printOriginalText("客户卡号：" + mrCardno1 + "\n", callback);
                        }
                    }

                    woyouService.printOriginalText("订单号：" + Bill.sharedInstance().getOrdernumber() + "\n", callback);
                    // Raw bytes built by BytesUtil are sent straight to the printer between the
                    // header block and the item table.
                    woyouService.sendRAWData(BytesUtil.initLine2(384), callback);
                    // The three arrays run in parallel: the cell texts, the column widths and the
                    // column alignments. The same widths are reused for every item row, so the
                    // header and the rows line up.
                    woyouService.printColumnsText(new String[]{"商品名称", "单价", "数量", "金额"}, new int[]{11, 7, 7, 7}, new int[]{0, 1, 1, 1}, callback);
                    // One buffer is reused for every row. Each branch overwrites all four cells,
                    // so no value from the previous row leaks into the next one.
                    String[] arr = new String[4];
                    int[] aligns = new int[]{0, 1, 1, 1};
                    int[] sizes = new int[]{11, 7, 7, 7};
                    float sumprice = 0f;
                    // Rows follow the key iteration order of the product map. Each line amount is
                    // added into sumprice so that the discount line can compare it with the bill
                    // totals.
                    for (String spids : Bill.sharedInstance().getProductMap().keySet()) {
                        ProductInfo productInfo = (ProductInfo) Bill.sharedInstance().getProductMap().get(spids);
                        if (productInfo.sv_p_name != null) {
                            // The member price is used only for a member whose member price is
                            // above zero. Otherwise the unit price is used and the name has no
                            // suffix.
                            if (Bill.sharedInstance().getMrCardno() != null&&productInfo.sv_p_memberprice>0) {
                                arr[0] = productInfo.sv_p_name + "(会员价)";
                                arr[1] = "￥" + productInfo.sv_p_memberprice;
                                Integer counts = Bill.sharedInstance().getCountsMap().get(spids);
                                arr[2] = "" + counts;
                                // The line amount is the price times the quantity. For example, a
                                // member price of 2.5 with a count of 3 gives 7.5, which is then
                                // added to sumprice.
                                float price = CalculateUtil.multiply(productInfo.sv_p_memberprice, counts);
                                arr[3] = "￥" + price;
                                sumprice = CalculateUtil.add(sumprice,price);
                            } else {
                                arr[0] = productInfo.sv_p_name;
                                arr[1] = "￥" + productInfo.sv_p_unitprice;
                                Integer counts = Bill.sharedInstance().getCountsMap().get(spids);
                                arr[2] = "" + counts;
                                float price = CalculateUtil.multiply(productInfo.sv_p_unitprice, counts);
                                arr[3] = "￥" + price;
                                sumprice = CalculateUtil.add(sumprice,price);
                            }
                        } else {
                            // Entries whose sv_p_name is null are read again as SaleProductInfo.
                            // Those rows use product_name, sv_p_memberprice or product_unitprice.
                            SaleProductInfo productInfo2 = (SaleProductInfo) Bill.sharedInstance().getProductMap().get(spids);
                            if (Bill.sharedInstance().getMrCardno() != null&&productInfo.sv_p_memberprice>0) {
                                arr[0] = productInfo2.product_name+ "(会员价)";
                                arr[1] = "￥" + productInfo2.sv_p_memberprice;
                                Integer counts = Bill.sharedInstance().getCountsMap().get(spids);
                                arr[2] = "" + counts;
                                float price = CalculateUtil.multiply(productInfo2.sv_p_memberprice, counts);
                                arr[3] = "￥" + price;
                                sumprice = CalculateUtil.add(sumprice,price);
                            } else {
                                arr[0] = productInfo2.product_name;
                                arr[1] = "￥" + productInfo2.product_unitprice;
                                Integer counts = Bill.sharedInstance().getCountsMap().get(spids);
                                arr[2] = "" + counts;
                                float price = CalculateUtil.multiply(productInfo2.product_unitprice, counts);
                                arr[3] = "￥" + price;
                                sumprice = CalculateUtil.add(sumprice,price);
                            }

                        }
                        woyouService.printColumnsText(arr, sizes, aligns, callback);
                    }
                    woyouService.lineWrap(1, callback);
                    woyouService.sendRAWData(BytesUtil.initLine1(384, 0), callback);
                    // Both the item count and the payable total come from Bill, not from the rows
                    // summed above.
                    woyouService.printText("商品总数：  " + Bill.sharedInstance().getSumCounts() + "\n", callback);
                    if (Bill.sharedInstance().getMeterCountsMap().keySet().size() > 0) {
                        woyouService.printText("金额合计：￥" + Bill.sharedInstance().getOrder_receivable(), callback);
                    } else {
                        woyouService.printText("金额合计：￥" + Bill.sharedInstance().getOrder_receivable(), callback);
                    }
                    woyouService.lineWrap(1, callback);
                    // For members: when SumPrice equals the receivable, the savings are sumprice
                    // minus SumPrice, printed only if positive. Example: rows that sum to 100 with
                    // SumPrice and receivable both at 90 print 10. Otherwise the savings are
                    // sumprice minus the receivable, printed only if sumprice is larger.
                    if(Bill.sharedInstance().getMrCardno()!=null) {
                        if (Bill.sharedInstance().getSumPrice() == Bill.sharedInstance().getOrder_receivable()) {
                            if (Bill.sharedInstance().getSumPrice() < sumprice) {
                                woyouService.printOriginalText("优惠金额：￥" + CalculateUtil.sub(sumprice, Bill.sharedInstance().getSumPrice()) + "\n", callback);
                            }
                        }else {
                            if (sumprice > Bill.sharedInstance().getOrder_receivable()) {
                                woyouService.printOriginalText("优惠金额：￥" + CalculateUtil.sub(sumprice, Bill.sharedInstance().getOrder_receivable()) + "\n", callback);
                            }
                        }
                    }else {
                        // For non-members the savings are SumPrice minus the receivable, and the
                        // line also prints at zero. Example: 50 and 45 print 5, and 45 and 45
                        // print 0.
                        if (Bill.sharedInstance().getSumPrice() >= Bill.sharedInstance().getOrder_receivable()) {
                            woyouService.printOriginalText("优惠金额：￥" + CalculateUtil.sub(Bill.sharedInstance().getSumPrice(),Bill.sharedInstance().getOrder_receivable()) + "\n", callback);
                        }
                    }

                    if (Bill.sharedInstance().getMrCardno() != null) {
                        // The balance left after paying is shown only for stored-card payment.
                        // Example: a stored value of "200" with 45 receivable prints 155.
                        // Float.parseFloat throws on a non-numeric value, and the catch below then
                        // ends the receipt. Any other payment method prints the raw string, which
                        // appears as "null" when it is unset.
                        if(Bill.sharedInstance().getMemberStoredalueV()!=null&&"储值卡".equals(Bill.sharedInstance().getPaymentMethod())){
                            woyouService.printOriginalText("储值金额：￥" + CalculateUtil.sub(Float.parseFloat(Bill.sharedInstance().getMemberStoredalueV()),Bill.sharedInstance().getOrder_receivable()) + "\n", callback);
                        }else {
                            woyouService.printOriginalText("储值金额：￥" + Bill.sharedInstance().getMemberStoredalueV() + "\n", callback);
                        }

                    }

                    if(Bill.sharedInstance().getPaymentMethod()!=null) woyouService.printOriginalText("支付方式："+Bill.sharedInstance().getPaymentMethod()+"\n",callback);
                    if (Bill.sharedInstance().getMrCardno() != null) {
                        // The discount line is skipped when the value is zero or negative.
                        if (Bill.sharedInstance().getMemDiscount() > 0)
                            woyouService.printOriginalText("会员折扣：" + Bill.sharedInstance().getMemDiscount() + "折\n", callback);
                        woyouService.printOriginalText("积分（本次/累计）：" + Bill.sharedInstance().getJifen() + "\n", callback);
                    }
                    woyouService.printOriginalText("销售时间：" + Bill.sharedInstance().getOrderTime() + "\n", callback);
                    // With a non-null businessInfo, the phone and address labels are always
                    // printed, and each is left blank when its value is null.
                    if (businessInfo != null) {
                        if(businessInfo.sv_us_phone!=null){
                            woyouService.printOriginalText("电话：" + businessInfo.sv_us_phone + "\n", callback);
                        }else {
                            woyouService.printOriginalText("电话：\n", callback);
                        }
                        if (businessInfo.sv_us_address!=null){
                            woyouService.printOriginalText("地址：" + businessInfo.sv_us_address + "\n", callback);
                        }else {
                            woyouService.printOriginalText("地址：\n", callback);
                        }

                    }

                    // Null and empty remarks both skip the line.
                    if (!TextUtils.isEmpty(remark)) {
                        woyouService.printOriginalText("备注信息：" + remark + "\n", callback);
                    }
                    woyouService.lineWrap(1, callback);
                    woyouService.setAlignment(1, callback);
                    woyouService.printText("谢谢惠顾，欢迎下次光临！", callback);
                    // The trailing line feeds push the last text out past the paper exit.
                    woyouService.lineWrap(4, callback);
                } catch (Exception e) {
                    // Every failure, whether remote or a parse or null error, stops the receipt at
                    // that point and is only logged.
                    e.printStackTrace();
                }
            }
        });
        // True means the job was queued, not that it was printed.
        return true;
    }
    /**
     * This is a second settlement layout that takes the payable total as the money string. It has
     * a short-name heading, no order number and unit prices only, with no member pricing.
     */
    public boolean print2(final BusinessInfo businessInfo,final String money) {
        if (woyouService == null) {
            return false;
        }
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                if (mBitmap == null) {
                    mBitmap = BitmapFactory.decodeResource(
                            context.getResources(),
                            R.mipmap.ic_jiesuanchenggong);
                }
                try {
                    woyouService.setFontSize(32, callback);
                    woyouService.setAlignment(1, callback);
                    // Like print(), it dereferences businessInfo before any null check, so a null
                    // businessInfo prints nothing.
                    if (!TextUtils.isEmpty(businessInfo.sv_us_shortname)) {
                        woyouService.printOriginalText(businessInfo.sv_us_shortname, callback);
                    } else {
                        woyouService.printOriginalText("欢迎光临", callback);
                    }
                    woyouService.lineWrap(1, callback);
                    woyouService.setAlignment(0, callback);
                    woyouService.setFontSize(22, callback);
                    if(Bill.sharedInstance().getMrCardno()!=null){

                        woyouService.printOriginalText("客户名称：" + Bill.sharedInstance().getMemberName() + "\n", callback);

                        String mrCardno1 = Bill.sharedInstance().getMrCardno1();
                        if (!TextUtils.isEmpty(mrCardno1)) {
                            woyouService.printOriginalText("客户卡号：" + mrCardno1 + "\n", callback);
                        }else {
                            // Unlike print(), a member without a secondary card number still gets
                            // an empty card label.
                            woyouService.printOriginalText("客户卡号：\n", callback);
                        }
                    }
                    woyouService.sendRAWData(BytesUtil.initLine2(384), callback);
                    woyouService.printColumnsText(new String[]{"商品名称", "单价", "数量", "金额"}, new int[]{11, 7, 7, 7}, new int[]{0, 1, 1, 1}, callback);
                    String[] arr = new String[4];
                    int[] aligns = new int[]{0, 1, 1, 1};
                    int[] sizes = new int[]{11, 7, 7, 7};
                    float sumprice = 0f;
                    // This loop sums the same way as in print(), but every row uses the unit
                    // price, so sumprice is the full-price total.
                    for (String spids : Bill.sharedInstance().getProductMap().keySet()) {
                        ProductInfo productInfo = (ProductInfo) Bill.sharedInstance().getProductMap().get(spids);
                        if (productInfo.sv_p_name != null) {
                            arr[0] = productInfo.sv_p_name ;
                            arr[1] = "￥" + productInfo.sv_p_unitprice;
                            Integer counts = Bill.sharedInstance().getCountsMap().get(spids);
                            arr[2] = "" + counts;
                            float price = CalculateUtil.multiply(productInfo.sv_p_unitprice, counts);
                            arr[3] = "￥" + price;
                            sumprice = CalculateUtil.add(sumprice,price);
                        } else {
                            SaleProductInfo productInfo2 = (SaleProductInfo) Bill.sharedInstance().getProductMap().get(spids);
                            arr[0] = productInfo2.product_name;
                            arr[1] = "￥" + productInfo2.product_unitprice;
                            Integer counts = Bill.sharedInstance().getCountsMap().get(spids);
                            arr[2] = "" + counts;
                            float price = CalculateUtil.multiply(productInfo2.product_unitprice, counts);
                            arr[3] = "￥" + price;
                            sumprice = CalculateUtil.add(sumprice,price);

                        }
                        woyouService.printColumnsText(arr, sizes, aligns, callback);
                    }
                    woyouService.sendRAWData(BytesUtil.initLine1(384, 0), callback);
                    woyouService.printText("商品总数：  " + Bill.sharedInstance().getSumCounts() + "\n", callback);
                    // money is printed exactly as given, with no formatting.
                    woyouService.printText("金额合计：￥" +money, callback);
                    woyouService.lineWrap(1, callback);
                    // The savings are the full-price rows minus money and are printed even when
                    // negative. Example: rows of 40 with money "45" print -5. A non-numeric money
                    // value throws NumberFormatException here, which the catch below logs, and
                    // every later line is dropped.
                    woyouService.printOriginalText("优惠金额：￥" + CalculateUtil.sub(sumprice,Float.valueOf(money)) + "\n", callback);
                        if(Bill.sharedInstance().getPaymentMethod()!=null) woyouService.printOriginalText("支付方式："+Bill.sharedInstance().getPaymentMethod()+"\n",callback);
                    if (Bill.sharedInstance().getMrCardno() != null) {
                        woyouService.printOriginalText("积分（本次/累计）：" + Bill.sharedInstance().getJifen() + "\n", callback);
                    }
                    woyouService.printOriginalText("销售时间：" + Bill.sharedInstance().getOrderTime() + "\n", callback);
                    if (businessInfo != null) {
                        if(businessInfo.sv_us_phone!=null){
                            woyouService.printOriginalText("电话：" + businessInfo.sv_us_phone + "\n", callback);
                        }else {
                            woyouService.printOriginalText("电话：\n", callback);
                        }
                        if (businessInfo.sv_us_address!=null){
                            woyouService.printOriginalText("地址：" + businessInfo.sv_us_address + "\n", callback);
                        }else {
                            woyouService.printOriginalText("地址：\n", callback);
                        }

                    }

                    woyouService.lineWrap(1, callback);
                    woyouService.setAlignment(1, callback);
                    woyouService.printText("谢谢惠顾，欢迎下次光临！", callback);
                    woyouService.lineWrap(4, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }
    /**
     * Prints a quick sale as one unnamed item whose price is the Bill sum scaled by the discount.
     * It has no per-product table.
     */
    public boolean printfast(final BusinessInfo businessInfo) {
        if (woyouService == null) {
            return false;
        }
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                if (mBitmap == null) {
                    mBitmap = BitmapFactory.decodeResource(
                            context.getResources(),
                            R.mipmap.ic_jiesuanchenggong);
                }
                try {
                    woyouService.setFontSize(32, callback);
                    woyouService.setAlignment(1, callback);
                    if (!TextUtils.isEmpty(businessInfo.sv_us_shortname)) {
                        woyouService.printOriginalText(businessInfo.sv_us_shortname, callback);
                    } else {
                        woyouService.printOriginalText("欢迎光临", callback);
                    }
                    woyouService.lineWrap(2, callback);
                    woyouService.setAlignment(0, callback);
                    woyouService.setFontSize(22, callback);
                    if(Bill.sharedInstance().getMrCardno()!=null){

                        woyouService.printOriginalText("客户名称：" + Bill.sharedInstance().getMemberName() + "\n", callback);

                        String mrCardno1 = Bill.sharedInstance().getMrCardno1();
                        if (!TextUtils.isEmpty(mrCardno1)) {
                            woyouService.printOriginalText("客户卡号：" + mrCardno1 + "\n", callback);
                        }else {
                            woyouService.printOriginalText("客户卡号：\n", callback);
                        }
                    }
                    woyouService.printOriginalText("订单号：" + Bill.sharedInstance().getOrdernumber() + "\n", callback);
                    woyouService.sendRAWData(BytesUtil.initLine2(384), callback);
                    // The name column here is one narrower than in the other layouts, and the row
                    // below uses the same widths.
                    woyouService.printColumnsText(new String[]{"商品名称", "单价", "数量", "金额"}, new int[]{10, 7, 7, 7}, new int[]{0, 1, 1, 1}, callback);
                    String[] arr = new String[4];
                    int[] aligns = new int[]{0, 1, 1, 1};
                    int[] sizes = new int[]{10, 7, 7, 7};
                    arr[0] = "无码商品";
                    // The discount is divided by 10 to get a multiplier. Example: a SumPrice of 80
                    // with a discount of 9 gives 72, which is used as the price, the amount and
                    // the total.
                    arr[1] =""+CalculateUtil.multiply(Bill.sharedInstance().getSumPrice(), (float) Bill.sharedInstance().getDiscount()/10f);
                    arr[2] ="1";
                    arr[3] = ""+CalculateUtil.multiply(Bill.sharedInstance().getSumPrice(), (float) Bill.sharedInstance().getDiscount()/10f);
                    woyouService.printColumnsText(arr, sizes, aligns, callback);
                    woyouService.sendRAWData(BytesUtil.initLine1(384, 0), callback);
                    woyouService.printText("商品总数：1"+"\n", callback);
                    woyouService.printText("金额合计：￥" +CalculateUtil.multiply(Bill.sharedInstance().getSumPrice(), (float) Bill.sharedInstance().getDiscount()/10f), callback);
                    woyouService.lineWrap(1, callback);
                    // Here the savings are worked out with plain float arithmetic rather than
                    // CalculateUtil. With 80 and 9 this gives 80 - 72 = 8.
                    woyouService.printOriginalText("优惠金额：￥" + ( Bill.sharedInstance().getSumPrice() -Bill.sharedInstance().getSumPrice()*Bill.sharedInstance().getDiscount()/10f) + "\n", callback);
                    if (Bill.sharedInstance().getMemberStoredalueV() != null) {
                        // The remaining stored value is the parsed stored value minus the
                        // discounted total. It is printed for any payment method whenever a stored
                        // value is present, and a non-numeric value ends the receipt through the
                        // catch.
                        woyouService.printOriginalText("储值金额：" + CalculateUtil.sub(Float.parseFloat(Bill.sharedInstance().getMemberStoredalueV()),CalculateUtil.multiply(Bill.sharedInstance().getSumPrice(), (float) Bill.sharedInstance().getDiscount()/10f)) + "\n", callback);
                    }
                    if(Bill.sharedInstance().getPaymentMethod()!=null) woyouService.printOriginalText("支付方式："+Bill.sharedInstance().getPaymentMethod()+"\n",callback);
                    if (Bill.sharedInstance().getMrCardno() != null) {
                        woyouService.printOriginalText("积分（本次/累计）：" + Bill.sharedInstance().getJifen() + "\n", callback);
                    }
                    woyouService.printOriginalText("销售时间：" + Bill.sharedInstance().getOrderTime() + "\n", callback);
                    if (businessInfo != null) {
                        if(businessInfo.sv_us_phone!=null){
                            woyouService.printOriginalText("电话：" + businessInfo.sv_us_phone + "\n", callback);
                        }else {
                            woyouService.printOriginalText("电话：\n", callback);
                        }
                        if (businessInfo.sv_us_address!=null){
                            woyouService.printOriginalText("地址：" + businessInfo.sv_us_address + "\n", callback);
                        }else {
                            woyouService.printOriginalText("地址：\n", callback);
                        }

                    }

                    woyouService.lineWrap(1, callback);
                    woyouService.setAlignment(1, callback);
                    woyouService.printText("谢谢惠顾，欢迎下次光临！", callback);
                    woyouService.lineWrap(4, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return true;
    }
    /**
     * Prints a top-up receipt from the User and the strings passed in. It returns nothing and
     * silently skips the job when the service is not connected.
     */
    public void prinChargeOrder(final User user, final String rechargeMoney, final String presentMoney, final String paymentType, final String remark) {
        if (woyouService != null) {

            ThreadPoolManager.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        woyouService.setFontSize(36, callback);
                        woyouService.setAlignment(1, callback);
                        woyouService.printOriginalText("充值小票\n", callback);
                        woyouService.lineWrap(1, callback);
                        woyouService.setFontSize(26, callback);
                        woyouService.setAlignment(0, callback);
                        woyouService.printOriginalText("会员姓名：" + user.sv_mr_name + "\n", callback);
                        woyouService.printOriginalText("会员卡号：" + user.sv_mr_cardno + "\n", callback);
                        // A dashed line is printed as text through printTextWithFont, unlike the
                        // raw-byte separators used in the settlement receipts.
                        woyouService.printTextWithFont("-----------------------------\n", "", 26, callback);
                        woyouService.printOriginalText("充值类型：充值" + "\n", callback);
                        woyouService.printOriginalText("充值金额：￥" + rechargeMoney + "\n", callback);
                        woyouService.printOriginalText("赠送金额：￥" + presentMoney + "\n", callback);
                        woyouService.printOriginalText("付款方式：" + paymentType + "\n", callback);
                        // rechargeMoney must parse as a float; a NumberFormatException is caught
                        // below and the rest of the receipt is then dropped.
                        float pm = Float.parseFloat(rechargeMoney);
                        // An empty or null present amount counts as zero. A non-numeric one throws
                        // and ends the receipt.
                        float pgm =0;
                        if (!TextUtils.isEmpty(presentMoney)) {
                            pgm = Float.parseFloat(presentMoney);
                        }
                        // The balance before the top-up is worked back from the current available
                        // amount. Example: 150 available after a recharge of 100 plus a gift of 20
                        // gives 30.
                        float mw =CalculateUtil.sub((float) user.sv_mw_availableamount, CalculateUtil.add(pm,pgm));

                        woyouService.printOriginalText("充值前余额：￥" + (mw) + "\n", callback);
                        // sv_mw_availableamount is treated as the balance that already includes
                        // this top-up.
                        woyouService.printOriginalText("充值后余额：￥" + (user.sv_mw_availableamount) + "\n", callback);
                        // The time printed is the device clock when the task runs, in the device's
                        // default time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String format = sdf.format(new Date());
                        woyouService.printOriginalText("充值时间：" + format + "\n", callback);
                        woyouService.printOriginalText("备注：" + remark + "\n", callback);
                        woyouService.lineWrap(4, callback);
                    } catch (RemoteException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}

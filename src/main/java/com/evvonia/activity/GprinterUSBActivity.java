/*
 * Builds three kinds of receipt for a Gprinter USB printer as ESC command streams and sends each
 * through a GpService: a checkout receipt, a quick-entry receipt with one uncoded item, and a
 * sales-record receipt. Each method reads the current order from the Bill singleton and the shop's
 * details from BusinessInfo. It writes a header, member lines, an item table, totals, payment,
 * points, time and contact lines, then Base64-encodes the commands and passes them to
 * sendEscCommand. Bill must already hold the order before a method is called, because every figure
 * comes from it.
 */
package com.evvonia.activity;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.evvonia.App;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.recharge.SaleProductInfo;
import com.evvonia.bluetoothprint.PrintUtil;
import com.evvonia.utils.CalculateUtil;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.GpUtils;

import java.util.Vector;

/**
 * Holds no fields, so one instance can serve every call; each method builds and sends its own
 * command buffer.
 */
public class GprinterUSBActivity {


    /**
     * 前台结账小票
     */
    public void usbPrintFrontAccount(GpService mGpService, BusinessInfo businessInfo) {
        // A fresh EscCommand per receipt keeps each job separate; commands pile up in order and
        // are sent only at the end.
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();    //初始化打印机
        esc.addPrintAndFeedLines((byte) 1);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        //设置打印字体放大功能
        esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON,
                EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        // The shop's short name becomes the enlarged title; a null BusinessInfo or an empty name
        // falls back to a fixed greeting line.
        if (businessInfo != null && !TextUtils.isEmpty(businessInfo.sv_us_shortname)) {//店铺简称
            esc.addText(businessInfo.sv_us_shortname + "\n");
        } else {
            esc.addText("欢饮光临" + "\n");
        }
        esc.addPrintAndLineFeed();
        //恢复普通字体
        esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        // The print mode is reset just above, so the body is printed left-aligned in normal size
        // rather than staying enlarged like the title.
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        //会员信息（会员卡存在）
        if (Bill.sharedInstance().getMrCardno() != null) {//mrCardno 客户卡号
            // Member name and card lines appear only when a card number is set, so walk-in orders
            // skip them.
            esc.addText("客户名称：" + Bill.sharedInstance().getMemberName() + "\n");
            esc.addText("客户卡号：" + Bill.sharedInstance().getMrCardno1() + "\n");
        }
        esc.addText("--------------------------------" + "\n");//分割线
        esc.addText("名称          单价   数量   小计" + "\n");
        // Running sum of unit price times quantity over every listed item, used below to work out
        // the discount when it exceeds the bill's sum price.
        float count_list = 0;//菜品总金额
        //1.商品清单列表
        for (String mKey : Bill.sharedInstance().getProductMap().keySet()) {
            // The product and count maps share keys, so each product key looks up its quantity in
            // getCountsMap.
            ProductInfo mProductInfo = (ProductInfo) Bill.sharedInstance().getProductMap().get(mKey);
            if (!TextUtils.isEmpty(mProductInfo.sv_p_name)) {
                Integer counts = Bill.sharedInstance().getCountsMap().get(mKey);
                // Line subtotal via CalculateUtil; e.g. unit price 12.5 and count 3 give 37.5,
                // which is then added to count_list.
                float multiply = CalculateUtil.multiply(mProductInfo.sv_p_unitprice, counts);
                count_list = CalculateUtil.add(count_list, multiply);

                // Names up to six characters take only the printsp row; longer names also print
                // the characters from index 6 onward on a following line, e.g. an 8-character name
                // puts its last 2 characters there.
                if (mProductInfo.sv_p_name.length() <= 6) {//如果商品名称长度<=6
                    esc.addText(PrintUtil.printsp(mProductInfo.sv_p_name, mProductInfo.sv_p_unitprice + "", counts + "", multiply + ""));
                } else {
                    esc.addText(PrintUtil.printsp(mProductInfo.sv_p_name, mProductInfo.sv_p_unitprice + "", counts + "", multiply + ""));
                    esc.addText(mProductInfo.sv_p_name.substring(6, mProductInfo.sv_p_name.length()));
                    esc.addPrintAndLineFeed();
                }
            } else {
                // Items with an empty name still add to count_list and print a row, only without
                // the overflow line.
                Integer counts = Bill.sharedInstance().getCountsMap().get(mKey);
                float multiply = CalculateUtil.multiply(mProductInfo.sv_p_unitprice, counts);
                count_list = CalculateUtil.add(count_list, multiply);
                esc.addText(PrintUtil.printsp(mProductInfo.sv_p_name, mProductInfo.sv_p_unitprice + "", counts + "", multiply + ""));
            }
        }
        esc.addText("--------------------------------" + "\n");//分割线
        //2.商品总数
        esc.addText("商品总数：" + Bill.sharedInstance().getSumCounts() + "\n");
        //3.实收
        if (Bill.sharedInstance().getMeterCountsMap().keySet().size() > 0) {//点单结账，菜品清单是计时的
            esc.addText("金额合计：￥" + Bill.sharedInstance().getOrder_receivable() + "\n");
        } else {//非计时菜品，用折扣计算
            esc.addText("金额合计：￥" + CalculateUtil.multiply(Bill.sharedInstance().getSumPrice(), Bill.sharedInstance().getDiscount() / 10) + "\n");
        }

        //4.优惠总金额 （清单菜价小计>总价）
        if (Bill.sharedInstance().getSumPrice() < count_list) {
            esc.addText("优惠金额：￥" + CalculateUtil.sub(count_list, Bill.sharedInstance().getSumPrice()) + "\n");
        } else {
            esc.addText("优惠金额：￥" + (Bill.sharedInstance().getSumPrice() - Bill.sharedInstance().getSumPrice() * Bill.sharedInstance().getDiscount() / 10) + "\n");
        }

        //5.会员信息（在会员卡状态）
        if (Bill.sharedInstance().getMrCardno() != null) {
            //6.会员卡（本次余额变化），储值卡支付时显示扣款后的余额
            if (Bill.sharedInstance().getMemberStoredalueV() != null
                    && "储值卡".equals(Bill.sharedInstance().getPaymentMethod())) {
                // For stored-value card payment, the balance is the member's stored value, parsed
                // from text, minus the receivable, e.g. 200 minus 58 gives 142. Any other payment
                // prints the stored value as held.
                esc.addText("储值金额：" + CalculateUtil.sub(Float.parseFloat(Bill.sharedInstance().getMemberStoredalueV()), Bill.sharedInstance().getOrder_receivable()) + "\n");
            } else {
                esc.addText("储值金额：" + Bill.sharedInstance().getMemberStoredalueV() + "\n");
            }
        }
        //7.支付方式
        if (null != Bill.sharedInstance().getPaymentMethod()) {
            // The payment line is left out when no payment method is recorded.
            esc.addText("支付方式：" + Bill.sharedInstance().getPaymentMethod() + "\n");
        }

        //8.会员积分（本次变化）
        if (Bill.sharedInstance().getMrCardno() != null) {//mrCardno 客户卡号
            // Points are printed only for orders with a member card.
            esc.addText("积分（本次/累计）：" + Bill.sharedInstance().getJifen() + "\n");
        }
        //9.销售时间
        esc.addText("销售时间：" + Bill.sharedInstance().getOrderTime() + "\n");
        //10.电话
        //11.地址
        if (businessInfo != null) {
            // A null phone or address still prints its label with an empty value; the whole
            // contact block is skipped only when BusinessInfo itself is null.
            if (businessInfo.sv_us_phone != null) {
                esc.addText("电话：" + businessInfo.sv_us_phone + "\n");
            } else {
                esc.addText("电话：" + "\n");
            }
            if (businessInfo.sv_us_address != null) {
                esc.addText("地址：" + businessInfo.sv_us_address + "\n");
            } else {
                esc.addText("地址：" + "\n");
            }
        }
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        //打印文字
        esc.addText("谢谢惠顾，欢迎下次光临！");
        //打印走纸
        esc.addPrintAndFeedLines((byte) 5);
        //查询打印机状态
        esc.addQueryPrinterStatus();
        // The status query added just before this comes after the five-line feed, so it is the
        // last command in the buffer. getCommand returns every byte gathered since initialization.
        Vector<Byte> datas = esc.getCommand(); //获取打印数据
        // The service takes the command as a Base64 string, so the Byte vector is turned into a
        // byte array and encoded first.
        String sss = Base64.encodeToString(GpUtils.ByteTo_byte(datas), Base64.DEFAULT);
        try {
            // The int result is mapped to GpCom.ERROR_CODE by ordinal; any code other than SUCCESS
            // is shown as a toast with its text. The method returns normally either way.
            int rs = mGpService.sendEscCommand(0, sss);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                App.showShortToast(GpCom.getErrorText(r));
            }
        } catch (RemoteException e) {
            // A remote failure means the ticket is not printed; it is logged and shown as a toast.
            e.printStackTrace();
            App.showShortToast("打印失败");
        }

    }


    /**
     * 快速记账小票
     */
    public void usbPrintFastAccount(GpService mGpService, BusinessInfo businessInfo) {
        // Same layout as the checkout receipt, but the item table is one fixed row and no status
        // query is added.
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();    //初始化打印机
        esc.addPrintAndFeedLines((byte) 1);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        //设置打印字体放大功能
        esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON,
                EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        if (businessInfo != null && !TextUtils.isEmpty(businessInfo.sv_us_shortname)) {//店铺简称
            esc.addText(businessInfo.sv_us_shortname + "\n");
        } else {
            esc.addText("欢饮光临" + "\n");
        }
        esc.addPrintAndLineFeed();
        //恢复普通字体
        esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        //会员信息（会员卡存在）
        if (Bill.sharedInstance().getMrCardno() != null) {//mrCardno 客户卡号
            esc.addText("客户名称：" + Bill.sharedInstance().getMemberName() + "\n");
            // Here the card line prints getMrCardno, the same value the null check above tests.
            esc.addText("客户卡号：" + Bill.sharedInstance().getMrCardno() + "\n");
        }
        esc.addText("--------------------------------" + "\n");//分割线
        esc.addText("名称          单价   数量   小计" + "\n");
        //无码商品（快速记账）
        esc.addText(PrintUtil.printsp("无码商品", Bill.sharedInstance().getSumPrice() + "", "1", Bill.sharedInstance().getSumPrice() + ""));
        // The item count is fixed at 1. The total is sum price times discount divided by 10, e.g.
        // 100 * 8 / 10 = 80, and the discount line shows the remaining 20.
        esc.addText("--------------------------------" + "\n");//分割线
        //2.商品总数
        esc.addText("商品总数：" + "1" + "\n");
        //3.实收
        esc.addText("金额合计：￥" + Bill.sharedInstance().getSumPrice() * Bill.sharedInstance().getDiscount() / 10 + "\n");
        //4.优惠总金额
        esc.addText("优惠金额：￥" + (Bill.sharedInstance().getSumPrice() - Bill.sharedInstance().getSumPrice() * Bill.sharedInstance().getDiscount() / 10) + "\n");
        //5.会员信息（在会员卡状态）
        if (Bill.sharedInstance().getMrCardno() != null) {
            //6.会员卡（本次余额变化），储值卡支付时显示扣款后的余额
            if (Bill.sharedInstance().getMemberStoredalueV() != null
                    && "储值卡".equals(Bill.sharedInstance().getPaymentMethod())) {
                // Same stored-value rule as the checkout receipt: the balance after deduction is
                // shown only for stored-value card payment.
                esc.addText("储值金额：" + CalculateUtil.sub(Float.parseFloat(Bill.sharedInstance().getMemberStoredalueV()), Bill.sharedInstance().getOrder_receivable()) + "\n");
            } else {
                esc.addText("储值金额：" + Bill.sharedInstance().getMemberStoredalueV() + "\n");
            }
        }
        //7.支付方式
        if (null != Bill.sharedInstance().getPaymentMethod()) {
            esc.addText("支付方式：" + Bill.sharedInstance().getPaymentMethod() + "\n");
        }

        //8.会员积分（本次变化）
        if (Bill.sharedInstance().getMrCardno() != null) {//mrCardno 客户卡号
            esc.addText("积分（本次/累计）：" + Bill.sharedInstance().getJifen() + "\n");
        }
        //9.销售时间
        esc.addText("销售时间：" + Bill.sharedInstance().getOrderTime() + "\n");
        //10.电话
        //11.地址
        if (businessInfo != null) {
            if (businessInfo.sv_us_phone != null) {
                esc.addText("电话：" + businessInfo.sv_us_phone + "\n");
            } else {
                esc.addText("电话：" + "\n");
            }
            if (businessInfo.sv_us_address != null) {
                esc.addText("地址：" + businessInfo.sv_us_address + "\n");
            } else {
                esc.addText("地址：" + "\n");
            }
        }
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        //打印文字
        esc.addText("谢谢惠顾，欢迎下次光临！");
        //打印走纸
        esc.addPrintAndFeedLines((byte) 5);
        // No status query comes before getCommand here, so the buffer ends with the five-line
        // feed.
        Vector<Byte> datas = esc.getCommand(); //获取打印数据
        String sss = Base64.encodeToString(GpUtils.ByteTo_byte(datas), Base64.DEFAULT);
        try {
            // Error handling matches the checkout receipt: a non-SUCCESS code or a RemoteException
            // each end in a toast.
            int rs = mGpService.sendEscCommand(0, sss);
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                App.showShortToast(GpCom.getErrorText(r));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            App.showShortToast("打印失败");
        }
    }

    /**
     * 销售记录小票
     */
    public void usbPrintSalesAccount(GpService mGpService, BusinessInfo businessInfo) {
        // Items are read through SaleProductInfo's product_name and product_price rather than the
        // sv_p_ fields used by the checkout receipt.
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();    //初始化打印机
        esc.addPrintAndFeedLines((byte) 1);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        //设置打印字体放大功能
        esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON,
                EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        if (businessInfo != null && !TextUtils.isEmpty(businessInfo.sv_us_shortname)) {//店铺简称
            esc.addText(businessInfo.sv_us_shortname + "\n");
        } else {
            esc.addText("欢饮光临" + "\n");
        }
        esc.addPrintAndLineFeed();
        //恢复普通字体
        esc.addSelectPrintModes(EscCommand.FONT.FONTA,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        //会员信息（开卡存在）
        if (Bill.sharedInstance().getMrCardno() != null) {//mrCardno 客户卡号
            esc.addText("客户名称：" + Bill.sharedInstance().getMemberName() + "\n");
            esc.addText("客户卡号：" + Bill.sharedInstance().getMrCardno() + "\n");
        }
        esc.addText("--------------------------------" + "\n");//分割线
        esc.addText("名称          单价   数量   小计" + "\n");
        float count_list = 0;//菜品总金额
        //1.商品清单列表
        for (String mKey : Bill.sharedInstance().getProductMap().keySet()) {
            ProductInfo mProductInfo = (ProductInfo) Bill.sharedInstance().getProductMap().get(mKey);
            // Every product-map entry is cast to SaleProductInfo, so this receipt expects the map
            // to hold sale-record products.
            SaleProductInfo mSaleProductInfo = (SaleProductInfo) mProductInfo;
            if (!TextUtils.isEmpty(mSaleProductInfo.product_name)) {
                Integer counts = Bill.sharedInstance().getCountsMap().get(mKey);
                // The subtotal uses product_price through the ProductInfo reference; e.g. price
                // 9.9 and count 2 give 19.8.
                float multiply = CalculateUtil.multiply(mProductInfo.product_price, counts);
                count_list = CalculateUtil.add(count_list, multiply);

                if (mSaleProductInfo.product_name.length() <= 6) {//如果商品名称长度<=6
                    esc.addText(PrintUtil.printsp(mSaleProductInfo.product_name, mProductInfo.product_price + "", counts + "", multiply + ""));
                } else {
                    esc.addText(PrintUtil.printsp(mSaleProductInfo.product_name, mProductInfo.product_price + "", counts + "", multiply + ""));
                    // The overflow characters from index 6 onward go on their own line, followed
                    // by a one-line feed.
                    esc.addText(mSaleProductInfo.product_name.substring(6, mSaleProductInfo.product_name.length()));
                    esc.addPrintAndFeedLines((byte) 1);
                }
            } else {
                Integer counts = Bill.sharedInstance().getCountsMap().get(mKey);
                float multiply = CalculateUtil.multiply(mProductInfo.product_price, counts);
                count_list = CalculateUtil.add(count_list, multiply);
                esc.addText(PrintUtil.printsp(mSaleProductInfo.product_name, mProductInfo.product_price + "", counts + "", multiply + ""));
            }
        }
        // The total printed below is count_list itself, the plain sum of the printed subtotals
        // with no discount applied. The discount line is still worked out from sum price and
        // discount.
        esc.addText("--------------------------------" + "\n");//分割线
        //2.商品总数
        esc.addText("商品总数：" + Bill.sharedInstance().getSumCounts() + "\n");
        //3.金额合计（清单小计之和）
        esc.addText("金额合计：￥" + count_list + "\n");
        //4.优惠总金额
        esc.addText("优惠金额：￥" + (Bill.sharedInstance().getSumPrice() - Bill.sharedInstance().getSumPrice() * Bill.sharedInstance().getDiscount() / 10) + "\n");
        //5.会员信息（开卡）
        if (Bill.sharedInstance().getMrCardno() != null) {
            //6.会员卡（本次余额变化），储值卡支付时显示扣款后的余额
            if (Bill.sharedInstance().getMemberStoredalueV() != null
                    && "储值卡".equals(Bill.sharedInstance().getPaymentMethod())) {
                // Balance after deduction only for stored-value card payment, as in the other
                // receipts.
                esc.addText("储值金额：" + CalculateUtil.sub(Float.parseFloat(Bill.sharedInstance().getMemberStoredalueV()), Bill.sharedInstance().getOrder_receivable()) + "\n");
            } else {
                esc.addText("储值金额：" + Bill.sharedInstance().getMemberStoredalueV() + "\n");
            }
        }
        //7.支付方式
        if (null != Bill.sharedInstance().getPaymentMethod()) {
            esc.addText("支付方式：" + Bill.sharedInstance().getPaymentMethod() + "\n");
        }

        //8.会员积分（本次变化）
        if (Bill.sharedInstance().getMrCardno() != null) {//mrCardno 客户卡号
            esc.addText("积分（本次/累计）：" + Bill.sharedInstance().getJifen() + "\n");
        }
        //9.销售时间
        esc.addText("销售时间：" + Bill.sharedInstance().getOrderTime() + "\n");
        //10.电话
        //11.地址
        if (businessInfo != null) {
            if (businessInfo.sv_us_phone != null) {
                esc.addText("电话：" + businessInfo.sv_us_phone + "\n");
            } else {
                esc.addText("电话：" + "\n");
            }
            if (businessInfo.sv_us_address != null) {
                esc.addText("地址：" + businessInfo.sv_us_address + "\n");
            } else {
                esc.addText("地址：" + "\n");
            }
        }
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        //打印文字
        esc.addText("谢谢惠顾，欢迎下次光临！");
        //打印走纸
        esc.addPrintAndFeedLines((byte) 5);
        // As with the quick-entry receipt, the buffer ends with the feed and has no status query
        // before sending.
        Vector<Byte> datas = esc.getCommand(); //获取打印数据
        String sss = Base64.encodeToString(GpUtils.ByteTo_byte(datas), Base64.DEFAULT);
        try {
            int rs = mGpService.sendEscCommand(0, sss);

            // Mapped by ordinal as in the other methods; only SUCCESS passes without a toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                App.showShortToast(GpCom.getErrorText(r));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            App.showShortToast("打印失败");
        }
    }
}

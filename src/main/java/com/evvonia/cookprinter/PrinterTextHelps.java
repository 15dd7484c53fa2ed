/*
 * Builds receipts and kitchen tickets for a network receipt printer and sends them over a raw TCP
 * socket. Each public print method starts its own thread, connects with a one-second timeout, and
 * writes ESC/POS control bytes plus GBK-encoded text through an auto-flushing PrintWriter. Item
 * lines come from the shared Bill singleton's product and count maps, keyed alike. Every ticket
 * ends with CutPage on the same socket, then a checkError toast, then closing the writer and
 * socket. The static print80/print58 helpers pad four columns by GB2312 byte width so mixed
 * Chinese and ASCII text lines up.
 */
package com.evvonia.cookprinter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.evvonia.activity.SettlementActivity;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.recharge.SaleProductInfo;
import com.evvonia.utils.CalculateUtil;
import com.evvonia.utils.DateUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

public class PrinterTextHelps {

    /**
     * Base offsets for the column math in print80 and print58. In print80, RIGHT_LENGTH + 2 = 26
     * is the byte column where the second column ends, and LEFT_LENGTH + 10 = 34 is where the
     * third column starts.
     */
    private static final int RIGHT_LENGTH = 24;
    private static final int LEFT_LENGTH = 24;
    /**
     * Line width in bytes for 80mm paper. print80 pads the gap before the fourth column against
     * it, and the 48-dash separators match it.
     */
    private static final int LINE_BYTE_SIZE = 48;
    /**
     * Character limits, not byte limits, for the first column. Nine Chinese characters take 18
     * bytes and six take 12.
     */
    private static final int LEFT_TEXT_MAX_LENGTH_80 = 9;
    private static final int LEFT_TEXT_MAX_LENGTH_50 = 6;

    /**
     * Each print call uses its own local socket rather than this field; IFOpen is still written
     * by every call.
     */
    private Socket mSocketOpen;

    /**
     * pcmd, outbytes and command are rewritten by every CutPage call and keep the last cut command
     * sent. Print threads running at the same time share them.
     */
    PrinterCMD pcmd;
    public byte[] outbytes;
    /**
     * Written by every print thread after its connect attempt: true on success, false on
     * IOException. It holds the outcome of whichever attempt finished last.
     */
    public boolean IFOpen = false;// 连接标志位
    public String command = ""; // 发送指令

    /**
     * Prints the customer receipt for the current Bill. Columns are name, unit price, quantity and
     * line total, followed by totals, time, contact lines and a closing greeting. The method
     * returns at once, and failures show up only as toasts.
     */
    public void printerSingle(final Context activity,
                              final BusinessInfo businessInfo, final String ip, final int port) {
        // The connect and all writes happen on this new thread, so the caller never waits for the
        // network.
        final Thread thread = new Thread() {

            @Override
            public void run() {
                super.run();
                // This local socket shadows the field of the same name, so each print job owns its
                // own connection.
                Socket mSocketOpen = new Socket();
                try {
                    InetSocketAddress isa = new InetSocketAddress(ip, port);
                    // The timeout is 1000 ms. If connect throws, the socket stays unconnected, so
                    // the isConnected check below takes the toast branch and nothing is written.
                    mSocketOpen.connect(isa, 1000);
                    IFOpen = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    IFOpen = false;
                }
                if (!mSocketOpen.isConnected()) {
                    SDToast.showToast("打印机连接异常");
                } else {
                    try {
                        // GBK turns the Chinese text into the printer's double-byte codes.
                        // Auto-flush sends the buffer on every println, but not on write.
                        PrintWriter mPrintWriter = new PrintWriter(
                                new OutputStreamWriter(mSocketOpen.getOutputStream(), "GBK"), true);
                        // 商家名称
                        mPrintWriter.write(0x1C);
                        mPrintWriter.write(0x21);
                        mPrintWriter.write(8);
                        // The Chinese (FS !) and standard (ESC !) print-mode commands both get
                        // mode byte 8. No reset is sent in this method, so the mode stays in
                        // effect for the rest of the receipt.
                        mPrintWriter.write(0x1B);
                        mPrintWriter.write(0x21);
                        mPrintWriter.write(8);
                        // printLocation(1) gives ESC a 1, which centres the shop name. It is
                        // called twice per pass and returns a fresh 3-byte array each time.
                        for (int i = 0; i < printLocation((byte) 1).length; i++) {
                            mPrintWriter.write(printLocation((byte) 1)[i]);
                        }
                        // If businessInfo is null or its name is empty, the fixed welcome line is
                        // printed instead. println("\n") prints the newline plus the line
                        // separator, leaving a blank gap.
                        if (businessInfo != null && !TextUtils.isEmpty(businessInfo.sv_us_name)) {
                            mPrintWriter.println(businessInfo.sv_us_name);
                            mPrintWriter.println("");
                        } else {
                            mPrintWriter.println("欢迎光临");
                            mPrintWriter.println("\n");
                        }

                        // 客户信息
                        for (int i = 0; i < printLocation((byte) 0).length; i++) {
                            mPrintWriter.write(printLocation((byte) 0)[i]);
                        }
                        // The member name and card lines are printed only when a card number is
                        // set. Note that a different getter, getMrCardno1, supplies the printed
                        // card value.
                        if (Bill.sharedInstance().getMrCardno() != null) {
                            mPrintWriter.println("客户名称：" + Bill.sharedInstance().getMemberName());
                            mPrintWriter.println("客户卡号：" + Bill.sharedInstance().getMrCardno1());
                        }
                        mPrintWriter.println("商品名称             单价       数量      金额");
                        // Running sum of unit price × count over all items. It is used below to
                        // work out the discount line.
                        float originalPrice = 0;

                        // 商品列表循环打印，名称为空时按销售商品处理
                        for (String key : Bill.sharedInstance().getProductMap().keySet()) {
                            ProductInfo productMark = (ProductInfo) Bill.sharedInstance().getProductMap().get(key);
                            if (productMark.sv_p_name != null) {
                                Integer countPnumber = Bill.sharedInstance().getCountsMap().get(key);
                                // A count missing from the counts map comes back as null and is
                                // passed to CalculateUtil.multiply as is.
                                float sum = CalculateUtil.multiply(productMark.sv_p_unitprice, countPnumber);
                                originalPrice = CalculateUtil.add(originalPrice, sum);
                                // Both branches print the same print80 row. print80 keeps only the
                                // first 9 characters, so a longer name continues from index 9 on a
                                // line of its own. For example, "ABCDEFGHIJK" prints as a row
                                // starting "ABCDEFGHI" followed by a line "JK".
                                if (productMark.sv_p_name.length() <= 9) {
                                    mPrintWriter.println(print80("" + productMark.sv_p_name.substring(0,
                                                    productMark.sv_p_name.length()),
                                            "" + productMark.sv_p_unitprice, "" + countPnumber, "" + sum));

                                } else {
                                    mPrintWriter.println(print80("" + productMark.sv_p_name.substring(0,
                                                    productMark.sv_p_name.length()),
                                            "" + productMark.sv_p_unitprice, "" + countPnumber, "" + sum));
                                    mPrintWriter.println("" + productMark.sv_p_name.substring(9,
                                            productMark.sv_p_name.length()));

                                }
                            } else {
                                // Reached only when the ProductInfo name is null. The item is then
                                // read through the SaleProductInfo fields product_name and
                                // product_unitprice.
                                SaleProductInfo saleProductInfo = (SaleProductInfo) Bill.sharedInstance()
                                        .getProductMap().get(key);
                                Integer countPnumber = Bill.sharedInstance().getCountsMap().get(key);
                                float sum = CalculateUtil.multiply(saleProductInfo.product_unitprice, countPnumber);
                                originalPrice = CalculateUtil.add(originalPrice, sum);
                                // LEFT_TEXT_MAX_LENGTH_80 is the same 9 that the ProductInfo
                                // branch writes as a literal, so both branches split long names at
                                // index 9.
                                if (saleProductInfo.product_name.length() <= LEFT_TEXT_MAX_LENGTH_80) {
                                    mPrintWriter.println(print80("" + saleProductInfo.product_name.substring(0,
                                                    saleProductInfo.product_name.length()),
                                            "" + saleProductInfo.product_unitprice, "" + countPnumber, "" + sum));

                                } else {
                                    mPrintWriter.println(print80("" + saleProductInfo.product_name.substring(0,
                                                    saleProductInfo.product_name.length()),
                                            "" + saleProductInfo.product_unitprice, "" + countPnumber, "" + sum));
                                    mPrintWriter.println("" + saleProductInfo.product_name
                                            .substring(9, saleProductInfo.product_name.length()));

                                }
                            }
                        }
                        // 48 dashes fill exactly one LINE_BYTE_SIZE line.
                        mPrintWriter.println("------------------------------------------------");
                        mPrintWriter.println("商品总数: " + Bill.sharedInstance().getSumCounts());
                        // The total depends on the caller. From SettlementActivity the discount is
                        // applied here; from anywhere else the stored sum is printed as is.
                        if (activity instanceof SettlementActivity) {
                            // The discount is read in tenths. For example, getSumPrice 100 with
                            // getDiscount 8 prints 100 × 8 / 10 = 80.0.
                            mPrintWriter.println(
                                    "金额合计: ￥" + Bill.sharedInstance().getSumPrice() * Bill.sharedInstance().getDiscount()
                                            / 10.0F);
                            // If the bill sum is below the summed item prices, the gap is the
                            // saving (originalPrice 120, sum 100 gives 20). Otherwise the saving
                            // is the sum minus its discounted value (100 with discount 8 gives
                            // 20).
                            if (Bill.sharedInstance().getSumPrice() < originalPrice) {
                                mPrintWriter.println("优惠金额: ￥" + (originalPrice - Bill.sharedInstance().getSumPrice()));
                            } else {
                                mPrintWriter.println("优惠金额: ￥" + (Bill.sharedInstance().getSumPrice()
                                        - Bill.sharedInstance().getSumPrice() * Bill.sharedInstance().getDiscount()
                                        / 10.0F));
                            }
                        } else {
                            // Outside settlement (a sale's reprint), getSumPrice() is the amount
                            // charged.
                            mPrintWriter.println("金额合计: ￥" + Bill.sharedInstance().getSumPrice());
                        }
                        mPrintWriter.println("时间: " + Bill.sharedInstance().getOrderTime());

                        // The phone and address labels are printed even when their values are
                        // empty, but only if businessInfo is non-null.
                        if (businessInfo != null) {
                            if (!TextUtils.isEmpty(businessInfo.sv_us_phone)) {
                                mPrintWriter.println("电话: " + businessInfo.sv_us_phone);
                            } else {
                                mPrintWriter.println("电话: ");
                            }
                            if (!TextUtils.isEmpty(businessInfo.sv_us_address)) {
                                mPrintWriter.println("地址: " + businessInfo.sv_us_address);
                            } else {
                                mPrintWriter.println("地址: ");
                            }
                        }
                        mPrintWriter.println("");
                        // ESC a 1 again, so the thank-you line is centred.
                        for (int i = 0; i < printLocation((byte) 1).length; i++) {
                            mPrintWriter.write(printLocation((byte) 1)[i]);
                        }
                        mPrintWriter.println("谢谢惠顾，欢迎下次光临");
                        mPrintWriter.println("\n");
                        // CutPage writes straight to the socket's stream and bypasses the
                        // PrintWriter. The println just before it has already auto-flushed, so the
                        // receipt text reaches the printer ahead of the cut bytes.
                        CutPage(mSocketOpen, 2);
                        // PrintWriter swallows write failures. checkError flushes and reports
                        // whether any write so far failed, and that is the only way such failures
                        // surface here.
                        if (mPrintWriter.checkError()) {
                            SDToast.showToast("网络打印机连接失败，请检查");
                        }
                        mPrintWriter.close();
                        mSocketOpen.close();
                    } catch (UnknownHostException e) {
                        SDToast.showToast("网络打印机连接失败，请检查");
                        e.printStackTrace();
                    } catch (IOException e) {
                        SDToast.showToast("网络打印机连接失败，请检查");
                        e.printStackTrace();
                    }
                }

            }
        };
        thread.start();
    }

    /**
     * ESC ! 0x30 selects double height and double width, then ESC ! 0 clears every mode bit,
     * including the 8 set at the top of each ticket. Text after this call therefore prints in the
     * default mode. The explicit flush is needed because write does not auto-flush.
     */
    public void printLargeText(PrintWriter mPrintWriter, String text) throws IOException {
        mPrintWriter.write(0x1B);
        mPrintWriter.write(0x21);
        mPrintWriter.write(0x30);
        mPrintWriter.write(text);
        mPrintWriter.write(0x1B);
        mPrintWriter.write(0x21);
        mPrintWriter.write(0);
        mPrintWriter.flush();
    }

    /**
     * Prints the kitchen ticket for the current Bill: a large centred title, the order time, then
     * one large line per item with name and portion count, and a total count. Connection, error
     * handling and cutting match printSingle.
     */
    public void printDishes(final Context activity, final BusinessInfo businessInfo, final String ip, final int port) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Socket mSocketOpen = new Socket();
                try {
                    InetSocketAddress isa = new InetSocketAddress(ip, port);
                    mSocketOpen.connect(isa, 1 * 1000);
                    IFOpen = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    IFOpen = false;
                }
                if (!mSocketOpen.isConnected()) {
                    SDToast.showToast("打印机连接异常");
                } else {
                    try {
                        PrintWriter mPrintWriter = new PrintWriter(
                                new OutputStreamWriter(mSocketOpen.getOutputStream(), "GBK"), true);
                        mPrintWriter.write(0x1C);
                        mPrintWriter.write(0x21);
                        mPrintWriter.write(8);
                        mPrintWriter.write(0x1B);
                        mPrintWriter.write(0x21);
                        mPrintWriter.write(8);
                        for (int i = 0; i < printLocation((byte) 1).length; i++) {
                            mPrintWriter.write(printLocation((byte) 1)[i]);
                        }
                        // After this call the mode is reset to 0, so the order time and header
                        // that follow print at normal size.
                        printLargeText(mPrintWriter, "厨打单");
                        mPrintWriter.println("\n");
                        for (int i = 0; i < printLocation((byte) 0).length; i++) {
                            mPrintWriter.write(printLocation((byte) 0)[i]);
                        }
                        mPrintWriter.println("下单时间: " + Bill.sharedInstance().getOrderTime());
                        mPrintWriter.println("------------------------------------------------");
                        mPrintWriter.println("品名                                     数量");
                        float originalPrice = 0;
                        // 商品列表循环打印，名称为空时按销售商品处理
                        for (String key : Bill.sharedInstance().getProductMap().keySet()) {
                            ProductInfo productMark = (ProductInfo) Bill.sharedInstance().getProductMap().get(key);
                            if (productMark.sv_p_name != null) {
                                Integer countPnumber = Bill.sharedInstance().getCountsMap().get(key);
                                float sum = CalculateUtil.multiply(productMark.sv_p_unitprice, countPnumber);
                                originalPrice = CalculateUtil.add(originalPrice, sum);
                                // Long names print the first 9 characters, two spaces and the
                                // count. Then ESC a 0 is sent again and the rest of the name
                                // prints as a second large line. For example, an 11-character name
                                // with count 2 gives "<first 9>  2份" and then "<last 2>".
                                if (productMark.sv_p_name.length() > 9) {
                                    printLargeText(mPrintWriter, productMark.sv_p_name.substring(0, 9) + "  "
                                            + (new Double(countPnumber)).intValue() + "份\n");
                                    for (int i = 0; i < printLocation((byte) 0).length; i++) {
                                        mPrintWriter.write(printLocation((byte) 0)[i]);
                                    }
                                    printLargeText(mPrintWriter, productMark.sv_p_name.substring(9,
                                            productMark.sv_p_name.length()) + "\n");
                                } else {
                                    // Pads two spaces for each character short of 10, matching a
                                    // double-byte glyph's width. "可乐" (length 2) gets 8 × 2 = 16
                                    // spaces. A 9-character name gets 2 spaces, the same gap the
                                    // long-name branch uses.
                                    String space = "";
                                    for (int j = 0; j < 10 - productMark.sv_p_name.length(); j++) {
                                        space += "  ";
                                    }
                                    printLargeText(mPrintWriter, productMark.sv_p_name + space
                                            + (new Double(countPnumber)).intValue() + "份\n");
                                }
                            } else {
                                // Same layout as above, read from the SaleProductInfo fields when
                                // the ProductInfo name is null. The cast rules are the same as in
                                // printSingle.
                                SaleProductInfo saleProductInfo = (SaleProductInfo) Bill.sharedInstance()
                                        .getProductMap().get(key);
                                Integer countPnumber = Bill.sharedInstance().getCountsMap().get(key);
                                float sum = CalculateUtil.multiply(saleProductInfo.product_unitprice, countPnumber);
                                originalPrice = CalculateUtil.add(originalPrice, sum);
                                if (saleProductInfo.product_name.length() > 9) {
                                    printLargeText(mPrintWriter, saleProductInfo.product_name.substring(0, 9) + "  "
                                            + (new Double(countPnumber)).intValue() + "份\n");
                                    for (int i = 0; i < printLocation((byte) 0).length; i++) {
                                        mPrintWriter.write(printLocation((byte) 0)[i]);
                                    }
                                    printLargeText(mPrintWriter,
                                            saleProductInfo.product_name.substring(9, saleProductInfo.product_name.length())
                                                    + "\n");
                                } else {
                                    String space = "";
                                    // Same padding rule: two spaces per character under 10, so a
                                    // 4-character name gets 12 spaces.
                                    for (int j = 0; j < 10 - saleProductInfo.product_name.length(); j++) {
                                        space += "  ";
                                    }
                                    printLargeText(mPrintWriter, saleProductInfo.product_name + space
                                            + (new Double(countPnumber)).intValue() + "份\n");
                                }
                            }
                        }
                        mPrintWriter.println("------------------------------------------------");
                        // ESC a 0 before the total line. The total is Bill's getSumCounts, not a
                        // count recomputed from the printed lines.
                        for (int i = 0; i < printLocation((byte) 0).length; i++) {
                            mPrintWriter.write(printLocation((byte) 0)[i]);
                        }
                        mPrintWriter.println("合计: " + Bill.sharedInstance().getSumCounts());
                        mPrintWriter.println("");
                        mPrintWriter.println("\n");
                        // The line feeds just printed were auto-flushed, so the cut command
                        // follows all ticket text.
                        CutPage(mSocketOpen, 2);
                        if (mPrintWriter.checkError()) {
                            SDToast.showToast("网络打印机连接失败，请检查");
                        }
                        mPrintWriter.close();
                        mSocketOpen.close();
                    } catch (UnknownHostException e) {
                        SDToast.showToast("网络打印机连接失败，请检查");
                        e.printStackTrace();
                    } catch (IOException e) {
                        SDToast.showToast("网络打印机连接失败，请检查");
                        e.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * 挂单打印
     */
    public void printGuadanDishes(final String ip, final int port) {
        // Same ticket as printDishes, with a different title. The stamped time is the current time
        // from DateUtil.getStringDate rather than the Bill's order time, and the column header has
        // fewer spaces.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Socket mSocketOpen = new Socket();
                try {
                    InetSocketAddress isa = new InetSocketAddress(ip, port);
                    mSocketOpen.connect(isa, 1 * 1000);
                    IFOpen = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    IFOpen = false;
                }
                if (!mSocketOpen.isConnected()) {
                    SDToast.showToast("打印机连接异常");
                } else {
                    try {
                        PrintWriter mPrintWriter = new PrintWriter(
                                new OutputStreamWriter(mSocketOpen.getOutputStream(), "GBK"), true);
                        mPrintWriter.write(0x1C);
                        mPrintWriter.write(0x21);
                        mPrintWriter.write(8);
                        mPrintWriter.write(0x1B);
                        mPrintWriter.write(0x21);
                        mPrintWriter.write(8);
                        for (int i = 0; i < printLocation((byte) 1).length; i++) {
                            mPrintWriter.write(printLocation((byte) 1)[i]);
                        }
                        // The title prints double size and centred. Like every printLargeText
                        // call, it ends by resetting the print mode to 0.
                        printLargeText(mPrintWriter, "厨打总单");
                        mPrintWriter.println("\n");
                        for (int i = 0; i < printLocation((byte) 0).length; i++) {
                            mPrintWriter.write(printLocation((byte) 0)[i]);
                        }
                        // The time comes from DateUtil at print time, so a reprint shows a new
                        // time.
                        mPrintWriter.println("挂单时间: " + DateUtil.getStringDate());
                        mPrintWriter.println("------------------------------------------------");
                        mPrintWriter.println("品名                                 数量");
                        float originalPrice = 0;
                        // 商品列表循环打印，名称为空时按销售商品处理
                        for (String key : Bill.sharedInstance().getProductMap().keySet()) {
                            ProductInfo productMark = (ProductInfo) Bill.sharedInstance().getProductMap().get(key);
                            if (productMark.sv_p_name != null) {
                                Integer countPnumber = Bill.sharedInstance().getCountsMap().get(key);
                                float sum = CalculateUtil.multiply(productMark.sv_p_unitprice, countPnumber);
                                originalPrice = CalculateUtil.add(originalPrice, sum);
                                // A name longer than 9 characters splits at index 9, exactly as in
                                // printDishes.
                                if (productMark.sv_p_name.length() > 9) {
                                    printLargeText(mPrintWriter, productMark.sv_p_name.substring(0, 9) + "  "
                                            + (new Double(countPnumber)).intValue() + "份\n");
                                    for (int i = 0; i < printLocation((byte) 0).length; i++) {
                                        mPrintWriter.write(printLocation((byte) 0)[i]);
                                    }
                                    printLargeText(mPrintWriter, productMark.sv_p_name.substring(9,
                                            productMark.sv_p_name.length()) + "\n");
                                } else {
                                    // Pads two spaces per character short of 10. A 5-character
                                    // name gets 10 spaces.
                                    String space = "";
                                    for (int j = 0; j < 10 - productMark.sv_p_name.length(); j++) {
                                        space += "  ";
                                    }
                                    printLargeText(mPrintWriter, productMark.sv_p_name + space
                                            + (new Double(countPnumber)).intValue() + "份\n");
                                }
                            } else {
                                SaleProductInfo saleProductInfo = (SaleProductInfo) Bill.sharedInstance()
                                        .getProductMap().get(key);
                                Integer countPnumber = Bill.sharedInstance().getCountsMap().get(key);
                                float sum = CalculateUtil.multiply(saleProductInfo.product_unitprice, countPnumber);
                                originalPrice = CalculateUtil.add(originalPrice, sum);
                                // SaleProductInfo path with the same 9-character split and the
                                // same padding rule.
                                if (saleProductInfo.product_name.length() > 9) {
                                    printLargeText(mPrintWriter, saleProductInfo.product_name.substring(0, 9) + "  "
                                            + (new Double(countPnumber)).intValue() + "份\n");
                                    for (int i = 0; i < printLocation((byte) 0).length; i++) {
                                        mPrintWriter.write(printLocation((byte) 0)[i]);
                                    }
                                    printLargeText(mPrintWriter,
                                            saleProductInfo.product_name.substring(9, saleProductInfo.product_name.length())
                                                    + "\n");
                                } else {
                                    String space = "";
                                    for (int j = 0; j < 10 - saleProductInfo.product_name.length(); j++) {
                                        space += "  ";
                                    }
                                    printLargeText(mPrintWriter, saleProductInfo.product_name + space
                                            + (new Double(countPnumber)).intValue() + "份\n");
                                }
                            }
                        }
                        mPrintWriter.println("------------------------------------------------");
                        for (int i = 0; i < printLocation((byte) 0).length; i++) {
                            mPrintWriter.write(printLocation((byte) 0)[i]);
                        }
                        // The total is getSumCounts from Bill, the same source printDishes uses.
                        mPrintWriter.println("合计: " + Bill.sharedInstance().getSumCounts());
                        mPrintWriter.println("");
                        mPrintWriter.println("\n");
                        CutPage(mSocketOpen, 2);
                        if (mPrintWriter.checkError()) {
                            SDToast.showToast("网络打印机连接失败，请检查");
                        }
                        mPrintWriter.close();
                        mSocketOpen.close();
                    } catch (UnknownHostException e) {
                        SDToast.showToast("网络打印机连接失败，请检查");
                        e.printStackTrace();
                    } catch (IOException e) {
                        SDToast.showToast("网络打印机连接失败，请检查");
                        e.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * 加菜厨打单
     */
    public void printQudanAddDishes(final String ip, final int port, final ProductInfo productMark) {
        // Prints a kitchen ticket for one added item, the productMark argument. The quantity is
        // fixed at 1 and Bill is not read. Connection handling and cutting match the other
        // tickets.
        new Thread() {
            @Override
            public void run() {
                super.run();
                Socket mSocketOpen = new Socket();
                try {
                    InetSocketAddress isa = new InetSocketAddress(ip, port);
                    mSocketOpen.connect(isa, 1 * 1000);
                    IFOpen = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    IFOpen = false;
                }
                if (!mSocketOpen.isConnected()) {
                    SDToast.showToast("打印机连接异常");
                } else {
                    try {
                        PrintWriter mPrintWriter = new PrintWriter(
                                new OutputStreamWriter(mSocketOpen.getOutputStream(), "GBK"), true);
                        mPrintWriter.write(0x1C);
                        mPrintWriter.write(0x21);
                        mPrintWriter.write(8);
                        mPrintWriter.write(0x1B);
                        mPrintWriter.write(0x21);
                        mPrintWriter.write(8);
                        for (int i = 0; i < printLocation((byte) 1).length; i++) {
                            mPrintWriter.write(printLocation((byte) 1)[i]);
                        }
                        printLargeText(mPrintWriter, "厨打加菜");
                        mPrintWriter.println("\n");
                        for (int i = 0; i < printLocation((byte) 0).length; i++) {
                            mPrintWriter.write(printLocation((byte) 0)[i]);
                        }
                        // As in printGuadanDishes, the time is the current time from DateUtil.
                        mPrintWriter.println("挂单时间: " + DateUtil.getStringDate());
                        mPrintWriter.println("------------------------------------------------");
                        mPrintWriter.println("品名                                     数量");
                        // The item line uses sv_pc_name, not sv_p_name. If it is empty, no item
                        // line prints, but the total below still reads 1.
                        if (!TextUtils.isEmpty(productMark.sv_pc_name)) {
                            if (productMark.sv_pc_name.length() > 9) {
                                // Names over 9 characters print the first 9 with "  1份", then ESC
                                // a 0 and the rest as a second large line.
                                printLargeText(mPrintWriter, productMark.sv_pc_name.substring(0, 9) + "  1份\n");
                                for (int i = 0; i < printLocation((byte) 0).length; i++) {
                                    mPrintWriter.write(printLocation((byte) 0)[i]);
                                }
                                printLargeText(mPrintWriter,
                                        productMark.sv_pc_name.substring(9, productMark.sv_pc_name.length()) + "\n");
                            } else {
                                // Pads two spaces per character short of 10, so "鱼" (length 1)
                                // gets 18 spaces before "1份".
                                String space = "";
                                for (int j = 0; j < 10 - productMark.sv_pc_name.length(); j++) {
                                    space += "  ";
                                }
                                printLargeText(mPrintWriter, productMark.sv_pc_name + space + "1份\n");
                            }
                        }
                        mPrintWriter.println("------------------------------------------------");
                        for (int i = 0; i < printLocation((byte) 0).length; i++) {
                            mPrintWriter.write(printLocation((byte) 0)[i]);
                        }
                        mPrintWriter.println("合计: 1");
                        mPrintWriter.println("");
                        mPrintWriter.println("\n");
                        CutPage(mSocketOpen, 2);
                        if (mPrintWriter.checkError()) {
                            SDToast.showToast("网络打印机连接失败，请检查");
                        }
                        mPrintWriter.close();
                        mSocketOpen.close();
                    } catch (UnknownHostException e) {
                        SDToast.showToast("网络打印机连接失败，请检查");
                        e.printStackTrace();
                    } catch (IOException e) {
                        SDToast.showToast("网络打印机连接失败，请检查");
                        e.printStackTrace();
                    }
                }

            }
        }.start();
    }

    /**
     * Builds the ESC a n justification command: 0 for left, 1 for centre. Each call returns a new
     * array.
     */
    protected byte[] printLocation(byte index) {
        byte[] bytes = {27, 97, index};
        return bytes;
    }

    /**
     * 走纸后切纸
     *
     * @param printsocket 打印机连接
     * @param pagenum     走纸数
     */
    public void CutPage(Socket printsocket, int pagenum) {
        // Writes two ASCII-encoded command strings from pcmd straight to the socket stream: first
        // the one built from pagenum plus its Enter command, then the cut command plus Enter.
        OutputStream os;
        try {
            // Bytes go to the raw stream, not through any PrintWriter. Callers must flush their
            // writer first, or the cut could arrive before the text.
            os = printsocket.getOutputStream();
            pcmd = PrinterCMD.getPritcmd();
            command = pcmd.CMD_PageGO(pagenum) + pcmd.CMD_Enter();
            outbytes = command.getBytes(Charset.forName("ASCII"));
            os.write(outbytes);
            // 切纸
            command = pcmd.CMD_CutPage() + pcmd.CMD_Enter();
            outbytes = command.getBytes(Charset.forName("ASCII"));
            os.write(outbytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 80mm纸一行48个字节，四列对齐打印
     */
    public static String print80(String one, String two, String three, String four) {
        // Lays out four columns in about 48 bytes by padding with spaces measured in GB2312 bytes.
        // For one="可乐" (4 bytes), two="3.5", three="2", four="7.0": oneSpace 19, twoSpace 8,
        // threeSpace 10. After removing the final space, the line is 47 bytes long and ends with
        // "7.0".
        StringBuilder sb = new StringBuilder();
        // Cuts by characters, so the first column holds at most 9 characters, up to 18 bytes if
        // all are Chinese.
        if (one.length() > LEFT_TEXT_MAX_LENGTH_80) {
            one = one.substring(0, LEFT_TEXT_MAX_LENGTH_80);
        }
        // Widths are measured in GB2312 bytes, not characters, so a Chinese glyph counts as two
        // print cells and an ASCII character as one.
        int oneLength = getBytesLength(one);
        int twoLength = getBytesLength(two);
        int threeLength = getBytesLength(three);
        int fourLength = getBytesLength(four);

        sb.append(one);

        // 第一个字和第二字中间的空格
        int oneSpace = RIGHT_LENGTH + 2 - oneLength - twoLength;

        // oneSpace = 26 − oneLength − twoLength, which makes the second column end at byte 26. If
        // it comes out zero or negative, no spaces are added and later columns shift right.
        for (int i = 0; i < oneSpace; i++) {
            sb.append(" ");
        }
        sb.append(two);

        // 第二个字和第三字中间的空格
        int twoSpace = LEFT_LENGTH + 10 - oneLength - twoLength - oneSpace;
        // one + oneSpace + two always add up to 26 when oneSpace ≥ 0, so twoSpace is normally 34 −
        // 26 = 8 and the third column starts at byte 34.
        for (int i = 0; i < twoSpace; i++) {
            sb.append(" ");
        }
        sb.append(three);

        // 第三个字和第四字中间的空格
        int threeSpace = LINE_BYTE_SIZE - oneLength - twoLength - threeLength - oneSpace - twoSpace - fourLength;
        // Pads the line up to 48 − fourLength bytes. In the example, 4+19+3+8+1 = 35 bytes so far,
        // plus 10 spaces gives 45.
        for (int i = 0; i < threeSpace; i++) {
            sb.append(" ");
        }
        // Removes the last character appended, which is a space when threeSpace > 0, before adding
        // four. In the example, 45 − 1 + 3 = 47 bytes.
        sb.delete(sb.length() - 1, sb.length()).append(four);
        return sb.toString();

    }

    // 58mm纸
    public static String print58(String one, String two, String three, String four) {
        // The 58mm variant of print80, with a 6-character first column. For "可乐", "3.5", "2",
        // "7.0": oneSpace 12 (two ends at byte 19), twoSpace 3 (three starts at byte 22),
        // threeSpace 7. After the final space is removed, the line is 32 bytes.
        StringBuilder sb = new StringBuilder();
        // Uses LEFT_TEXT_MAX_LENGTH_50 (6), so "牛肉炒面加蛋饭" keeps only "牛肉炒面加蛋".
        if (one.length() > LEFT_TEXT_MAX_LENGTH_50) {
            one = one.substring(0, LEFT_TEXT_MAX_LENGTH_50);

        }
        int oneLength = getBytesLength(one);
        int twoLength = getBytesLength(two);
        int threeLength = getBytesLength(three);
        int fourLength = getBytesLength(four);

        sb.append(one);

        // 第一个字和第二字中间的空格
        int oneSpace = RIGHT_LENGTH - 5 - oneLength - twoLength;
        // oneSpace = 19 − oneLength − twoLength, which places the end of the second column at byte
        // 19.
        for (int i = 0; i < oneSpace; i++) {
            sb.append(" ");
        }
        sb.append(two);

        // 第二个字和第三字中间的空格
        int twoSpace = LEFT_LENGTH - 2 - oneLength - twoLength - oneSpace;
        // With oneSpace ≥ 0, twoSpace = 22 − 19 = 3, so the third column starts at byte 22.
        for (int i = 0; i < twoSpace; i++) {
            sb.append(" ");
        }
        sb.append(three);

        // 第三个字和第四字中间的空格
        int threeSpace = 33 - oneLength - twoLength - threeLength - oneSpace - twoSpace - fourLength;
        // Pads up to 33 − fourLength bytes. In the example, 23 bytes so far plus 7 spaces gives
        // 30.
        for (int i = 0; i < threeSpace; i++) {
            sb.append(" ");
        }
        // Removes one trailing space before adding four: 30 − 1 + 3 = 32 bytes in the example.
        sb.delete(sb.length() - 1, sb.length()).append(four);
        return sb.toString();

    }

    @SuppressLint("NewApi")
    private static int getBytesLength(String msg) {
        return msg.getBytes(Charset.forName("GB2312")).length;
    }
}

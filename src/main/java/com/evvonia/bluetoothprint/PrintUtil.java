/*
 * Each receipt is built in memory through chained calls that append printer commands and text,
 * then goes to the printer in a single write. Every new PrintUtil starts with the reset command.
 * title, member and footer add the parts that receipts share, and each public print method adds
 * its body between them. Columns line up by GBK byte counts, which serve as display widths, with
 * pad and printsp placing row values under HEADER. Amounts and member data are read from the
 * shared Bill instance at print time, so it must hold the order being printed.
 */
package com.evvonia.bluetoothprint;

import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.recharge.SaleProductInfo;
import com.evvonia.bean.user.User;
import com.evvonia.utils.CalculateUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The receipts printed on a Bluetooth printer: each is built as ESC/POS bytes (text in GBK, a
 * 58mm line of 32 columns) and written to the socket's output stream. The order comes from
 * Bill.sharedInstance().
 */
public class PrintUtil {
    /**
     * Exactly 32 dashes, one full line of the 32-column paper.
     */
    private static final String LINE = "--------------------------------\n";
    /**
     * The labels start at columns 0, 14, 21 and 28, matching the pad widths that printsp uses.
     */
    private static final String HEADER = "名称          单价   数量   小计\n";

    /**
     * Holds the whole receipt until send; nothing reaches the printer before then.
     */
    private final ByteArrayOutputStream mBytes = new ByteArrayOutputStream();

    private PrintUtil() {
        // Written first, so every receipt starts from the printer's default modes whatever an
        // earlier job left set.
        command(0x1B, 0x40); // 初始化打印机
    }

    private PrintUtil command(int... bytes) {
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits of each value, so callers
        // pass values from 0 to 255.
        for (int b : bytes) {
            mBytes.write(b);
        }
        return this;
    }

    /** 0 left, 1 centre, 2 right. */
    private PrintUtil align(int align) {
        return command(0x1B, 0x61, align);
    }

    /** Double width and height when big. */
    private PrintUtil big(boolean big) {
        return command(0x1D, 0x21, big ? 0x11 : 0x00);
    }

    private PrintUtil text(String text) {
        try {
            // UnsupportedEncodingException is an IOException, so if GBK is unavailable this text
            // is dropped and the receipt goes on.
            mBytes.write(text.getBytes("GBK"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    private PrintUtil feed(int lines) {
        return command(0x1B, 0x64, lines);
    }

    private void send(BluetoothSocket socket) {
        try {
            // The socket stays open after the write, so several receipts can go over one
            // connection; write errors are only logged.
            OutputStream out = socket.getOutputStream();
            out.write(mBytes.toByteArray());
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Display width of a text on the printer: a GBK double-byte character takes two columns. */
    private static int width(String text) {
        try {
            // For example "可乐" gives 4 and "Cola" gives 4, and the byte length is taken as the
            // column count.
            return text.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            return text.length();
        }
    }

    private static String pad(String text, int columns) {
        StringBuilder builder = new StringBuilder(text);
        // Appends spaces until the width reaches columns; a text already that wide or wider gets
        // none, and the next value then starts further right.
        for (int i = width(text); i < columns; i++) {
            builder.append(' ');
        }
        return builder.toString();
    }

    /**
     * One row of the goods table under HEADER: the first 6 characters of the name, then price,
     * count and subtotal in their columns, ending the line.
     */
    public static String printsp(String name, String price, String count, String subtotal) {
        if (name == null) {
            name = "";
        }
        // Six characters take at most 12 columns even when each takes two, which leaves room
        // before the price column at 14; callers print the rest of a longer name on the next line.
        if (name.length() > 6) {
            name = name.substring(0, 6);
        }
        // For name "可乐", price "3.5", count "2" and subtotal "7.0", this gives 4 columns plus 10
        // spaces, "3.5" plus 4, "2" plus 6, then "7.0".
        return pad(name, 14) + pad(price, 7) + pad(count, 7) + subtotal + "\n";
    }

    private PrintUtil title(BusinessInfo businessInfo) {
        // The shop name is printed centred at double size; without a short name, a fixed welcome
        // line is printed instead.
        align(1).big(true);
        if (businessInfo != null && !TextUtils.isEmpty(businessInfo.sv_us_shortname)) {
            text(businessInfo.sv_us_shortname + "\n");
        } else {
            text("欢迎光临\n");
        }
        // Restores normal size and left alignment, so the lines after the title print plain.
        return big(false).align(0);
    }

    private PrintUtil member() {
        Bill bill = Bill.sharedInstance();
        if (bill.getMrCardno() != null) {
            text("客户名称：" + bill.getMemberName() + "\n");
            text("客户卡号：" + bill.getMrCardno() + "\n");
        }
        return this;
    }

    /** Payment, stored value, points, time, shop phone and address, and the closing line. */
    private PrintUtil footer(BusinessInfo businessInfo) {
        Bill bill = Bill.sharedInstance();
        if (bill.getMrCardno() != null) {
            // With stored-value payment, the balance printed is the stored value, parsed from its
            // string, less this order's receivable; otherwise the stored value is printed as held.
            if (bill.getMemberStoredalueV() != null && "储值卡".equals(bill.getPaymentMethod())) {
                text("储值金额：" + CalculateUtil.sub(Float.parseFloat(bill.getMemberStoredalueV()), bill.getOrder_receivable()) + "\n");
            } else {
                text("储值金额：" + bill.getMemberStoredalueV() + "\n");
            }
        }
        if (bill.getPaymentMethod() != null) {
            text("支付方式：" + bill.getPaymentMethod() + "\n");
        }
        if (bill.getMrCardno() != null) {
            text("积分（本次/累计）：" + bill.getJifen() + "\n");
        }
        // The sale time always prints; phone and address print only when businessInfo is given,
        // blank where a field is null.
        text("销售时间：" + bill.getOrderTime() + "\n");
        if (businessInfo != null) {
            text("电话：" + (businessInfo.sv_us_phone != null ? businessInfo.sv_us_phone : "") + "\n");
            text("地址：" + (businessInfo.sv_us_address != null ? businessInfo.sv_us_address : "") + "\n");
        }
        // Leaves alignment centred, so anything appended after footer is also centred; feed(5)
        // prints and feeds 5 lines after the thanks.
        return align(1).text("谢谢惠顾，欢迎下次光临！\n").feed(5);
    }

    /** 结算小票: the goods of the bill being settled. */
    public static void printAccount(BluetoothSocket socket, BusinessInfo businessInfo, String remark) {
        Bill bill = Bill.sharedInstance();
        PrintUtil print = new PrintUtil().title(businessInfo).member();
        print.text(LINE).text(HEADER);
        float countList = 0;
        // Rows follow the key order of the product map. Each key needs a count under the same key
        // in getCountsMap, and countList sums the row subtotals before any bill discount.
        for (String key : bill.getProductMap().keySet()) {
            ProductInfo product = bill.getProductMap().get(key);
            Integer counts = bill.getCountsMap().get(key);
            float multiply = CalculateUtil.multiply(product.sv_p_unitprice, counts);
            countList = CalculateUtil.add(countList, multiply);
            String name = product.sv_p_name != null ? product.sv_p_name : "";
            print.text(printsp(name, product.sv_p_unitprice + "", counts + "", multiply + ""));
            // The characters past the sixth, which printsp cut off, go on their own line under the
            // row.
            if (name.length() > 6) {
                print.text(name.substring(6) + "\n");
            }
        }
        print.text(LINE);
        print.text("商品总数：" + bill.getSumCounts() + "\n");
        // With metered goods in the bill, the total is the stored receivable; otherwise it is the
        // sum price scaled by the discount over 10.
        if (bill.getMeterCountsMap().keySet().size() > 0) {
            print.text("金额合计：￥" + bill.getOrder_receivable() + "\n");
        } else {
            print.text("金额合计：￥" + CalculateUtil.multiply(bill.getSumPrice(), bill.getDiscount() / 10) + "\n");
        }
        // A sum price below the row total means the bill already holds a reduced price, so the
        // saving is that difference; otherwise it is what the discount takes off the sum price.
        if (bill.getSumPrice() < countList) {
            print.text("优惠金额：￥" + CalculateUtil.sub(countList, bill.getSumPrice()) + "\n");
        } else {
            print.text("优惠金额：￥" + (bill.getSumPrice() - bill.getSumPrice() * bill.getDiscount() / 10) + "\n");
        }
        if (!TextUtils.isEmpty(remark)) {
            print.text("备注信息：" + remark + "\n");
        }
        print.footer(businessInfo).send(socket);
    }

    /** 快速记账小票: one no-code item of the bill's sum. */
    public static void printFastSettle(BluetoothSocket socket, BusinessInfo businessInfo) {
        Bill bill = Bill.sharedInstance();
        PrintUtil print = new PrintUtil().title(businessInfo).member();
        print.text(LINE).text(HEADER);
        // One row carries the whole sum at count 1; the row shows the undiscounted sum, while the
        // total line below applies the discount.
        print.text(printsp("无码商品", bill.getSumPrice() + "", "1", bill.getSumPrice() + ""));
        print.text(LINE);
        print.text("商品总数：1\n");
        print.text("金额合计：￥" + bill.getSumPrice() * bill.getDiscount() / 10 + "\n");
        print.text("优惠金额：￥" + (bill.getSumPrice() - bill.getSumPrice() * bill.getDiscount() / 10) + "\n");
        print.footer(businessInfo).send(socket);
    }

    /** 销售记录小票: the goods of a recorded sale (SaleProductInfo entries of the bill). */
    public static void printSalesDetail(BluetoothSocket socket, BusinessInfo businessInfo) {
        Bill bill = Bill.sharedInstance();
        PrintUtil print = new PrintUtil().title(businessInfo).member();
        print.text("订单号：" + bill.getOrderId() + "\n");
        print.text(LINE).text(HEADER);
        float countList = 0;
        for (String key : bill.getProductMap().keySet()) {
            // Every entry of the product map must be a SaleProductInfo here, or the cast throws.
            SaleProductInfo product = (SaleProductInfo) bill.getProductMap().get(key);
            Integer counts = bill.getCountsMap().get(key);
            float multiply = CalculateUtil.multiply(product.product_unitprice, counts);
            countList = CalculateUtil.add(countList, multiply);
            String name = product.product_name != null ? product.product_name : "";
            print.text(printsp(name, product.product_unitprice + "", counts + "", multiply + ""));
            if (name.length() > 6) {
                print.text(name.substring(6) + "\n");
            }
        }
        print.text(LINE);
        print.text("商品总数：" + bill.getSumCounts() + "\n");
        // The total is the sum of the row subtotals, with no discount or saving line.
        print.text("金额合计：￥" + countList + "\n");
        print.footer(businessInfo).send(socket);
    }

    /** 充值小票 of a member's recharge, with the lines the Sunmi receipt prints. */
    public static void prinChargeOrder(BluetoothSocket socket, User user, String rechargeMoney, String presentMoney, String paymentType, String remark) {
        PrintUtil print = new PrintUtil();
        print.align(1).big(true).text("充值小票\n").big(false).align(0);
        print.text("会员姓名：" + user.sv_mr_name + "\n");
        print.text("会员卡号：" + user.sv_mr_cardno + "\n");
        print.text(LINE);
        print.text("充值类型：充值\n");
        print.text("充值金额：￥" + rechargeMoney + "\n");
        print.text("赠送金额：￥" + presentMoney + "\n");
        print.text("付款方式：" + paymentType + "\n");
        // The balance before is the balance after less the recharge and the present (empty is 0).
        float present = TextUtils.isEmpty(presentMoney) ? 0 : Float.parseFloat(presentMoney);
        // rechargeMoney must parse as a number, since only presentMoney treats empty as 0. With a
        // balance after of 150, a recharge of 100 and a present of 20, the balance before is 30.
        float before = CalculateUtil.sub((float) user.sv_mw_availableamount, CalculateUtil.add(Float.parseFloat(rechargeMoney), present));
        print.text("充值前余额：￥" + before + "\n");
        print.text("充值后余额：￥" + user.sv_mw_availableamount + "\n");
        print.text("充值时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\n");
        print.text("备注：" + remark + "\n");
        print.feed(4).send(socket);
    }

    /** A test page: the image (if any) and a line saying the printer works. */
    public static void printTest(BluetoothSocket socket, Bitmap image) {
        PrintUtil print = new PrintUtil();
        // Centring is set before the image, so both the image and the text line print centred.
        print.align(1);
        if (image != null) {
            print.image(image);
        }
        print.text("打印测试成功\n").feed(3).send(socket);
    }

    /** The image as a raster bit image (GS v 0), at most 384 dots wide, dark pixels printed. */
    private PrintUtil image(Bitmap image) {
        // Wider images are cropped to 384 dots rather than scaled; the full height is used.
        int width = Math.min(image.getWidth(), 384);
        int height = image.getHeight();
        // Dots per row are rounded up to whole bytes: 384 gives 48 and 100 gives 13.
        int rowBytes = (width + 7) / 8;
        // GS v 0 with mode 0 is followed by the byte width and the dot height, each as low byte
        // then high byte; 300 rows go as 44 and 1.
        command(0x1D, 0x76, 0x30, 0x00, rowBytes & 0xFF, rowBytes >> 8, height & 0xFF, height >> 8);
        for (int y = 0; y < height; y++) {
            // The loop walks whole bytes, so dots past width in the last byte stay 0 and print
            // blank.
            for (int x = 0; x < rowBytes * 8; x += 8) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int px = x + bit;
                    if (px < width) {
                        int c = image.getPixel(px, y);
                        // Luminance uses weights of 30, 59 and 11 per hundred; a pixel prints only
                        // when mostly opaque and darker than mid grey.
                        int gray = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                        if (Color.alpha(c) > 127 && gray < 128) {
                            // The leftmost dot of each byte is its high bit.
                            b |= 0x80 >> bit;
                        }
                    }
                }
                mBytes.write(b);
            }
        }
        return text("\n");
    }
}

/*
 * Builds sale receipts and sends them to a built-in printer through App.ddi. Each receipt method
 * initialises the device, sends a series of ddi_prnt_esc control calls and text lines, and ends
 * with a control call using code 8. Text goes through printText, which encodes it as GBK bytes.
 * printsp pads four columns into one row, measuring widths in GB2312 bytes. jiuLeiPrinter reads
 * itemised products, counts and totals from the shared Bill, while jiuLeiFastPrinter prints one
 * amount row from a SaleProductInfo or the bill total.
 */
package com.evvonia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvonia.App;
import com.evvonia.bean.Bill;
import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.bean.product.ProductInfo;
import com.evvonia.bean.recharge.SaleProductInfo;
import com.evvonia.utils.CalculateUtil;

import java.io.IOException;
import java.nio.charset.Charset;

public class JiuLeiPrintActivity extends Activity {
    /**
     * LEFT_LENGTH plus RIGHT_LENGTH equals this 32-byte row width, the same width printsp lays out
     * with literal numbers.
     */
    private static final int LINE_BYTE_SIZE = 32;
    private static final int LEFT_LENGTH = 16;
    private static final int RIGHT_LENGTH = 16;
    private static final int LEFT_TEXT_MAX_LENGTH = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Prints an itemised receipt. Products and counts come from Bill.sharedInstance(), and header
     * and footer text come from businessInfo.
     */
    public void jiuLeiPrinter(BusinessInfo businessInfo) {
        // Device initialisation and the first two control calls sit outside the try, so a failure
        // there reaches the caller instead of being logged.
        App.ddi.ddi_ddi_sys_init();
        byte[] sty64_24 = {};
        byte[] sty16_12 = {};
        byte[] sty16_25 = {};
        byte[] sty16_25_ = {};
        byte[] sty32 = {};
        byte[] sty64_323 = {};
        byte[] font_chn16_16 = {};

        App.ddi.ddi_prnt_esc(new byte[]{}, 2);
        App.ddi.ddi_prnt_esc(font_chn16_16, font_chn16_16.length);
        // If any later step throws, the receipt stops at that point and the exception is only
        // logged. Lines already sent stay printed.
        try {
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);

            // 商户名字
            if (!TextUtils.isEmpty(businessInfo.sv_us_name)) {
                printText(businessInfo.sv_us_shortname + "\n");
            } else {
                printText("");
            }
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            printText("\n");
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            printText("");
            printText("");
            float oldSum = 0;
            // Each product key is looked up again in the counts map. A product with a null name is
            // skipped and adds nothing to oldSum.
            for (String s : Bill.sharedInstance().getProductMap().keySet()) {
                ProductInfo productInfo = Bill.sharedInstance().getProductMap().get(s);
                if (productInfo.sv_p_name != null) {
                    Integer count = Bill.sharedInstance().getCountsMap().get(s);
                    float f = CalculateUtil.multiply(productInfo.sv_p_unitprice, count);
                    oldSum = CalculateUtil.add(oldSum, f);
                    // Both branches print the same row, because printsp keeps only the first 6
                    // characters of the name. The long-name branch adds a continuation line.
                    if (productInfo.sv_p_name.length() <= 6) {
                        printText(printsp("" + productInfo.sv_p_name, "" + productInfo.sv_p_unitprice, "" + (count) + "", "" + (f) + "\n"));
                    } else {
                        printText(printsp("" + productInfo.sv_p_name, "" + productInfo.sv_p_unitprice, "" + (count) + "", "" + (f) + "\n"));
                        // For an 8-character name, characters 0 to 5 appear in the row and
                        // characters 6 and 7 go on their own line here.
                        printText(productInfo.sv_p_name.substring(6, productInfo.sv_p_name.length()) + "\n");
                    }
                }
            }

            printText("");
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            printText("\n");
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            printText(Bill.sharedInstance().getSumCounts() + "\n");
            // Discounted total: the bill sum scaled by a tenth of getDiscount().
            printText(CalculateUtil.multiply(Bill.sharedInstance().getSumPrice(), Bill.sharedInstance().getDiscount() / 10) + "\n");
            // When the bill sum is below the item total, the saving is item total minus bill sum.
            // Otherwise the saving is the bill sum minus its discounted value.
            if (Bill.sharedInstance().getSumPrice() < oldSum) {
                printText(CalculateUtil.sub(oldSum, Bill.sharedInstance().getSumPrice()) + "\n");
            } else {
                printText(Bill.sharedInstance().getSumPrice() - Bill.sharedInstance().getSumPrice() * Bill.sharedInstance().getDiscount() / 10 + "" + "\n");
            }
            // These three lines appear only when their source value is non-null. The points value
            // is printed when a member card number exists.
            if (Bill.sharedInstance().getMemberStoredalueV() != null)
                printText(Bill.sharedInstance().getMemberStoredalueV() + "" + "\n");
            if (Bill.sharedInstance().getMrCardno() != null)
                printText(Bill.sharedInstance().getJifen() + "" + "\n");
            if (Bill.sharedInstance().getPaymentMethod() != null)
                printText(Bill.sharedInstance().getPaymentMethod() + "" + "\n");


            if (businessInfo != null) {
                if (!TextUtils.isEmpty(businessInfo.sv_us_phone)) {
                    printText(businessInfo.sv_us_phone + "" + "\n");
                } else {
                    printText("");
                }
                if (!TextUtils.isEmpty(businessInfo.sv_us_address)) {
                    printText(businessInfo.sv_us_address + "" + "\n");
                } else {
                    printText("");
                }
            }
            printText(Bill.sharedInstance().getOrderTime() + "" + "\n");
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            printText("\n");
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            printText("");
            printText("\n");
            printText("\n");
            printText("\n");
            printText("\n");
            App.ddi.ddi_prnt_esc(new byte[]{}, 8);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Prints a one-row receipt without item details. The row amount is the sale product's price
     * when saleProductInfo is given, otherwise the bill's sum.
     */
    public void jiuLeiFastPrinter(BusinessInfo businessInfo,SaleProductInfo saleProductInfo) {
        App.ddi.ddi_ddi_sys_init();
        byte[] sty64_24 = {};
        byte[] sty16_12 = {};
        byte[] sty16_25 = {};
        byte[] sty16_25_ = {};
        byte[] sty32 = {};
        byte[] sty64_323 = {};
        byte[] font_chn16_16 = {};

        App.ddi.ddi_prnt_esc(new byte[]{}, 2);
        App.ddi.ddi_prnt_esc(font_chn16_16, font_chn16_16.length);
        try {
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);

            // 商户名字
            if (!TextUtils.isEmpty(businessInfo.sv_us_name)) {
                printText(businessInfo.sv_us_shortname + "\n");
            } else {
                printText("");
            }
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            printText("\n");
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            printText("");
            printText("");
            if (saleProductInfo != null){
                    // The amount fills both the second and fourth columns. The first and third
                    // columns are left empty, so only padding precedes each amount.
                    printText(printsp("", saleProductInfo.product_price+"", "", saleProductInfo.product_price+""));
                }else{
                printText(printsp("", Bill.sharedInstance().getSumPrice()+"", "", Bill.sharedInstance().getSumPrice()+""));
            }

            printText("");
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            printText("\n");
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            printText("");
            if (saleProductInfo != null){
                printText(saleProductInfo.product_price + "" + "\n");
            }else{
                // Without a sale product, this line prints the discounted bill sum, the sum times
                // a tenth of getDiscount().
                printText(Bill.sharedInstance().getSumPrice() * Bill.sharedInstance().getDiscount() / 10 + "" + "\n");
            }


            // Printed in both cases and always taken from the bill: the sum minus its discounted
            // value.
            printText(Bill.sharedInstance().getSumPrice() - Bill.sharedInstance().getSumPrice() * Bill.sharedInstance().getDiscount() / 10 + "" + "\n");

            if (businessInfo != null) {
                if (!TextUtils.isEmpty(businessInfo.sv_us_phone)) {
                    printText(businessInfo.sv_us_phone + "" + "\n");
                } else {
                    printText("");
                }
                if (!TextUtils.isEmpty(businessInfo.sv_us_address)) {
                    printText(businessInfo.sv_us_address + "" + "\n");
                } else {
                    printText("");
                }
            }
            printText(Bill.sharedInstance().getOrderTime() + "" + "\n");
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            printText("\n");
            App.ddi.ddi_prnt_esc(new byte[]{}, 3);
            printText("");
            printText("\n");
            printText("\n");
            printText("\n");
            printText("\n");
            App.ddi.ddi_prnt_esc(new byte[]{}, 8);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 返回字符串编码后的字节长度
     *
     * @param msg
     * @return
     */
    @SuppressLint("NewApi")
    private static int getBytesLength(String msg) {
        // Column widths in printsp count these bytes, so a Chinese character takes two positions
        // and an ASCII character one.
        return msg.getBytes(Charset.forName("GB2312")).length;
    }


    /**
     * 将四列内容按32字节行宽排成一行，第一列最多取6个字符
     */
    public String printsp(String first, String second, String three, String fourth) {
        StringBuilder str = new StringBuilder();
        int firstLength = first.length() > 6 ? getBytesLength(first.substring(0, 6)) : getBytesLength(first);
        int secondLength = getBytesLength(second);
        int threeLength = getBytesLength(three);
        int fourLength = getBytesLength(fourth);
        first = first.length() > 6 ? first.substring(0, 6) : first;
        str.append(first);
        // Pads so that column two ends at byte 18. Example: "Cola" (4) and "3.5" (3) give 18-4-3 =
        // 11 spaces. A negative result adds no spaces.
        int remain_min = 18 - firstLength - secondLength;
        for (int i = 0; i < remain_min; i++) {
            str.append(" ");
        }
        str.append(second);
        // When the first padding was non-negative, this is always 22-18 = 4, so column three
        // starts at byte 22.
        int remain_mid = 22 - firstLength - secondLength - remain_min;
        for (int j = 0; j < remain_mid; j++) {
            str.append(" ");
        }
        str.append(three);
        // Continuing the example with "2" (1 byte) and "7.0\n" (4 bytes): 32-4-3-1-11-4-4 = 5
        // spaces.
        int remain_max = 32 - firstLength - secondLength - threeLength - remain_min - remain_mid - fourLength;
        for (int k = 0; k < remain_max; k++) {
            str.append(" ");
        }
        // Drops the last character, normally one padding space, so the example leaves 4 spaces
        // before column four. If no padding was added, this removes the last character of the
        // third column instead.
        str.delete(str.length() - 1, str.length());
        str.append(fourth);
        return str.toString();
    }

    private void printText(String text) {
        try {
            // GBK extends GB2312, so the byte widths printsp counted match the bytes sent here. An
            // encoding failure is logged and the text is skipped.
            byte[] utf8Byte = text.getBytes("GBK");
            App.ddi.ddi_prnt_esc(utf8Byte, utf8Byte.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the two-space string once per count in wordWith. Each pass catches its own exception,
     * so one failure does not stop the loop.
     */
    protected void printWordSpace(int wordWith) throws IOException {
        String content = "  ";
        for (int i = 0; i < wordWith; i++) {
            try {
                byte[] utf8Byte = content.getBytes("");
                App.ddi.ddi_prnt_esc(utf8Byte, utf8Byte.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void printLocation(byte call, byte cdll) throws IOException {
        // A four-byte command: two fixed bytes followed by call and cdll, in that order.
        byte[] shiftCall = new byte[]{0x1B, 0x24, call, cdll};
        App.ddi.ddi_prnt_esc(shiftCall, shiftCall.length);
    }






    /**
     * 打印一行票据 左由(编号,数量),中(输入一长串),右(价格)
     *
     * @param col1   编号
     * @param col2   最大长度字串
     * @param col3   价格
     * @param length
     */
    private void printReceiptCollumn(String col1, String col2, String col3, int length) {

        // Lays out three columns by character count rather than byte width: col1 at the left, col2
        // centred on length, col3 flush right. Any null column is skipped.
        StringBuffer sb = new StringBuffer();
        int lineLength = length;
        // 最左,默认一行最左是排列序号
        if (col1 != null) {
            sb.append(col1);
            int bar = col1.length();
        }

        // 中间,默认一行中间是商品名称
        if (col2 != null) {
            int bar = col2.length();
            // Centring subtracts what col1 already used. With length 32, col1 "1" and col2 "Tea":
            // (32-3)/2-1 = 13 spaces, so "Tea" starts at position 14.
            bar = (lineLength - bar) / 2 - sb.length();

            for (int j = 0; j < bar; j++) {
                sb.append(" ");// 相差空格数
            }

            sb.append(col2);
        }

        // 最右,默认一行最右是价格
        if (col3 != null) {

            // 设置全排列必须空格填补进去
            int bar = lineLength - col3.length() - sb.length();
            // Continuing the example with col3 "9.9": 32-3-17 = 12 spaces, so the price ends
            // exactly at position 32. A negative count adds nothing.
            for (int k = 0; k < bar; k++) {
                sb.append(" ");
            }
            sb.append(col3);
        }
        printText(sb.toString() + "\n");

    }

    public String getQrCodeCmd(String qrCode) {//超过255个字符
        byte[] qrBytes = qrCode.getBytes();
        // The length goes out as two bytes, low then high. For 300 content bytes, 303 gives pL =
        // 47 and pH = 1. The byte cast keeps the bit pattern for values of 128 and above.
        int store_len = qrBytes.length + 3;// 数据长度加上 cn、fn、m 三个字节
        byte store_pL = (byte) (store_len % 256);
        byte store_pH = (byte) (store_len / 256);
        byte[] modelQR = {};
        byte[] storeQR = new byte[]{0x1D, 0x28, 0x6B, store_pL, store_pH, 0x31, 0x50, 0x30};//存储

        byte[] data = byteMerger(modelQR, new byte[]{});
        data = byteMerger(data, new byte[]{});
        data = byteMerger(data, storeQR);
        data = byteMerger(data, qrBytes);
        data = byteMerger(data, new byte[]{});
        // One char per byte, so the length bytes and the content survive as they are.
        return new String(data, Charset.forName("ISO-8859-1"));
    }

    /**
     * 合并两个字节数组
     */
    private byte[] byteMerger(byte[] bt1, byte[] bt2) {
        // Returns a new array holding bt1's bytes followed by bt2's. Neither input is modified.
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

}

/*
 * Declares three printing callbacks. Two ticket variants receive both a ShangMiPrinter and a
 * BluetoothPrinter, together with a stocking flag and a phone number. A fast print takes only the
 * ShangMiPrinter and a flag.
 */
package com.evvonia.interf;

import android.content.Context;

import com.evvonia.bean.business.BusinessInfo;
import com.evvonia.model.Impl.BluetoothPrinter;
import com.evvonia.model.Impl.ShangMiPrinter;

public interface OnclickPrinter {


    /**
     * 打印票据
     */

    public void printTicket2(Context mContext, BusinessInfo mBusinessInfo, ShangMiPrinter mShangMiPrinter, BluetoothPrinter mBluetoothPrinter, boolean stockingCommodity, String txtPhonenumber);
    public void printTicket3(Context mContext, BusinessInfo mBusinessInfo, ShangMiPrinter mShangMiPrinter, BluetoothPrinter mBluetoothPrinter, boolean stockingCommodity, String txtPhonenumber);
    public void printFast(Context mContext, BusinessInfo businessInfo, ShangMiPrinter mShangMiPrinter, boolean mFastPrint);
}

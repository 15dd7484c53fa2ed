// Stand-in for the cloud-POS device service (com.velrorio.cloudpos, bound by the action "lkl_cloudpos_mid_service"):
// its printer drives no paper; each printed item's text is kept, one line an item, in printedText for a run to read.
package com.velrorio.cloudpos.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.velrorio.cloudpos.aidl.AidlDeviceService;
import com.velrorio.cloudpos.aidl.printer.AidlPrinter;
import com.velrorio.cloudpos.aidl.printer.AidlPrinterListener;
import com.velrorio.cloudpos.aidl.printer.PrintItemObj;

import java.util.List;

public class DeviceService extends Service {

    /** The text of every item printed, one line an item. */
    public static final StringBuffer printedText = new StringBuffer();

    private final AidlPrinter.Stub mPrinter = new AidlPrinter.Stub() {
        @Override
        public void printText(List<PrintItemObj> items, AidlPrinterListener listener) throws RemoteException {
            synchronized (printedText) {
                for (PrintItemObj item : items) {
                    printedText.append(item.getText()).append('\n');
                }
            }
            if (listener != null) {
                listener.onPrintFinish();
            }
        }
    };

    private final AidlDeviceService.Stub mBinder = new AidlDeviceService.Stub() {
        @Override
        public IBinder getPrinter() {
            return mPrinter;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}

// Stand-in for the cloud-POS device service (com.nld.cloudpos, bound by the action "nld_cloudpos_device_service"):
// its printer drives no paper; each printed item's text is kept, one line an item, in printedText for a run to read.
package com.nld.cloudpos.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.nld.cloudpos.aidl.AidlDeviceService;
import com.nld.cloudpos.aidl.printer.AidlPrinter;
import com.nld.cloudpos.aidl.printer.AidlPrinterListener;
import com.nld.cloudpos.aidl.printer.PrintItemObj;

import java.util.ArrayList;
import java.util.List;

public class DeviceService extends Service {

    /** The text of every item printed, one line an item. */
    public static final StringBuffer printedText = new StringBuffer();

    private final Printer mPrinter = new Printer();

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

    private static class Printer extends AidlPrinter.Stub {

        private final List<PrintItemObj> mQueue = new ArrayList<PrintItemObj>();

        /** 0: ready. */
        @Override
        public int getPrinterState() {
            return 0;
        }

        @Override
        public void open() {
            // No paper or head to prepare.
        }

        @Override
        public synchronized void printText(List<PrintItemObj> items) {
            mQueue.addAll(items);
        }

        @Override
        public synchronized void start(AidlPrinterListener listener) throws RemoteException {
            synchronized (printedText) {
                for (PrintItemObj item : mQueue) {
                    printedText.append(item.getText()).append('\n');
                }
            }
            mQueue.clear();
            if (listener != null) {
                listener.onPrintFinish();
            }
        }
    }
}

// Stand-in for the cloud-POS printer AIDL interface (com.velrorio.cloudpos.aidl.printer), in AIDL-generated shape.
package com.velrorio.cloudpos.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Carries printText over Binder: the Proxy writes the interface token, the items as a typed list
 * and the listener's binder (null when absent), transacts and rethrows any remote exception;
 * onTransact reads them in that order, rebuilding items through PrintItemObj.CREATOR and wrapping
 * the listener with AidlPrinterListener.Stub.asInterface.
 */
public interface AidlPrinter extends IInterface {

    /** Prints the items and reports the result to the listener. */
    void printText(List<PrintItemObj> items, AidlPrinterListener listener) throws RemoteException;

    abstract class Stub extends Binder implements AidlPrinter {

        private static final String DESCRIPTOR = "com.velrorio.cloudpos.aidl.printer.AidlPrinter";
        static final int TRANSACTION_printText = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AidlPrinter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AidlPrinter) {
                return (AidlPrinter) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_printText:
                    data.enforceInterface(DESCRIPTOR);
                    printText(data.createTypedArrayList(PrintItemObj.CREATOR),
                            AidlPrinterListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements AidlPrinter {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void printText(List<PrintItemObj> items, AidlPrinterListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(items);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_printText, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

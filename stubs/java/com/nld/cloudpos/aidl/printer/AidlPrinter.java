// Stand-in for the cloud-POS printer AIDL interface (com.nld.cloudpos.aidl.printer), in AIDL-generated shape.
package com.nld.cloudpos.aidl.printer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface AidlPrinter extends IInterface {

    int getPrinterState() throws RemoteException;

    void open() throws RemoteException;

    /** Queues the items; start prints them. */
    void printText(List<PrintItemObj> items) throws RemoteException;

    void start(AidlPrinterListener listener) throws RemoteException;

    abstract class Stub extends Binder implements AidlPrinter {

        private static final String DESCRIPTOR = "com.nld.cloudpos.aidl.printer.AidlPrinter";
        static final int TRANSACTION_getPrinterState = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_open = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_printText = IBinder.FIRST_CALL_TRANSACTION + 2;
        /**
         * In this stub these codes are numbered over the four methods declared here, so they need
         * not match those of a real printer service.
         */
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 3;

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
                case TRANSACTION_getPrinterState: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getPrinterState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_open:
                    data.enforceInterface(DESCRIPTOR);
                    open();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_printText:
                    data.enforceInterface(DESCRIPTOR);
                    printText(data.createTypedArrayList(PrintItemObj.CREATOR));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_start:
                    data.enforceInterface(DESCRIPTOR);
                    start(AidlPrinterListener.Stub.asInterface(data.readStrongBinder()));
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
            public int getPrinterState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getPrinterState, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void open() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_open, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void printText(List<PrintItemObj> items) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(items);
                    mRemote.transact(TRANSACTION_printText, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void start(AidlPrinterListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(TRANSACTION_start, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

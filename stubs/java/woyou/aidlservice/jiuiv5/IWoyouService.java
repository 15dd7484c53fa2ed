// Stand-in for the Sunmi built-in printer's IWoyouService AIDL interface (woyou.aidlservice.jiuiv5), in AIDL-generated shape.
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWoyouService extends IInterface {

    /** Feeds n lines. */
    void lineWrap(int n, ICallback callback) throws RemoteException;

    /** One row of columns; widths in characters, aligns 0 left, 1 centre, 2 right. */
    void printColumnsText(String[] texts, int[] widths, int[] aligns, ICallback callback) throws RemoteException;

    void printOriginalText(String text, ICallback callback) throws RemoteException;

    void printText(String text, ICallback callback) throws RemoteException;

    void printTextWithFont(String text, String typeface, int fontSize, ICallback callback) throws RemoteException;

    /** Raw ESC/POS bytes. */
    void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

    /** 0 left, 1 centre, 2 right. */
    void setAlignment(int alignment, ICallback callback) throws RemoteException;

    void setFontSize(int fontSize, ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {

        private static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";
        /**
         * Codes count up from FIRST_CALL_TRANSACTION over just these eight methods in alphabetical
         * order. The printer's own interface has more methods in another order, so a call sent
         * through this Stub to the real service would reach a different method.
         */
        static final int TRANSACTION_lineWrap = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_printColumnsText = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_printOriginalText = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_printText = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_printTextWithFont = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_sendRAWData = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_setAlignment = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_setFontSize = IBinder.FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWoyouService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWoyouService) {
                return (IWoyouService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_lineWrap || code > TRANSACTION_setFontSize) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_lineWrap:
                    lineWrap(data.readInt(), ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_printColumnsText:
                    printColumnsText(data.createStringArray(), data.createIntArray(), data.createIntArray(),
                            ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_printOriginalText:
                    printOriginalText(data.readString(), ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_printText:
                    printText(data.readString(), ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_printTextWithFont:
                    printTextWithFont(data.readString(), data.readString(), data.readInt(),
                            ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_sendRAWData:
                    sendRAWData(data.createByteArray(), ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_setAlignment:
                    setAlignment(data.readInt(), ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                default:
                    setFontSize(data.readInt(), ICallback.Stub.asInterface(data.readStrongBinder()));
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IWoyouService {

            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void call(int code, Parcel data, ICallback callback) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void lineWrap(int n, ICallback callback) throws RemoteException {
                Parcel data = start();
                data.writeInt(n);
                call(TRANSACTION_lineWrap, data, callback);
            }

            @Override
            public void printColumnsText(String[] texts, int[] widths, int[] aligns, ICallback callback)
                    throws RemoteException {
                Parcel data = start();
                data.writeStringArray(texts);
                data.writeIntArray(widths);
                data.writeIntArray(aligns);
                call(TRANSACTION_printColumnsText, data, callback);
            }

            @Override
            public void printOriginalText(String text, ICallback callback) throws RemoteException {
                Parcel data = start();
                data.writeString(text);
                call(TRANSACTION_printOriginalText, data, callback);
            }

            @Override
            public void printText(String text, ICallback callback) throws RemoteException {
                Parcel data = start();
                data.writeString(text);
                call(TRANSACTION_printText, data, callback);
            }

            @Override
            public void printTextWithFont(String text, String typeface, int fontSize, ICallback callback)
                    throws RemoteException {
                Parcel data = start();
                data.writeString(text);
                data.writeString(typeface);
                data.writeInt(fontSize);
                call(TRANSACTION_printTextWithFont, data, callback);
            }

            @Override
            public void sendRAWData(byte[] bytes, ICallback callback) throws RemoteException {
                Parcel data = start();
                data.writeByteArray(bytes);
                call(TRANSACTION_sendRAWData, data, callback);
            }

            @Override
            public void setAlignment(int alignment, ICallback callback) throws RemoteException {
                Parcel data = start();
                data.writeInt(alignment);
                call(TRANSACTION_setAlignment, data, callback);
            }

            @Override
            public void setFontSize(int fontSize, ICallback callback) throws RemoteException {
                Parcel data = start();
                data.writeInt(fontSize);
                call(TRANSACTION_setFontSize, data, callback);
            }
        }
    }
}

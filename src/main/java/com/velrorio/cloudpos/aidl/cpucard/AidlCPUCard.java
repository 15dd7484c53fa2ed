/*
 * Defines a Binder IPC contract for a CPU card service: open, open with an ATR check, close,
 * password change, read and write. Stub is the service-side base class. Its asInterface gives
 * callers either the local object or a Proxy, and its onTransact turns each transaction code back
 * into a method call. Proxy writes the interface token and then the arguments in a fixed order,
 * and onTransact reads them in that same order, so both sides must change together. Booleans
 * travel as an int, written as 1 or 0 and read back as true when nonzero.
 */
package com.velrorio.cloudpos.aidl.cpucard;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface AidlCPUCard extends IInterface
{
  public abstract int open(int cardType)
    throws RemoteException;

  public abstract void close()
    throws RemoteException;

  public abstract boolean changePassword(byte[] oldPassword, byte[] newPassword)
    throws RemoteException;

  public abstract byte[] read(byte[] password, int offset, int length)
    throws RemoteException;

  public abstract boolean write(byte[] password, int offset, byte[] data)
    throws RemoteException;

  public abstract int openWithATRVerification(int cardType, byte[] atrData)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements AidlCPUCard
  {
    private static final String DESCRIPTOR = "com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard";
    /**
     * onTransact's cases and Proxy's transact calls use these same numbers 1 to 6 as literals, so
     * renumbering must touch all three places.
     */
    static final int TRANSACTION_open = 1;
    static final int TRANSACTION_close = 2;
    static final int TRANSACTION_changePassword = 3;
    static final int TRANSACTION_read = 4;
    static final int TRANSACTION_write = 5;
    static final int TRANSACTION_openWithATRVerification = 6;

    public Stub()
    {
      // Registering the descriptor lets queryLocalInterface find this object in the same process,
      // which is how asInterface avoids wrapping it in a Proxy.
      attachInterface(this, "com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
    }

    /**
     * A null binder yields null. A same-process implementation is returned as is, so its calls are
     * plain Java calls. Any other binder is wrapped in a Proxy that marshals each call.
     */
    public static AidlCPUCard asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
      if ((localInterface != null) && ((localInterface instanceof AidlCPUCard)))
        return (AidlCPUCard)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Each case checks the caller's interface token and reads arguments in the order Proxy wrote
     * them. It then writes writeNoException before any result, since Proxy calls readException
     * before reading the result. Unknown codes fall through to Binder's own handling.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      boolean handled = true;
      switch (code)
      {
      default:
        handled = super.onTransact(code, data, reply, flags);
        break;
      // Answers the descriptor query by writing the interface descriptor string.
      case 1598968902:
        reply.writeString("com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
        break;
      case 1:
      {
        // enforceInterface throws when the token Proxy wrote does not match this descriptor, so no
        // call is made.
        data.enforceInterface("com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
        int cardType = data.readInt();
        int openResult = open(cardType);
        reply.writeNoException();
        reply.writeInt(openResult);
        break;
      }
      case 2:
        data.enforceInterface("com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
        close();
        reply.writeNoException();
        break;
      case 3:
      {
        data.enforceInterface("com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
        byte[] oldPassword = data.createByteArray();
        byte[] newPassword = data.createByteArray();
        boolean changed = changePassword(oldPassword, newPassword);
        reply.writeNoException();
        reply.writeInt(changed ? 1 : 0);
        break;
      }
      case 4:
      {
        data.enforceInterface("com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
        byte[] password = data.createByteArray();
        int offset = data.readInt();
        int length = data.readInt();
        // A null array from the implementation is written as null, and Proxy's createByteArray
        // returns it as null.
        byte[] readData = read(password, offset, length);
        reply.writeNoException();
        reply.writeByteArray(readData);
        break;
      }
      case 5:
      {
        data.enforceInterface("com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
        byte[] password = data.createByteArray();
        int offset = data.readInt();
        byte[] writeData = data.createByteArray();
        boolean written = write(password, offset, writeData);
        reply.writeNoException();
        reply.writeInt(written ? 1 : 0);
        break;
      }
      case 6:
      {
        data.enforceInterface("com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
        int cardType = data.readInt();
        byte[] atrData = data.createByteArray();
        int openResult = openWithATRVerification(cardType, atrData);
        reply.writeNoException();
        reply.writeInt(openResult);
        break;
      }
      }
      return handled;
    }

    private static class Proxy
      implements AidlCPUCard
    {
      /**
       * The remote binder that every method call is sent through with transact.
       */
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      /**
       * Not part of AidlCPUCard; returns the same descriptor that Stub checks with
       * enforceInterface.
       */
      public String getInterfaceDescriptor()
      {
        return "com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard";
      }

      public int open(int cardType)
        throws RemoteException
      {
        // Both parcels come from Parcel's pool and go back through recycle in the finally block,
        // even when transact or readException throws.
        Parcel dataParcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          dataParcel.writeInterfaceToken("com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
          dataParcel.writeInt(cardType);
          // Flags 0 makes this a blocking call that waits for the service's reply.
          this.mRemote.transact(1, dataParcel, replyParcel, 0);
          // Rethrows any exception the service recorded in the reply before the result is read.
          replyParcel.readException();
          int result = replyParcel.readInt();
          return result;
        }
        finally
        {
          replyParcel.recycle();
          dataParcel.recycle();
        }
      }

      public void close()
        throws RemoteException
      {
        Parcel dataParcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          dataParcel.writeInterfaceToken("com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
          this.mRemote.transact(2, dataParcel, replyParcel, 0);
          replyParcel.readException();
          return;
        }
        finally
        {
          replyParcel.recycle();
          dataParcel.recycle();
        }
      }

      public boolean changePassword(byte[] oldPassword, byte[] newPassword)
        throws RemoteException
      {
        boolean result = false;
        Parcel dataParcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          dataParcel.writeInterfaceToken("com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
          dataParcel.writeByteArray(oldPassword);
          dataParcel.writeByteArray(newPassword);
          this.mRemote.transact(3, dataParcel, replyParcel, 0);
          replyParcel.readException();
          int value = replyParcel.readInt();
          // Any nonzero reply means true, matching Stub's 1 for true and 0 for false.
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          replyParcel.recycle();
          dataParcel.recycle();
        }
      }

      public byte[] read(byte[] password, int offset, int length)
        throws RemoteException
      {
        Parcel dataParcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          dataParcel.writeInterfaceToken("com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
          dataParcel.writeByteArray(password);
          dataParcel.writeInt(offset);
          dataParcel.writeInt(length);
          this.mRemote.transact(4, dataParcel, replyParcel, 0);
          replyParcel.readException();
          // Returns null when the service replied with a null array.
          byte[] result = replyParcel.createByteArray();
          return result;
        }
        finally
        {
          replyParcel.recycle();
          dataParcel.recycle();
        }
      }

      public boolean write(byte[] password, int offset, byte[] data)
        throws RemoteException
      {
        boolean result = false;
        Parcel dataParcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          dataParcel.writeInterfaceToken("com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
          dataParcel.writeByteArray(password);
          dataParcel.writeInt(offset);
          dataParcel.writeByteArray(data);
          this.mRemote.transact(5, dataParcel, replyParcel, 0);
          replyParcel.readException();
          int value = replyParcel.readInt();
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          replyParcel.recycle();
          dataParcel.recycle();
        }
      }

      public int openWithATRVerification(int cardType, byte[] atrData)
        throws RemoteException
      {
        Parcel dataParcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();
        try
        {
          dataParcel.writeInterfaceToken("com.velrorio.cloudpos.aidl.cpucard.AidlCPUCard");
          dataParcel.writeInt(cardType);
          // cardType is written before atrData, the order in which case 6 reads them.
          dataParcel.writeByteArray(atrData);
          this.mRemote.transact(6, dataParcel, replyParcel, 0);
          replyParcel.readException();
          int result = replyParcel.readInt();
          return result;
        }
        finally
        {
          replyParcel.recycle();
          dataParcel.recycle();
        }
      }
    }
  }
}

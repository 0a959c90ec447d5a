/*
 * Binder glue for a remote printer service with two calls, each taking an optional ICallback. The
 * Proxy writes the interface token, then the arguments in declaration order, then makes a blocking
 * transact. Stub.onTransact reads them back in the same order before calling the implementation.
 * Callbacks cross as binders and are rebuilt with ICallback.Stub.asInterface, and any exception
 * the service reports surfaces through readException in the proxy.
 */
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the Woyou printer service ({@code woyou.aidlservice.jiuiv5}), with the
 * calls that {@code WoyouTransport} makes.
 */
public interface IWoyouService extends IInterface {
    /**
     * Sent as the interface token on each call and checked by enforceInterface. asInterface also
     * uses it to find an implementation in this process.
     */
    String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IWoyouService {
        /** Construct the stub and attach it to the interface. */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a woyou.aidlservice.jiuiv5.IWoyouService interface,
         * generating a proxy if needed.
         */
        public static IWoyouService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Non-null only for an in-process implementation attached under DESCRIPTOR; that
            // object is then called directly, without parcelling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IWoyouService))) {
                return ((IWoyouService) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only user call codes carry a token. A token that differs from DESCRIPTOR makes
            // enforceInterface throw before any argument is read.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_printerInit: {
                    ICallback _arg0 = ICallback.Stub.asInterface(data.readStrongBinder());
                    this.printerInit(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendRAWData: {
                    // Reads in the proxy's write order, first the length-prefixed bytes and then
                    // the callback binder. Changing the order on either side breaks the other.
                    byte[] _arg0 = data.createByteArray();
                    ICallback _arg1 = ICallback.Stub.asInterface(data.readStrongBinder());
                    this.sendRAWData(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IWoyouService {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void printerInit(ICallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which arrives at the service as
                    // null.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_printerInit, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The data array goes first and the callback second, matching the reads in
                    // onTransact.
                    _data.writeByteArray(data);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_sendRAWData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * printerInit is FIRST_CALL_TRANSACTION + 0 and sendRAWData is + 1. These must match the
         * service's numbering, or the wrong method runs.
         */
        static final int TRANSACTION_printerInit = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_sendRAWData = (FIRST_CALL_TRANSACTION + 1);
    }

    /** Resets the printer to its initial settings. */
    public void printerInit(ICallback callback) throws RemoteException;

    /** Prints raw ESC/POS bytes. */
    public void sendRAWData(byte[] data, ICallback callback) throws RemoteException;
}

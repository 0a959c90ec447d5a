/*
 * Defines a Binder IPC contract whose one call, onPrintCallback, carries a single int. On the
 * receiving side, Stub's onTransact checks the interface token, reads the int and calls the
 * implementation. On the calling side, Proxy writes the token and the int into a Parcel and
 * transacts with the remote binder. asInterface chooses between the local object and a new Proxy.
 * Default is a no-op fallback.
 */
package android.bld.print.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPrintListener extends IInterface {
    /**
     * Proxy writes this string as the interface token, and the Stub enforces the same string, so
     * both processes must agree on it exactly.
     */
    String DESCRIPTOR = "android.bld.print.aidl.IPrintListener";

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IPrintListener {
        /** Construct the stub and attach it to the interface. */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an android.bld.print.aidl.IPrintListener
         * interface, generating a proxy if needed.
         */
        public static IPrintListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Within the same process this returns the Stub itself, so calls skip parceling
            // entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPrintListener))) {
                return ((IPrintListener) iin);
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
            // Only user call codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION are handled without one.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onPrintCallback: {
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onPrintCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IPrintListener {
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
            public void onPrintCallback(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(code);
                    // Flags 0 make this a blocking two-way call, so the caller waits until the
                    // remote onPrintCallback returns.
                    mRemote.transact(Stub.TRANSACTION_onPrintCallback, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded in the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Equals FIRST_CALL_TRANSACTION, so it falls inside the token-checked range.
         */
        static final int TRANSACTION_onPrintCallback = (FIRST_CALL_TRANSACTION + 0);
    }

    public void onPrintCallback(int code) throws RemoteException;

    /**
     * Its callback ignores the code, and asBinder returns null because there is no binder behind
     * it.
     */
    class Default implements IPrintListener {

        @Override
        public void onPrintCallback(int code) throws RemoteException {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}

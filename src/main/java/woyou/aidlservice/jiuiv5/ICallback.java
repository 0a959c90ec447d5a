/*
 * Binder type for a callback object that the printer service's calls accept. It carries no
 * methods, so its Stub only answers the descriptor query and its Proxy only wraps a binder.
 * IWoyouService uses asInterface to rebuild the argument on the serving side.
 */
package woyou.aidlservice.jiuiv5;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The callback type of the Woyou printer service's calls. The app passes none (null), so
 * it declares no methods.
 */
public interface ICallback extends IInterface {
    String DESCRIPTOR = "woyou.aidlservice.jiuiv5.ICallback";

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ICallback {
        /** Construct the stub and attach it to the interface. */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a woyou.aidlservice.jiuiv5.ICallback interface,
         * generating a proxy if needed.
         */
        public static ICallback asInterface(IBinder obj) {
            // Null in, null out: this is the path a null callback argument takes on the serving
            // side.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ICallback))) {
                return ((ICallback) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the only code handled here. Every other code goes to
            // Binder, since the interface defines no calls.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICallback {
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
        }
    }
}

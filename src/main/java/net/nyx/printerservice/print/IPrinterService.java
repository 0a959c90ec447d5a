/*
 * Binder glue for a remote print service with one call that sends a byte array. The Proxy writes
 * the interface token and the bytes under the single transaction code. Stub.onTransact on the
 * serving side checks the token, rebuilds the array and calls printEscposData. The call blocks
 * until the reply, and any exception the service reports comes back through readException.
 */
package net.nyx.printerservice.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the NYX printer service ({@code net.nyx.printerservice}), with the call
 * that {@code NyxTransport} makes.
 */
public interface IPrinterService extends IInterface {
    /**
     * Checked by enforceInterface on every call, and used by asInterface to find an in-process
     * implementation.
     */
    String DESCRIPTOR = "net.nyx.printerservice.print.IPrinterService";

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IPrinterService {
        /** Construct the stub and attach it to the interface. */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into a net.nyx.printerservice.print.IPrinterService
         * interface, generating a proxy if needed.
         */
        public static IPrinterService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Returns the local object when the service runs in this process, so no parcelling
            // happens; otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPrinterService))) {
                return ((IPrinterService) iin);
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
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_printEscposData: {
                    // Reads the length-prefixed array the proxy wrote; a length of -1 gives null.
                    byte[] _arg0 = data.createByteArray();
                    this.printEscposData(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IPrinterService {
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
            public void printEscposData(byte[] data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null array is written as length -1. All bytes go in one transaction, so a
                    // large job counts against the Binder transaction size.
                    _data.writeByteArray(data);
                    mRemote.transact(Stub.TRANSACTION_printEscposData, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * The only code is FIRST_CALL_TRANSACTION + 0, and it must match the serving side's
         * numbering.
         */
        static final int TRANSACTION_printEscposData = (FIRST_CALL_TRANSACTION + 0);
    }

    /** Prints raw ESC/POS bytes. */
    public void printEscposData(byte[] data) throws RemoteException;
}

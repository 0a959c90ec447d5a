/*
 * Binder glue for a remote print service. asInterface turns the service's IBinder into either the
 * in-process implementation or a Proxy. The Proxy packs each call into a Parcel under a
 * transaction code, and Stub.onTransact on the serving side unpacks the same layout and calls the
 * matching abstract method. Every call blocks until the reply arrives, and a remote exception
 * surfaces through readException before any reply value is read. The write order in each Proxy
 * method must match the read order in its onTransact case.
 */
package android.bld.print.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the BLD print service ({@code com.bld.server.print}), with the calls
 * that {@code BldTransport} makes. The transaction codes follow the order of the
 * methods below; both sides must use the same order.
 */
public interface IPrint extends IInterface {
    /**
     * Interface token written at the head of every call and checked by enforceInterface. It is
     * also the key queryLocalInterface matches, so it must equal the descriptor the serving side
     * uses.
     */
    String DESCRIPTOR = "android.bld.print.aidl.IPrint";

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IPrint {
        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it directly when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an android.bld.print.aidl.IPrint interface,
         * generating a proxy if needed.
         */
        public static IPrint asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result
            // before use.
            if ((obj == null)) {
                return null;
            }
            // Non-null only when the binder lives in this process and was attached under
            // DESCRIPTOR. That object is then returned as is, and its methods run on the calling
            // thread with no parcelling; any other binder gets a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPrint))) {
                return ((IPrint) iin);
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
            // Only codes in the user call range carry an interface token, so system codes such as
            // INTERFACE_TRANSACTION are answered without one. enforceInterface throws
            // SecurityException when the token differs from DESCRIPTOR.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_openDevice: {
                    boolean _result = this.openDevice();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false, and callForBoolean
                    // turns them back with a non-zero test.
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_initDevice: {
                    boolean _result = this.initDevice();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_closeDevice: {
                    boolean _result = this.closeDevice();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_open: {
                    boolean _result = this.open();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_isPrinterOpen: {
                    boolean _result = this.isPrinterOpen();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_registerCallBack: {
                    // A null binder from the caller becomes a null listener, because asInterface
                    // returns null for it.
                    IPrintListener _arg0 = IPrintListener.Stub.asInterface(data.readStrongBinder());
                    this.registerCallBack(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getPrinterState: {
                    int _arg0 = data.readInt();
                    int _result = this.getPrinterState(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getStatus: {
                    // An "out" buffer: only its length comes in; the filled buffer goes back.
                    int _length = data.readInt();
                    // A negative length means the caller passed null. For a length of, say, 16, a
                    // zeroed 16-byte array is created for the implementation to fill.
                    byte[] _arg0 = _length < 0 ? null : new byte[_length];
                    int _result = this.getStatus(_arg0);
                    reply.writeNoException();
                    reply.writeInt(_result);
                    // Written after the int result, so the proxy reads the result first and then
                    // copies these bytes into its own buffer.
                    reply.writeByteArray(_arg0);
                    return true;
                }
                case TRANSACTION_sendEscPrintCommand: {
                    byte[] _arg0 = data.createByteArray();
                    this.sendEscPrintCommand(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_printBmpEx: {
                    // A leading int says whether a Bitmap follows: 0 gives null, and any other
                    // value means the parcelled bitmap comes next.
                    Bitmap _arg0 = data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null;
                    this.printBmpEx(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_start: {
                    this.start();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Runs in the client process and turns each interface call into a blocking transact on
         * mRemote.
         */
        private static class Proxy implements IPrint {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy into another Binder call sends
                // the service's own binder.
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /** A call with no arguments whose reply is one boolean. */
            private boolean callForBoolean(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a two-way call that waits for the service's reply.
                    mRemote.transact(code, _data, _reply, 0);
                    // Rethrows an exception the service wrote into the reply. It must come before
                    // readInt, matching writeNoException before writeInt on the serving side.
                    _reply.readException();
                    return (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The five argument-less boolean calls differ only in the transaction code they pass
             * to callForBoolean.
             */
            @Override public boolean openDevice() throws RemoteException { return callForBoolean(Stub.TRANSACTION_openDevice); }
            @Override public boolean initDevice() throws RemoteException { return callForBoolean(Stub.TRANSACTION_initDevice); }
            @Override public boolean closeDevice() throws RemoteException { return callForBoolean(Stub.TRANSACTION_closeDevice); }
            @Override public boolean open() throws RemoteException { return callForBoolean(Stub.TRANSACTION_open); }
            @Override public boolean isPrinterOpen() throws RemoteException { return callForBoolean(Stub.TRANSACTION_isPrinterOpen); }

            @Override
            public void registerCallBack(IPrintListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, which the Stub turns back into
                    // null.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    mRemote.transact(Stub.TRANSACTION_registerCallBack, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getPrinterState(int query) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(query);
                    mRemote.transact(Stub.TRANSACTION_getPrinterState, _data, _reply, 0);
                    _reply.readException();
                    // The single int reply is read only after readException has found no remote
                    // error.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getStatus(byte[] buffer) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the size goes out, with -1 for null. The contents of buffer are never
                    // sent.
                    _data.writeInt(buffer == null ? -1 : buffer.length);
                    mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
                    _reply.readException();
                    int _result = _reply.readInt();
                    // Copies the returned bytes into the caller's own array, so the service's fill
                    // reaches it. Parcel throws when the returned length differs from
                    // buffer.length.
                    _reply.readByteArray(buffer);
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendEscPrintCommand(byte[] command) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeByteArray writes the length and then the bytes, with -1 for null, which
                    // createByteArray reads back on the serving side.
                    _data.writeByteArray(command);
                    mRemote.transact(Stub.TRANSACTION_sendEscPrintCommand, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void printBmpEx(Bitmap bitmap) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 or 0 flag must come before the bitmap, because onTransact reads it to
                    // decide whether to unparcel one.
                    if (bitmap != null) {
                        _data.writeInt(1);
                        bitmap.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_printBmpEx, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_start, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's index. FIRST_CALL_TRANSACTION is
         * 1, so getStatus, the eighth call, is 1 + 7 = 8. Inserting or reordering a method shifts
         * every later code, and the service would run the wrong method.
         */
        static final int TRANSACTION_openDevice = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_initDevice = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_closeDevice = (FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_open = (FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_isPrinterOpen = (FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_registerCallBack = (FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getPrinterState = (FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getStatus = (FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_sendEscPrintCommand = (FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_printBmpEx = (FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_start = (FIRST_CALL_TRANSACTION + 10);
    }

    /** Opens the printer device; true when it opened. */
    public boolean openDevice() throws RemoteException;

    /** Initialises the opened device; true when ready. */
    public boolean initDevice() throws RemoteException;

    /**
     * The reply is a single boolean carried as an int, like the other argument-less calls.
     */
    public boolean closeDevice() throws RemoteException;

    /** Opens a print job. */
    public boolean open() throws RemoteException;

    public boolean isPrinterOpen() throws RemoteException;

    /** The listener gets the outcome code of each job after {@link #start}. */
    public void registerCallBack(IPrintListener listener) throws RemoteException;

    /**
     * One int goes out and one int comes back; neither is interpreted in this code.
     */
    public int getPrinterState(int query) throws RemoteException;

    /** Fills {@code buffer} with the raw status bytes. */
    public int getStatus(byte[] buffer) throws RemoteException;

    /**
     * The bytes are sent unchanged. A null array travels as length -1 and arrives as null.
     */
    public void sendEscPrintCommand(byte[] command) throws RemoteException;

    /**
     * The bitmap is parcelled into the transaction, so its pixel data counts against the Binder
     * transaction size. Null is allowed and arrives as null.
     */
    public void printBmpEx(Bitmap bitmap) throws RemoteException;

    /** Prints what the job holds. */
    public void start() throws RemoteException;
}

/*
 * Connects to an external printer service over AIDL and sends raw ESC/POS bytes to it. The proxy
 * is stored only when onServiceConnected runs, so sendEscPos throws until then, and unbind() drops
 * it again. Each send calls printerInit and then sendRAWData on the same proxy, both with a null
 * callback, so no print outcome comes back here. Lines reach this class through the interface
 * default, joined with LF and encoded as UTF-8.
 */
package uk.bribezo.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * POS printer via the {@code woyou.aidlservice.jiuiv5} AIDL. Bytes are sent RAW via
 * {@code sendRAWData(data, callback)} after {@code printerInit}.
 */
public class WoyouTransport implements PrinterTransport {

    private static final String PKG = "woyou.aidlservice.jiuiv5";
    private static final String ACTION = "woyou.aidlservice.jiuiv5.IWoyouService";

    private final Context context;
    /**
     * Null until onServiceConnected and again after a disconnect or unbind; volatile because the
     * callbacks and print callers run on different threads.
     */
    private volatile IWoyouService service;

    public WoyouTransport(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override public String name() { return "woyou"; }

    @Override
    public synchronized void bind() {
        if (bindRequested && service != null) return;
        try {
            Intent intent = new Intent();
            intent.setPackage(PKG);
            intent.setAction(ACTION);
            bindRequested = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            bindRequested = false;
        }
    }

    @Override public boolean isAvailable() { return service != null; }

    @Override
    public void sendEscPos(byte[] escPos) throws Exception {
        IWoyouService s = service;
        if (s == null) throw new IllegalStateException("woyou not bound");

        // Runs before every raw send; an exception from either remote call goes straight to the
        // caller, with no retry.
        s.printerInit(null);
        s.sendRAWData(escPos, null);
    }

    @Override
    public void unbind() {

        // unbindService is called only after a successful bindService, and any exception from it
        // is ignored so the fields below are always reset.
        try { if (bindRequested) context.unbindService(connection); } catch (Exception ignored) {}
        bindRequested = false;
        service = null;
    }

    /**
     * Whether bindService() succeeded; {@link #unbind} only calls unbindService()
     * when a binding was actually requested.
     */
    private volatile boolean bindRequested;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IWoyouService.Stub.asInterface(binder);
        }
        @Override public void onServiceDisconnected(ComponentName name) { service = null; }
    };
}

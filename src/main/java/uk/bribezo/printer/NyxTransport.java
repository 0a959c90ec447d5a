/*
 * Connects to an external printer service over AIDL and forwards ESC/POS bytes to it. bind() only
 * requests the binding; the service proxy arrives later in onServiceConnected, so isAvailable()
 * stays false and sendEscPos throws until that callback has run. Lines reach this class through
 * the interface default printLines, which joins them with LF and sends them as UTF-8. unbind()
 * releases the binding and clears the proxy.
 */
package uk.bribezo.printer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.nyx.printerservice.print.IPrinterService;

/**
 * POS printer via the {@code net.nyx.printerservice} AIDL. Sends ESC/POS bytes
 * with {@code printEscposData}.
 */
public class NyxTransport implements PrinterTransport {

    private static final String PKG = "net.nyx.printerservice";
    private static final String ACTION = "net.nyx.printerservice.IPrinterService";

    private final Context context;
    /**
     * Written by the connection callbacks and read by print callers on other threads, hence
     * volatile; null means not connected.
     */
    private volatile IPrinterService service;

    public NyxTransport(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override public String name() { return "nyx"; }

    @Override
    public synchronized void bind() {
        // Already bound and connected: nothing to do.
        if (bindRequested && service != null) return;
        try {
            Intent intent = new Intent();
            intent.setPackage(PKG);
            intent.setAction(ACTION);
            // A false result leaves bindRequested false, so unbind skips unbindService; while a
            // true result still awaits onServiceConnected, a repeat bind() call requests binding
            // again.
            bindRequested = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            bindRequested = false;
        }
    }

    @Override public boolean isAvailable() { return service != null; }

    @Override
    public void sendEscPos(byte[] escPos) throws Exception {
        // Read once into a local so a disconnect between the null check and the call cannot cause
        // a NullPointerException.
        IPrinterService s = service;
        if (s == null) throw new IllegalStateException("nyx not bound");
        s.printEscposData(escPos);
    }

    @Override
    public void unbind() {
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
            service = IPrinterService.Stub.asInterface(binder);
        }
        @Override public void onServiceDisconnected(ComponentName name) { service = null; }
    };
}

package uk.bribezo.printer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the first printer transport that is actually bound. Checked in order:
 * BLD, then NYX, then Woyou.
 */
public class PrinterManager {

    private final List<PrinterTransport> transports = new ArrayList<>();

    public PrinterManager(Context context) {
        // The order added is the priority. active() returns the first available transport, so BLD
        // wins when several are bound.
        transports.add(new BldTransport(context));
        transports.add(new NyxTransport(context));
        transports.add(new WoyouTransport(context));
    }

    /** Bind every OEM transport. */
    public void bindAll() { for (PrinterTransport t : transports) t.bind(); }

    /** Returns the first available transport, or null if none are bound. */
    public PrinterTransport active() {
        for (PrinterTransport t : transports) if (t.isAvailable()) return t;
        return null;
    }

    /**
     * Like {@link #active}, but if nothing is bound yet it binds every transport and
     * waits up to {@code timeoutMs} for one to connect.
     */
    public PrinterTransport waitForActive(long timeoutMs) {
        PrinterTransport t = active();
        if (t != null) return t;
        // Transports that are already bound and connected skip rebinding.
        bindAll();
        long deadline = System.currentTimeMillis() + timeoutMs;
        // Blocks the calling thread for up to timeoutMs. ServiceConnection callbacks arrive on the
        // main thread, so polling from the main thread would never see a connection.
        while (System.currentTimeMillis() < deadline) {
            t = active();
            if (t != null) return t;
            try { Thread.sleep(100L); }
            catch (InterruptedException ie) { Thread.currentThread().interrupt(); break; }
        }
        // A final check after the deadline or an interrupt. It may still return null.
        return active();
    }

    /** Unbind every OEM transport. */
    public void unbindAll() { for (PrinterTransport t : transports) t.unbind(); }
}

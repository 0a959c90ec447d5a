package uk.bribezo.printer;

import android.bld.print.aidl.IPrint;
import android.bld.print.aidl.IPrintListener;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * BLD printer -- talks to the vendor {@code com.bld.server.print} service over
 * AIDL ({@code IPrint}).
 *
 * <p>When the device PrintManager is available, line, styled and QR printing go
 * through {@link BldManagerPrinter}. Otherwise {@link #printLines} renders the
 * receipt into a bitmap and sends it with {@code printBmpEx}, while
 * {@link #sendEscPos} sends raw ESC/POS bytes. {@code getStatus} is logged and
 * {@code registerCallBack} is used to learn the outcome of a print.
 *
 * <p>Every print is serialised through {@link #printLock} so that two callers
 * never drive the printer at the same time.
 *
 * <p>If a raw ESC/POS print fails, {@link #sendEscPos} unbinds, binds again and
 * retries once; the new binding runs {@code openDevice()}/{@code initDevice()}
 * again before the retry.
 */
public class BldTransport implements PrinterTransport {

    private static final String TAG = "BribeZoPrint";

    private static final String PKG = "com.bld.server.print";
    private static final String ACTION = "android.bld.print.aidl.IPrint";

    private static final int NO_FAULT = 0;          // IPrintListener code for a clean finished print

    /** How long a bitmap print waits for the IPrintListener code. */
    private static final long CALLBACK_WAIT_MS = 3000L;
    /** How long {@link #recoverByRebind} waits for the replacement binding. */
    private static final long REBIND_WAIT_MS = 2500L;

    private final Context context;
    private final BldManagerPrinter managerPrinter;
    private volatile IPrint service;

    /**
     * Serialises every print attempt (see class doc), so only one caller drives
     * the printer at a time.
     */
    private final Object printLock = new Object();

    // -- print CALLBACK: device -> app ------------------------------------------

    /** openDevice()/initDevice() already done for this binding? */
    private volatile boolean deviceReady;

    /** Listener already registered for this binding? */
    private volatile boolean callbackRegistered;

    /** Set by {@link #printListener} from Binder threads; 0 = finished cleanly. */
    private final AtomicInteger lastFault = new AtomicInteger(NO_FAULT);

    /** The print waiting on the code from the next finish, or null when idle. */
    private final AtomicReference<CountDownLatch> pending = new AtomicReference<>(null);

    /**
     * The IPrintListener this class hands the service. Deliveries arrive on a Binder
     * thread, so we only record the code and release the waiting print.
     */
    private final IPrintListener printListener = new IPrintListener.Stub() {
        @Override
        public void onPrintCallback(int code) {
            // The code is stored before the latch is released, so the print woken by countDown
            // reads this delivery's code and not an older one.
            lastFault.set(code);
            // Null when no print is waiting, for example during a raw ESC/POS print. The code is
            // then only recorded and logged.
            CountDownLatch latch = pending.get();
            if (latch != null) {
                latch.countDown();
            }
            Log.i(TAG, "bld onPrintCallback code=" + code
                    + (code == NO_FAULT ? " (ok)" : " (FAULT)"));
        }
    };

    public BldTransport(Context context) {
        this.context = context.getApplicationContext();
        this.managerPrinter = new BldManagerPrinter(this.context);
    }

    @Override public String name() { return "bld"; }

    /** Bind the vendor printer service. Safe to call repeatedly. */
    @Override
    public synchronized void bind() {
        // A binding that was requested but has not connected yet is requested again. Only a live
        // connection skips this.
        if (bindRequested && service != null) return;
        try {
            Intent intent = new Intent();
            intent.setPackage(PKG);
            intent.setAction(ACTION);
            // bindService returns false when no matching service can be bound. bindRequested keeps
            // that result so unbind only undoes a real binding.
            bindRequested = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            Log.i(TAG, "bld bindService requested=" + bindRequested);
        } catch (Exception e) {
            bindRequested = false;
            Log.w(TAG, "bld bindService threw", e);
        }
    }

    @Override public boolean isAvailable() { return service != null; }

    @Override
    public void sendEscPos(byte[] escPos) throws Exception {
        synchronized (printLock) {
            try {
                attemptPrint(escPos);
            } catch (Exception e) {
                // Re-bind and retry ONCE -- the fresh binding re-runs the device handshake.
                Log.w(TAG, "bld print failed (" + e
                        + "); rebinding to re-init delegate", e);
                // A failure here is not caught. If the service has not reconnected within
                // REBIND_WAIT_MS, the retry below throws "bld not bound".
                recoverByRebind();
                // There is only one retry. A second failure goes to the caller.
                attemptPrint(escPos);
            }
        }
    }

    /** One bare-ESC/POS print attempt; throws if the service is gone or start() fails. */
    private void attemptPrint(byte[] escPos) throws Exception {
        // The volatile field is read once, so a disconnect between the null check and the calls
        // below cannot swap the reference.
        IPrint s = service;
        if (s == null) throw new IllegalStateException("bld not bound");
        if (!ensureDeviceReady(s)) {
            throw new IllegalStateException("bld device not ready (openDevice/initDevice false)");
        }
        // The raw path never sets pending, so the outcome code from this print is only logged.
        registerCallbackOnce(s);
        logPrinterState(s, "before");
        Log.i(TAG, "bld sendEscPrintCommand: "
                + (escPos == null ? -1 : escPos.length) + " bytes");
        s.sendEscPrintCommand(escPos);
        Log.i(TAG, "bld sendEscPrintCommand returned");
        s.start();
        Log.i(TAG, "bld start() returned -- job handed to the printer");
    }

    /**
     * Prints via the device PrintManager when it is available. Otherwise the receipt
     * is rendered to a bitmap and sent via {@code printBmpEx}, wrapped by
     * {@code open()} / {@code start()}, and the print waits briefly for the
     * listener's outcome code.
     *
     * <p>Runs under {@link #printLock}.
     */
    @Override
    public void printLines(String[] lines) throws Exception {
        synchronized (printLock) {
            // PrintManager takes precedence. The bitmap path below runs only when it is
            // unavailable.
            if (managerPrinter.isAvailable()) {
                Log.i(TAG, "printing via PrintManager, state="
                        + managerPrinter.printerState());
                managerPrinter.printLines(lines);
                return;
            }
            IPrint s = service;
            if (s == null) throw new IllegalStateException("bld not bound");
            if (!ensureDeviceReady(s)) {
                throw new IllegalStateException("bld device not ready (openDevice/initDevice false)");
            }
            registerCallbackOnce(s);
            // PrintManager is unavailable here, so this reads getPrinterState(0). The state is
            // only logged and does not block the print.
            int state = paperState();
            Log.i(TAG, "bld printLines: " + lines.length + " lines, state=" + state);
            // Cleared before the job, so a fault left over from an earlier print is not reported
            // for this one.
            lastFault.set(NO_FAULT);
            Bitmap bmp = renderBitmap(lines);
            CountDownLatch done = new CountDownLatch(1);
            // The latch is published before open/printBmpEx/start, so a callback that arrives
            // during those calls still releases it.
            pending.set(done);
            try {
                Log.i(TAG, "bld open() -> " + s.open()
                        + " isPrinterOpen=" + s.isPrinterOpen());
                s.printBmpEx(bmp);
                s.start();
                Log.i(TAG, "bld printBmpEx + start ok ("
                        + bmp.getWidth() + "x" + bmp.getHeight() + ")");
                // On timeout reported is false, and the print counts as successful whatever
                // lastFault holds.
                boolean reported = done.await(CALLBACK_WAIT_MS, TimeUnit.MILLISECONDS);
                int fault = lastFault.get();
                Log.i(TAG, "bld print outcome reported=" + reported + " code=" + fault);
                if (reported && fault != NO_FAULT) {
                    // Every nonzero code other than PAPER_OUT becomes a generic
                    // exception.
                    if (fault == PAPER_OUT) {
                        throw new PaperOutException("printer reports no paper");
                    }
                    throw new Exception("Printer error " + fault + ": "
                            + BldManagerPrinter.describe(fault));
                }
            } finally {
                // Runs on success, fault and timeout. Clearing pending stops a late callback from
                // counting down a latch nobody waits on.
                bmp.recycle();
                pending.set(null);
            }
        }
    }

    /** Render receipt lines as a black-on-white bitmap. */
    private static Bitmap renderBitmap(String[] lines) {
        int w = 384;                      // bitmap width in pixels
        float size = 24f;                 // starting size; scaled to the target width below
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTypeface(Typeface.MONOSPACE);
        p.setColor(Color.BLACK);
        p.setTextSize(size);
        float cw = p.measureText("01234567890123456789012345678901"); // 32-char line width
        // The text size is scaled so 32 monospace glyphs fill w - 16 = 368 px, leaving 8 px on
        // each side. For example, if the sample measures 460 px at 24, the size becomes 24 * 368 /
        // 460 = 19.2. The cw > 0 guard keeps size at 24 instead of dividing by zero.
        if (cw > 0) { size *= (w - 16) / cw; }                       // scale to 32 glyphs wide
        p.setTextSize(size);
        Paint.FontMetrics fm = p.getFontMetrics();
        // ascent is negative, so descent - ascent is the full line height. It is rounded up so
        // lines never overlap.
        int lineH = (int) Math.ceil(fm.descent - fm.ascent);
        int pad = 8;
        // An empty array still gets one line of height, so createBitmap never sees a zero height.
        // Example: 10 lines of 23 px give 10 * 23 + 16 = 246 px.
        int h = Math.max(lines.length, 1) * lineH + 2 * pad;
        Bitmap bmp = Bitmap.createBitmap(
                w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        // The first baseline sits pad + |ascent| below the top, so the tallest glyphs start
        // exactly at the padding.
        float y = pad - fm.ascent;
        for (String line : lines) {
            // A null line prints as a blank row but still takes up its height.
            String text = line == null ? "" : line;
            c.drawText(text, pad, y, p);

            y += lineH;
        }
        return bmp;
    }

    @Override
    public void printStyled(String[] lines, int[] sizes, boolean[] bolds, int[] aligns)
            throws Exception {
        synchronized (printLock) {
            if (managerPrinter.isAvailable()) {
                Log.i(TAG, "printing styled via PrintManager, state="
                        + managerPrinter.printerState());
                managerPrinter.printStyled(lines, sizes, bolds, aligns);
            } else {
                // printLines takes printLock again. Java monitors are reentrant, so this nested
                // entry does not block. sizes, bolds and aligns are dropped on this path.
                printLines(lines);
            }
        }
    }

    @Override
    public void printQrCode(String data, String[] qrRows, String caption) throws Exception {
        synchronized (printLock) {
            // There is no bitmap fallback for QR codes. Without PrintManager this always throws.
            if (!managerPrinter.isAvailable()) {
                throw new UnsupportedOperationException("QR printing needs the device PrintManager");
            }
            managerPrinter.printQrCode(data, qrRows, caption);
        }
    }

    @Override
    public int paperState() {
        // Uses the same precedence as printing. Otherwise -1 is returned when unbound or when the
        // call throws, as the interface requires.
        if (managerPrinter.isAvailable()) {
            return managerPrinter.printerState();
        }
        IPrint s = service;
        if (s == null) return -1;
        try {
            return s.getPrinterState(0);
        } catch (Throwable t) {
            Log.w(TAG, "bld getPrinterState threw: " + t);
            return -1;
        }
    }

    // ===== Print CALLBACK: device -> app ==================================

    /**
     * Hand the service our IPrintListener -- ONCE per binding, so a reconnect re-registers
     * onto the fresh service connection instead of being skipped forever.
     */
    private void registerCallbackOnce(IPrint s) {
        // Cleared by onServiceConnected, onServiceDisconnected and unbind. After a failed
        // registration it stays false, so the next print tries again.
        if (callbackRegistered) return;
        try {
            s.registerCallBack(printListener);
            callbackRegistered = true;
            Log.i(TAG, "bld registerCallBack ok");
        } catch (Throwable t) {
            Log.w(TAG, "bld registerCallBack failed: " + t);
        }
    }

    /** Log the live printer state for diagnosis. */
    private void logPrinterState(IPrint s, String when) {
        try {
            int state = s.getPrinterState(0);
            Log.i(TAG, "bld getPrinterState(" + when + ") -> " + state);
        } catch (Throwable t) {
            Log.w(TAG, "bld getPrinterState threw: " + t);
        }
        try {
            // The 16 status bytes are logged as 32 hex digits. rc is logged as returned.
            byte[] buf = new byte[16];
            int rc = s.getStatus(buf);
            StringBuilder sb = new StringBuilder();
            for (byte b : buf) sb.append(String.format("%02x", b));
            Log.i(TAG, "bld getStatus(" + when + ") rc=" + rc + " raw=" + sb);
        } catch (Throwable t) {
            Log.w(TAG, "bld getStatus threw: " + t);
        }
    }

    /**
     * Runs {@code openDevice()} and {@code initDevice()} once per binding. The device
     * counts as ready only when both return true; the result is cached in
     * {@link #deviceReady}.
     */
    private synchronized boolean ensureDeviceReady(IPrint s) {
        // Only success is cached. A false result re-runs the whole handshake on the next print.
        if (deviceReady) return true;
        boolean opened = tryOpenDevice(s);
        if (!opened) {
            // Release a possibly stale handle, then try to open once more.
            Log.w(TAG, "bld openDevice false -- releasing a possibly stale handle and retrying");
            try {
                Log.i(TAG, "bld closeDevice -> " + s.closeDevice());
            } catch (Throwable t) {
                Log.w(TAG, "bld closeDevice threw: " + t);
            }
            // There is one retry after closeDevice. If it is still false, the device is not ready.
            opened = tryOpenDevice(s);
        }
        boolean inited = false;
        try {
            // initDevice runs even when opening failed, but readiness needs both to be true.
            inited = s.initDevice();
            Log.i(TAG, "bld initDevice -> " + inited);
        } catch (Throwable t) {
            Log.w(TAG, "bld initDevice threw: " + t);
        }
        deviceReady = opened && inited;
        return deviceReady;
    }

    private boolean tryOpenDevice(IPrint s) {
        try {
            boolean opened = s.openDevice();
            Log.i(TAG, "bld openDevice -> " + opened);
            return opened;
        } catch (Throwable t) {
            Log.w(TAG, "bld openDevice threw: " + t);
            return false;
        }
    }

    /**
     * {@link #unbind} then {@link #bind} again, and wait up to {@link #REBIND_WAIT_MS}
     * for {@code onServiceConnected}.
     *
     * <p>Called under {@link #printLock} (only from {@link #sendEscPos}), so the
     * rebind cannot race a concurrent print.
     */
    private void recoverByRebind() {
        // unbind closes the device and clears deviceReady and callbackRegistered, so the retry
        // repeats the handshake and re-registers the listener.
        unbind();
        bind();
        long deadline = System.currentTimeMillis() + REBIND_WAIT_MS;
        // Polls every 100 ms and returns at the deadline whether or not the service connected. An
        // interrupt restores the flag and stops waiting.
        while (service == null && System.currentTimeMillis() < deadline) {
            try { Thread.sleep(100L); }
            catch (InterruptedException ie) { Thread.currentThread().interrupt(); break; }
        }
        Log.i(TAG, "bld rebind complete: service=" + (service != null));
    }

    @Override
    public synchronized void unbind() {
        IPrint s = service;
        // closeDevice is called only when this binding completed the handshake.
        if (s != null && deviceReady) {
            try {
                Log.i(TAG, "bld closeDevice on unbind -> " + s.closeDevice());
            } catch (Throwable t) {
                Log.w(TAG, "bld closeDevice on unbind threw: " + t);
            }
        }
        // The state below is reset even if unbindService throws.
        try { if (bindRequested) context.unbindService(connection); } catch (Exception ignored) {}
        bindRequested = false;
        service = null;
        deviceReady = false;
        callbackRegistered = false;
    }

    /** Whether bindService() succeeded and has not been undone by {@link #unbind}. */
    private volatile boolean bindRequested;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IPrint.Stub.asInterface(binder);
            // A fresh binding needs the print listener registered again.
            callbackRegistered = false;
            Log.i(TAG, "bld onServiceConnected: " + name
                    + " service=" + (service != null));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so the next print repeats openDevice/initDevice on the new connection.
            service = null;
            deviceReady = false;
            callbackRegistered = false;
            Log.w(TAG, "bld onServiceDisconnected: " + name);
        }
    };

    /**
     * Matches the code printLines turns into PaperOutException.
     */
    public static final int PAPER_OUT = 3;
    public static final int PAPER_READY = 0;
}

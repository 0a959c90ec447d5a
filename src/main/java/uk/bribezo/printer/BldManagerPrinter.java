package uk.bribezo.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Direct thermal printing through BLD's own vendor print service
 * ({@code android.bld.PrintManager}). It gets real printer feedback through
 * {@code PrinterBinderListener.onPrintCallback(status)}, which tells "printed" (0)
 * apart from "printer is not turned on" (16) or "out of paper" (3).
 *
 * <p>Everything here is reached by REFLECTION, so the APK still installs and runs on
 * any other Android device — {@link #isAvailable()} is simply false there. On a
 * BLD-OS device the class resolves and the caller's own lines are built through it.</p>
 *
 * <p>A session is taken with {@code open()}, a listener is registered for the
 * result, the job is built with {@code addText} / {@code addLineFeed} (and
 * {@code addQRCode} or {@code addImage} for QR codes) and sent with {@code start()}.
 * Log tag {@code BribeZoPrint}.</p>
 */
public class BldManagerPrinter {

    private static final String TAG = "BribeZoPrint";

    private static final String CLASS     = "android.bld.PrintManager";
    private static final String LISTENER  = "android.bld.print.aidl.PrinterBinderListener";

    private static final int ALIGN_LEFT = 1;
    private static final int QR_ALIGN   = 2;        // alignment used for the QR and its caption
    private static final int QR_SIZE    = 384;      // size passed to addQRCode
    private static final int FONT_BODY  = 3;        // default per-line font
    private static final int STATE_QUERY = 6;       // query code passed to getPrinterState
    /**
     * Blank trailing lines fed so the print clears the tear bar before the cut.
     */
    private static final int TRAILING_FEED = 9;
    /** How long to wait for the result of a text job. */
    private static final long RESULT_WAIT_MS = 20000L;
    /** How long to wait for the result of a QR job. */
    private static final long QR_WAIT_MS = 8000L;
    /** Status code for a successful print. */
    public static final int RESULT_OK = 0;
    /** Status code for "out of paper". */
    public static final int RESULT_NO_PAPER = 3;
    /**
     * Status code for "the printer is not turned on"; nothing was printed.
     */
    public static final int RESULT_NOT_OPEN = 16;

    private final Context context;
    /**
     * Written by the callback on the service's thread and read by the printing thread after the
     * latch opens.
     */
    private final AtomicInteger lastResult = new AtomicInteger(0);

    /**
     * Volatile because the callback reads it without taking this object's lock.
     */
    private volatile CountDownLatch pending;  // created per job, so each print is independent
    private volatile boolean sessionHung;     // a job reported no result -> reset before the next one
    private Object manager;                 // android.bld.PrintManager (resolved once)
    private Object registeredListener;      // the dynamic PrinterBinderListener proxy
    private boolean sessionReady;           // open + listener are set up
    private boolean unavailable;            // class genuinely absent -> don't keep trying

    public BldManagerPrinter(Context context) {
        // The application context is kept, so a long-lived instance never holds on to an Activity
        // passed in by the caller.
        this.context = context.getApplicationContext();
    }

    /** True when this device has BLD's PrintManager and it could be resolved. */
    public synchronized boolean isAvailable() {
        return resolve() != null;
    }

    /**
     * Resolve and cache {@code PrintManager.getDefaultInstance(context)}.
     * Null (and recorded) when absent.
     */
    private synchronized Object resolve() {
        // Both a resolved manager and a recorded absence are cached. A null from
        // getDefaultInstance without an exception is neither, so the lookup runs again on the next
        // call.
        if (manager != null || unavailable) return manager;
        try {
            Class<?> cls = Class.forName(CLASS);
            Method get = cls.getMethod("getDefaultInstance", Context.class);
            manager = get.invoke(null, context);
            Log.i(TAG, "PrintManager resolved: " + (manager != null));
        } catch (ClassNotFoundException e) {
            unavailable = true;
            Log.i(TAG, "PrintManager not present on this device");
        } catch (Throwable t) {
            unavailable = true;
            Log.w(TAG, "PrintManager could not be resolved: " + t);
        }
        return manager;
    }

    /**
     * Take the printer session with {@code open()} and register a fresh result
     * listener, replacing any previously registered one.
     */
    private void ensureSession(final Object pm) throws Exception {
        final Class<?> cls = pm.getClass();
        // The open() result is only logged; a false here does not stop the job, and the callback
        // status decides the outcome.
        boolean opened = (Boolean) cls.getMethod("open").invoke(pm);
        Log.i(TAG, "PrintManager open -> " + opened);

        Class<?> listenerType = Class.forName(LISTENER);
        InvocationHandler handler = new InvocationHandler() {
            @Override public Object invoke(Object proxy, Method m, Object[] args) {
                String name = m.getName();
                if ("onPrintCallback".equals(name) && args != null && args.length == 1) {
                    // The status arrives boxed; it is stored before the latch is released so the
                    // waiting thread reads this value.
                    int status = (Integer) args[0];
                    Log.i(TAG, "onPrintCallback: " + status + " (" + describe(status) + ")");
                    lastResult.set(status);
                    // Read once into a local, because the printing thread can set pending to null
                    // between the check and the countDown.
                    CountDownLatch p = pending;
                    if (p != null) p.countDown();
                    return null;
                }
                // Object methods also reach this handler. hashCode and equals must return non-null
                // values, or unboxing the null for their primitive return types would throw.
                if ("toString".equals(name)) return "BribeZoPrintListener";
                if ("hashCode".equals(name)) return System.identityHashCode(proxy);
                if ("equals".equals(name)) return proxy == (args == null ? null : args[0]);
                // Other listener methods get null, which only works for methods declared void.
                return null;
            }
        };
        Object listener = Proxy.newProxyInstance(
                BldManagerPrinter.class.getClassLoader(), new Class<?>[] { listenerType }, handler);
        // Without this, every job would add one more proxy and each status would be delivered once
        // per registered proxy.
        if (registeredListener != null) {
            try {
                cls.getMethod("removePrintListener", listenerType).invoke(pm, registeredListener);
            } catch (Throwable ignore) {
                // the previous listener could not be dropped; register the new one anyway
            }
        }
        cls.getMethod("addPrintListener", listenerType).invoke(pm, listener);
        registeredListener = listener;
        sessionReady = true;
        Log.i(TAG, "PrintManager listener registered");
    }

    /**
     * Make the thermal printer feed CONTINUOUS RECEIPT STOCK, not labels. In
     * "black mark / label" mode it looks for a mark and can fail with "black mark
     * detection failed" (code 7) even with a full roll.
     * Reflection + silent, so it is a no-op (and harmless) on any build lacking it.
     */
    private void ensureReceiptMode(Object pm) {
        Class<?> cls = pm.getClass();
        try {
            boolean wasLabel = false;
            try {
                Object cur = cls.getMethod("isBlackLabel").invoke(pm);
                wasLabel = cur instanceof Boolean && (Boolean) cur;
            } catch (Throwable ignore) {
                // no query method - set receipt mode unconditionally below
            }
            // Receipt mode is set even when the query says it is already off, or when the query is
            // missing.
            cls.getMethod("setBlackLabel", boolean.class).invoke(pm, false);
            if (wasLabel) {
                Log.w(TAG, "printer was in black-mark (label) mode; switched to receipt mode");
            }
        } catch (Throwable t) {
            Log.i(TAG, "could not set receipt mode (setBlackLabel): " + t);
        }
    }

    /**
     * If the previous job reported no result, reset the vendor session before the
     * next job.
     */
    private void recoverIfHung(Object pm) {
        if (!sessionHung) return;
        try {
            Object r = pm.getClass().getMethod("reset").invoke(pm);
            Log.w(TAG, "previous job never reported; PrintManager.reset() -> " + r);
        } catch (Throwable t) {
            Log.w(TAG, "PrintManager.reset() failed: " + t);
        }
        // Cleared even when reset() fails, so a hang triggers at most one reset attempt.
        sessionHung = false;
    }

    /**
     * Print the lines as plain body text: left aligned, FONT_BODY, not bold.
     *
     * @throws PaperOutException when the printer reports no paper (code 3).
     * @throws IllegalStateException when the vendor print service is unavailable.
     * @throws Exception when no result arrives in time or on any other non-success status.
     */
    public synchronized void printLines(String[] lines) throws Exception {
        // bold stays all false. The three arrays match lines in length, as printStyled indexes
        // them by line.
        int n = lines.length;
        int[] fonts = new int[n], align = new int[n];
        boolean[] bold = new boolean[n];
        for (int i = 0; i < n; i++) { fonts[i] = FONT_BODY; align[i] = ALIGN_LEFT; }
        printStyled(lines, fonts, bold, align);
    }

    /**
     * Print one receipt with per-line font, bold and alignment. Null or empty lines
     * become single line feeds. The job is sent with one {@code start()} and the
     * result from {@code onPrintCallback} decides the outcome; with no result within
     * the wait the session is flagged for a reset before the next job.
     */
    public synchronized void printStyled(String[] lines, int[] fonts, boolean[] bold, int[] align) throws Exception {
        Object pm = resolve();
        if (pm == null) throw new IllegalStateException("PrintManager unavailable");
        Class<?> cls = pm.getClass();

        // Recover from a job a prior call never heard back on.
        recoverIfHung(pm);
        // Ensure a session, a listener and continuous receipt mode on every attempt.
        ensureSession(pm);
        ensureReceiptMode(pm);
        Method addText = cls.getMethod("addText", int.class, int.class, boolean.class, boolean.class, String.class);
        Method addFeed = cls.getMethod("addLineFeed", int.class);
        Method start = cls.getMethod("start");

        // The latch is armed before anything is queued, so a callback fired during start() counts
        // down this job's latch.
        CountDownLatch p = new CountDownLatch(1);
        // Reset before arming so a status left over from an earlier job cannot be read as this
        // job's result.
        lastResult.set(RESULT_OK);
        pending = p;
        try {
            for (int idx = 0; idx < lines.length; idx++) {
                String line = lines[idx];
                // Null and empty lines never read fonts, bold or align at their index.
                if (line == null || line.isEmpty()) addFeed.invoke(pm, 1);
                else addText.invoke(pm, align[idx], fonts[idx], bold[idx], false, line + "\n");
            }
            // One feed past the tear bar, then one start().
            addFeed.invoke(pm, TRAILING_FEED);
            start.invoke(pm);
            Log.i(TAG, "PrintManager start issued (" + lines.length + " lines), awaiting result");

            // await returns false on timeout. The flag makes the next job call reset() before it
            // opens the session again.
            if (!p.await(RESULT_WAIT_MS, TimeUnit.MILLISECONDS)) {
                sessionHung = true;         // let the NEXT job tear the session down
                // printerState() is also synchronized; the lock is reentrant, so calling it here
                // while holding the lock is allowed.
                Log.w(TAG, "no print result within " + (RESULT_WAIT_MS / 1000) + "s; printer state=" + printerState());
                throw new Exception("Printer did not report a result within " + (RESULT_WAIT_MS / 1000) + "s");
            }
        } finally {
            // After this, a late callback only updates lastResult; there is no latch left for it
            // to release.
            pending = null;
        }
        int result = lastResult.get();
        if (result == RESULT_OK) {
            Log.i(TAG, "PrintManager print complete");
            return;
        }
        if (result == RESULT_NO_PAPER) throw new PaperOutException("printer reports no paper");
        if (result == RESULT_NOT_OPEN) sessionReady = false;  // re-open + re-listen on the next attempt
        throw new Exception("Printer error " + result + ": " + describe(result));
    }

    /**
     * Print a QR code through the vendor print service, with an optional bold caption
     * line above it, fed past the tear bar. {@code addQRCode} encodes {@code qrText}
     * when the build has it; otherwise the module rows in {@code qrRows} are drawn
     * into a bitmap and printed with {@code addImage}.
     *
     * @throws UnsupportedOperationException when neither path is usable.
     */
    public synchronized void printQrCode(String qrText, String[] qrRows, String caption) throws Exception {
        Object pm = resolve();
        if (pm == null) throw new IllegalStateException("PrintManager unavailable");
        Class<?> cls = pm.getClass();
        recoverIfHung(pm);
        ensureSession(pm);
        ensureReceiptMode(pm);

        // Find addQRCode(int, int, String) and addImage in either parameter order;
        // the add* method names are collected for the log when neither is usable.
        Method addQr = null;
        Method addImg = null;
        int addImgMode = 0;
        StringBuilder advertised = new StringBuilder();
        // When several overloads match, the last one returned by getMethods() wins. Mode 0 is
        // (int, Bitmap) and mode 1 is (Bitmap, int).
        for (Method m : cls.getMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if ("addQRCode".equals(m.getName()) && p.length == 3
                    && p[0] == int.class && p[1] == int.class && p[2] == String.class) {
                addQr = m;
            }
            if ("addImage".equals(m.getName()) && p.length == 2) {
                if (p[0] == int.class && p[1] == Bitmap.class) { addImg = m; addImgMode = 0; }
                else if (p[0] == Bitmap.class && p[1] == int.class) { addImg = m; addImgMode = 1; }
            }
            if (m.getName().startsWith("add")) advertised.append(m.getName()).append(' ');
        }
        // addQRCode is preferred. The image path is only usable when there are rows to draw.
        if (addQr == null && (addImg == null || qrRows == null || qrRows.length == 0)) {
            Log.w(TAG, "PrintManager has neither addQRCode nor a usable addImage; add* methods: " + advertised);
            throw new UnsupportedOperationException("no QR support on this PrintManager");
        }

        Method addText = cls.getMethod("addText", int.class, int.class, boolean.class, boolean.class, String.class);
        Method addFeed = cls.getMethod("addLineFeed", int.class);
        Method start = cls.getMethod("start");

        CountDownLatch p = new CountDownLatch(1);
        lastResult.set(RESULT_OK);
        pending = p;
        Bitmap qr = null;
        try {
            if (caption != null && !caption.isEmpty()) {
                // caption line above the QR, in the bold body font
                addText.invoke(pm, QR_ALIGN, FONT_BODY, true /*bold*/, false, caption + "\n");
            }
            if (addQr != null) {
                addQr.invoke(pm, QR_ALIGN, QR_SIZE, qrText);
            } else {
                qr = qrBitmap(qrRows);   // fallback: QR drawn in Java, rendered as an image
                if (addImgMode != 0) addImg.invoke(pm, qr, QR_ALIGN);
                else addImg.invoke(pm, QR_ALIGN, qr);
            }
            addFeed.invoke(pm, TRAILING_FEED);   // clear the tear bar
            start.invoke(pm);
            Log.i(TAG, "PrintManager QR start issued (" + (addQr != null ? "addQRCode" : "addImage")
                    + "), awaiting result");

            // The QR wait is shorter than the text wait, and no printer state is logged on
            // timeout.
            if (!p.await(QR_WAIT_MS, TimeUnit.MILLISECONDS)) {
                sessionHung = true; // let the NEXT job tear the session down
                throw new Exception("Printer did not report a result for the QR code");
            }
        } finally {
            pending = null;
            // The bitmap is recycled only after the wait ends, including on timeout, so the
            // service has had the full wait to use it.
            if (qr != null) qr.recycle();
        }
        int result = lastResult.get();
        if (result == RESULT_OK) {
            Log.i(TAG, "PrintManager QR print complete");
            return;
        }
        if (result == RESULT_NO_PAPER) throw new PaperOutException("printer reports no paper");
        if (result == RESULT_NOT_OPEN) sessionReady = false;
        throw new Exception("Printer error " + result + ": " + describe(result));
    }

    /**
     * Render the QR module rows ('1' = dark) to a bitmap for {@code addImage}: each
     * module becomes a square of at least 2 pixels, sized to fit about 360 pixels,
     * with a 4-module quiet zone on every side.
     */
    static Bitmap qrBitmap(String[] rows) {
        final int n = rows.length;
        final int quiet = 4;                       // modules of margin each side
        final int total = n + 2 * quiet;
        // The image side is set by the row count. For example, 25 rows give 33 modules, 360 / 33 =
        // 10 px each, and a 330 px square. 177 rows give 185 modules, and 360 / 185 = 1 is raised
        // to 2, giving 370 px.
        final int px = Math.max(2, 360 / total);   // ~equal per-module pixels
        final int size = px * total;
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        Paint dark = new Paint();
        dark.setColor(Color.BLACK);
        dark.setStyle(Paint.Style.FILL);
        for (int y = 0; y < n; y++) {
            String row = rows[y];
            // Rows longer than the row count extend past the square and are clipped by the canvas.
            for (int x = 0; x < row.length(); x++) {
                if (row.charAt(x) == '1') {
                    float left = (x + quiet) * px;
                    float top = (y + quiet) * px;
                    canvas.drawRect(left, top, left + px, top + px, dark);
                }
            }
        }
        return bmp;
    }

    /**
     * Current printer status via {@code getPrinterState(STATE_QUERY)}, or {@code -1}
     * when the service is unavailable or the query itself could not be made.
     */
    public synchronized int printerState() {
        Object pm = resolve();
        if (pm == null) return -1;
        try {
            Method m = pm.getClass().getMethod("getPrinterState", int.class);
            Object r = m.invoke(pm, STATE_QUERY);
            // A non-Integer result throws ClassCastException, which is caught below and reported
            // as -1.
            return (Integer) r;
        } catch (Throwable t) {
            return -1;
        }
    }

    /** Map a status code from onPrintCallback to a readable reason. */
    static String describe(int code) {
        switch (code) {
            case 0:    return "success";
            case 1:    return "device busy";
            case 2:    return "print head too hot";
            case 3:    return "out of paper";
            case 4:    return "battery too low";
            case 5:    return "paper moving";
            case 6:    return "printing";
            case 7:    return "black mark detection failed";
            case 16:   return "printer is not turned on";
            case 17:   return "no data";
            case 18:   return "data is invalid";
            case 19:   return "instruction error";
            case 20:   return "print density out of range";
            case 160:  return "text print error";
            case 161:  return "bitmap print error";
            case 162:  return "barcode print error";
            case 163:  return "qr code print error";
            case 164:  return "bitmap width overflow";
            case 165:  return "input parameter error";
            case 166:  return "parameter error";
            case 167:  return "mac check error";
            case 168:  return "result already exists";
            case 169:  return "timed out";
            case 255:  return "unknown error";
            default:   return "unmapped code";
        }
    }
}

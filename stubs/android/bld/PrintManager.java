// Stand-in for BLD's device framework class android.bld.PrintManager, which only BLD devices
// have. getDefaultInstance answers null, as on any other device, until a caller makes this a BLD
// device with setDefaultInstance. It keeps the job that is built, one line per item, and on
// start() hands it to the printed jobs and reports the status to its listeners.
package android.bld;

import android.bld.print.aidl.PrinterBinderListener;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrintManager {
    /** Status codes reported to the listeners. */
    public static final int PRINTED = 0;
    public static final int NO_PAPER = 3;

    private static volatile PrintManager defaultInstance;

    private final List<PrinterBinderListener> listeners = new CopyOnWriteArrayList<>();
    private final List<String> job = new ArrayList<>();
    /** Each started job, an item a line: text, feed and qr items as built. */
    public final List<List<String>> printed = new ArrayList<>();
    /** When set, jobs fail with {@link #NO_PAPER}. */
    public volatile boolean paperOut;
    private boolean blackLabel = true;

    /** Makes this a BLD device whose print manager is {@code manager}; null makes it none. */
    public static void setDefaultInstance(PrintManager manager) {
        defaultInstance = manager;
    }

    public static PrintManager getDefaultInstance(Context context) {
        return defaultInstance;
    }

    public boolean open() {
        return true;
    }

    public void addPrintListener(PrinterBinderListener listener) {
        listeners.add(listener);
    }

    public void removePrintListener(PrinterBinderListener listener) {
        listeners.remove(listener);
    }

    public boolean isBlackLabel() {
        return blackLabel;
    }

    public void setBlackLabel(boolean blackLabel) {
        this.blackLabel = blackLabel;
    }

    /** Drops the job being built. */
    public synchronized void reset() {
        job.clear();
    }

    public synchronized void addText(int align, int font, boolean bold, boolean underline, String text) {
        job.add("text align=" + align + " font=" + font + " bold=" + bold + " " + text.trim());
    }

    public synchronized void addLineFeed(int lines) {
        job.add("feed " + lines);
    }

    public synchronized void addQRCode(int align, int size, String text) {
        job.add("qr align=" + align + " size=" + size + " " + text);
    }

    public int getPrinterState(int query) {
        return paperOut ? NO_PAPER : PRINTED;
    }

    public void start() {
        int status = getPrinterState(0);
        synchronized (this) {
            if (status == PRINTED) printed.add(new ArrayList<>(job));
            job.clear();
        }
        for (PrinterBinderListener listener : listeners) listener.onPrintCallback(status);
    }
}

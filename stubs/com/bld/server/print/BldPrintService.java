// Stand-in for the BLD print service (package com.bld.server.print) that lives on the device:
// the binder it hands to bindService. It keeps what it is sent and, on start(), reports the
// job's outcome to the registered listener: 0 when printed, 3 (PAPER_OUT) when a caller has
// taken the paper out.
package com.bld.server.print;

import android.bld.print.aidl.IPrint;
import android.bld.print.aidl.IPrintListener;
import android.graphics.Bitmap;
import android.os.RemoteException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BldPrintService extends IPrint.Stub {
    public static final int PAPER_OUT = 3;

    /** ESC/POS bytes, one entry a command. */
    public final List<byte[]> escPos = new CopyOnWriteArrayList<>();
    /** Copies of the bitmaps sent with printBmpEx. */
    public final List<Bitmap> bitmaps = new CopyOnWriteArrayList<>();
    /** How many jobs were started and printed. */
    public volatile int printedJobs;
    public volatile boolean paperOut;

    private volatile IPrintListener listener;
    private volatile boolean open;

    @Override public boolean openDevice() { return true; }
    @Override public boolean initDevice() { return true; }
    @Override public boolean closeDevice() { open = false; return true; }
    @Override public boolean open() { open = true; return true; }
    @Override public boolean isPrinterOpen() { return open; }
    @Override public void registerCallBack(IPrintListener listener) { this.listener = listener; }
    @Override public int getPrinterState(int query) { return paperOut ? PAPER_OUT : 0; }

    @Override
    public int getStatus(byte[] buffer) {
        if (buffer != null && buffer.length > 0) buffer[0] = (byte) getPrinterState(0);
        return 0;
    }

    @Override
    public void sendEscPrintCommand(byte[] command) {
        escPos.add(command.clone());
    }

    @Override
    public void printBmpEx(Bitmap bitmap) {
        bitmaps.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
    }

    @Override
    public void start() throws RemoteException {
        int code = getPrinterState(0);
        if (code == 0) printedJobs++;
        IPrintListener l = listener;
        if (l != null) l.onPrintCallback(code);
    }
}

// Stand-in for the Woyou printer service (package woyou.aidlservice.jiuiv5) that lives on the
// device: the binder it hands to bindService. It keeps the raw bytes it is sent and counts the
// printer resets.
package woyou.aidlservice.jiuiv5;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WoyouPrinterService extends IWoyouService.Stub {
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    public volatile int inits;

    /**
     * Never calls back; the device service reports results through the callback.
     */
    @Override
    public void printerInit(ICallback callback) {
        inits++;
    }

    @Override
    public void sendRAWData(byte[] data, ICallback callback) {
        received.add(data.clone());
    }
}

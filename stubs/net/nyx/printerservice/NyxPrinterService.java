// Stand-in for the NYX printer service (package net.nyx.printerservice) that lives on the
// device: the binder it hands to bindService. It keeps the ESC/POS bytes it is sent.
package net.nyx.printerservice;

import net.nyx.printerservice.print.IPrinterService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NyxPrinterService extends IPrinterService.Stub {
    public final List<byte[]> received = new CopyOnWriteArrayList<>();

    @Override
    public void printEscposData(byte[] data) {
        received.add(data.clone());
    }
}

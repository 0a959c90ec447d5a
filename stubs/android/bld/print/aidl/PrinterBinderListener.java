// Stand-in for the listener type of BLD's device framework class android.bld.PrintManager: it
// hears the status of each job (0 printed, 3 out of paper, 16 printer not on).
package android.bld.print.aidl;

public interface PrinterBinderListener {
    void onPrintCallback(int status);
}

/*
 * Test helper that installs stub printer services, starts the app as a launch would, and returns
 * its React host. It also turns a thrown error into its message. offerPrinter must come before
 * start, because the app binds at launch.
 */
package uk.bribezo.restaurant

import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import com.facebook.react.ReactHost
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app as a tap would, on a device that offers the given printer services. */
object TestApp {
  const val BLD = "com.bld.server.print"
  const val NYX = "net.nyx.printerservice"
  const val WOYOU = "woyou.aidlservice.jiuiv5"
  /**
   * The bind action for each package; getValue throws for a package not listed here.
   */
  private val actions = mapOf(
    BLD to "android.bld.print.aidl.IPrint",
    NYX to "net.nyx.printerservice.IPrinterService",
    WOYOU to "woyou.aidlservice.jiuiv5.IWoyouService",
  )

  /**
   * Makes the printer service of package [pkg] reachable through bindService, as on a device:
   * from another process, so the app reaches it only through parcels and its own proxies.
   */
  fun offerPrinter(pkg: String, service: IBinder) {
    // A plain Binder with no attached interface, so queryLocalInterface gives null. The app's
    // Stub.asInterface then builds a proxy that marshals every call into parcels, which are
    // forwarded here to the stub.
    val remote = object : Binder() {
      override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int) =
        service.transact(code, data, reply, flags)
    }
    // Robolectric answers a bindService whose intent matches this package and action with the
    // given binder.
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
      Intent().setPackage(pkg).setAction(actions.getValue(pkg)),
      ComponentName(pkg, service.javaClass.name),
      remote,
    )
  }

  /** Launches MainActivity, lets the service connections arrive and returns the React host. */
  fun start(): ReactHost {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The service connections are posted to the main looper; idling delivers them before the host
    // is used.
    shadowOf(Looper.getMainLooper()).idle()
    return (activity.application as MainApplication).reactHost
  }

  /** The message of the error that [block] throws, or null when it throws none. */
  fun failure(block: () -> Unit): String? =
    try {
      block()
      null
    } catch (e: Exception) {
      // Only Exception is caught, so an Error thrown by block still fails the test.
      e.message
    }
}

/*
 * Runs one sample session and prints each call's result instead of asserting, as a readable
 * example of the two native modules at work.
 */
package uk.bribezo.restaurant

import android.bld.PrintManager
import com.bld.server.print.BldPrintService
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's example: the app started as a tap starts it, on a BLD device with its print
 * service, and the JavaScript side's part played by calls to the React host.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
  @After
  fun noBldDevice() = PrintManager.setDefaultInstance(null)

  @Test
  fun run() {
    // With a default PrintManager set, the plain receipt lines go to it as one job; without one, a
    // BLD device would get a bitmap.
    val printer = PrintManager().also { PrintManager.setDefaultInstance(it) }
    TestApp.offerPrinter(TestApp.BLD, BldPrintService())
    val host = TestApp.start()

    println("BribeZoPrinter.getStatus() -> " + host.call("BribeZoPrinter", "getStatus"))
    println("BribeZoKiosk.status() -> " + host.call("BribeZoKiosk", "status"))

    val receipt = listOf("BribeZo Restaurant", "Table 4", "2 x Soup        9.00", "Total           9.00")
    println("BribeZoPrinter.printLines(...) -> " + host.call("BribeZoPrinter", "printLines", receipt))
    println("The printer received:")
    // single() throws unless exactly one job was printed.
    printer.printed.single().forEach { println("  $it") }

    // The salt comes back as a string and is passed straight to hashPin along with the PIN.
    val salt = host.call("BribeZoKiosk", "newSalt") as String
    println("BribeZoKiosk.newSalt() -> $salt")
    println("BribeZoKiosk.hashPin(salt, \"1234\") -> " + host.call("BribeZoKiosk", "hashPin", salt, "1234"))
  }
}

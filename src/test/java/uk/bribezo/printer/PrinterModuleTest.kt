/*
 * Drives the printer module through the React host's call on a Robolectric app, with stub print
 * services offered under the BLD, NYX and WOYOU packages. Each test offers its services with
 * TestApp.offerPrinter before TestApp.start, because the app binds at launch. It then checks what
 * the stubs received: ESC/POS commands, bitmaps or raw bytes. A PrintManager set as default
 * instance makes the device a BLD one, and styled text and QR codes then go through it; the @After
 * method clears it again. Errors come back as exception messages, read with failure.
 */
package uk.bribezo.printer

import android.bld.PrintManager
import android.util.Base64
import com.bld.server.print.BldPrintService
import net.nyx.printerservice.NyxPrinterService
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.bribezo.restaurant.TestApp
import uk.bribezo.restaurant.TestApp.failure
import uk.bribezo.restaurant.TestApp.BLD
import uk.bribezo.restaurant.TestApp.NYX
import uk.bribezo.restaurant.TestApp.WOYOU
import woyou.aidlservice.jiuiv5.WoyouPrinterService

@RunWith(RobolectricTestRunner::class)
class PrinterModuleTest {
  private val module = "BribeZoPrinter"
  /**
   * Fresh stub services for each test, since JUnit builds a new instance per test. They stay
   * reachable here so the assertions can read what the app sent them.
   */
  private val bld = BldPrintService()
  private val nyx = NyxPrinterService()
  private val woyou = WoyouPrinterService()

  /**
   * The default PrintManager is static, so without this a BLD device set by one test would carry
   * into the next.
   */
  @After
  fun noBldDevice() = PrintManager.setDefaultInstance(null)

  @Test
  fun getStatusTakesBldFirst() {
    // All three services are offered and getStatus reports bld, so BLD is chosen over the others.
    listOf(BLD to bld, NYX to nyx, WOYOU to woyou).forEach { (pkg, s) -> TestApp.offerPrinter(pkg, s) }
    val host = TestApp.start()
    assertEquals(mapOf("available" to true, "service" to "bld"), host.call(module, "getStatus"))
  }

  @Test
  fun getStatusTakesNyxBeforeWoyou() {
    // WOYOU is offered first, yet NYX is reported, so the order of offering does not decide the
    // choice.
    TestApp.offerPrinter(WOYOU, woyou)
    TestApp.offerPrinter(NYX, nyx)
    val host = TestApp.start()
    assertEquals(mapOf("available" to true, "service" to "nyx"), host.call(module, "getStatus"))
  }

  @Test
  fun withoutAPrinterServiceNothingIsAvailable() {
    // No printer is offered here: getStatus leaves out the service key, paperState gives -1 and
    // printRaw fails with PRINTER_UNAVAILABLE.
    val host = TestApp.start()
    assertEquals(mapOf("available" to false), host.call(module, "getStatus"))
    assertEquals(mapOf("state" to -1), host.call(module, "paperState"))
    assertEquals("PRINTER_UNAVAILABLE", failure { host.call(module, "printRaw", "AAE=") })
  }

  @Test
  fun printRawSendsTheDecodedBytes() {
    TestApp.offerPrinter(BLD, bld)
    val host = TestApp.start()
    val bytes = byteArrayOf(0x1b, 0x40, 'H'.code.toByte(), 0x0a)
    // NO_WRAP keeps the Base64 text on a single line with no trailing newline.
    host.call(module, "printRaw", Base64.encodeToString(bytes, Base64.NO_WRAP))
    // The four bytes arrive as one command, unchanged, and the stub's start() counted one printed
    // job.
    assertArrayEquals(bytes, bld.escPos.single())
    assertEquals(1, bld.printedJobs)

    // Text that is not Base64 fails, and escPos still holds one entry, so nothing was sent for it.
    assertTrue(failure { host.call(module, "printRaw", "not base64!") } != null)
    assertEquals(1, bld.escPos.size)
  }

  @Test
  fun printLinesOnBldPrintsABitmap() {
    TestApp.offerPrinter(BLD, bld)
    val host = TestApp.start()
    assertEquals(mapOf("printed" to true), host.call(module, "printLines", listOf("Table 4", "Total 12.50")))
    // No default PrintManager is set here, so printLines reaches BLD as a bitmap 384 pixels wide.
    assertEquals(384, bld.bitmaps.single().width)
    assertEquals(1, bld.printedJobs)

    bld.paperOut = true
    // With the stub's paperOut set, its start() reports 3 and counts no job, and the module turns
    // that into the error PAPER_OUT.
    assertEquals("PAPER_OUT", failure { host.call(module, "printLines", listOf("Table 4")) })
    assertEquals(1, bld.printedJobs)
    // paperState passes the stub's status 3 through unchanged.
    assertEquals(mapOf("state" to BldPrintService.PAPER_OUT), host.call(module, "paperState"))
  }

  @Test
  fun printLinesOnNyxSendsUtf8Lines() {
    // Each line is followed by a newline and encoded as UTF-8; the accented letter and the pound
    // sign would give other bytes in a single-byte charset.
    val expected = "Café\nTotal £5\n".toByteArray(Charsets.UTF_8)
    TestApp.offerPrinter(NYX, nyx)
    TestApp.start().call(module, "printLines", listOf("Café", "Total £5"))
    assertArrayEquals(expected, nyx.received.single())
  }

  @Test
  fun printLinesOnWoyouInitsThenSendsLines() {
    TestApp.offerPrinter(WOYOU, woyou)
    TestApp.start().call(module, "printLines", listOf("Café", "Total £5"))
    // WOYOU gets exactly one init before the text, and the whole text arrives in a single send.
    assertEquals(1, woyou.inits)
    assertArrayEquals("Café\nTotal £5\n".toByteArray(Charsets.UTF_8), woyou.received.single())
  }

  @Test
  fun printStyledLinesKeepsEachLinesStyleOnPrintManager() {
    val pm = PrintManager().also { PrintManager.setDefaultInstance(it) }
    TestApp.offerPrinter(BLD, bld)
    val host = TestApp.start()
    host.call(
      module, "printStyledLines",
      listOf(mapOf("text" to "BRIBEZO", "size" to 4, "bold" to true, "align" to 2), mapOf("text" to "Soup")),
    )
    // The first item keeps its size 4 as font=4, bold and align 2. The second, given only text,
    // falls back to align=1, font=3, bold=false. A 9-line feed ends the job.
    assertEquals(
      listOf("text align=2 font=4 bold=true BRIBEZO", "text align=1 font=3 bold=false Soup", "feed 9"),
      pm.printed.single(),
    )
    // The stub starts with black label on, so false here shows that the module turned it off.
    assertEquals(false, pm.isBlackLabel)

    pm.paperOut = true
    // PrintManager's start reports NO_PAPER to its listeners, and the call turns that into
    // PAPER_OUT.
    assertEquals("PAPER_OUT", failure { host.call(module, "printStyledLines", listOf(mapOf("text" to "x"))) })
  }

  @Test
  fun printStyledLinesWithoutPrintManagerPrintsPlainLines() {
    TestApp.offerPrinter(NYX, nyx)
    // With no PrintManager, the size is dropped and each line's text is sent followed by a
    // newline.
    TestApp.start().call(module, "printStyledLines", listOf(mapOf("text" to "BRIBEZO", "size" to 4), mapOf("text" to "Soup")))
    assertArrayEquals("BRIBEZO\nSoup\n".toByteArray(), nyx.received.single())
  }

  @Test
  fun printQrCodePrintsTheCaptionAboveTheCodeOnlyWithPrintManager() {
    TestApp.offerPrinter(BLD, bld)
    val host = TestApp.start()
    val args = arrayOf("https://bribezo.uk/t/4", listOf<String>(), "Scan to pay")
    // Without a PrintManager the call fails with a message that names it.
    assertTrue(failure { host.call(module, "printQrCode", *args) }!!.contains("PrintManager"))

    // The default instance is set after the host has started and the call still finds it, so the
    // module looks it up on each call.
    val pm = PrintManager().also { PrintManager.setDefaultInstance(it) }
    assertEquals(mapOf("printed" to true), host.call(module, "printQrCode", *args))
    // The caption is printed bold at font 3 with align 2 above a QR code of size 384, then the
    // same 9-line feed.
    assertEquals(
      listOf("text align=2 font=3 bold=true Scan to pay", "qr align=2 size=384 https://bribezo.uk/t/4", "feed 9"),
      pm.printed.single(),
    )
  }

  @Test
  fun destroyingTheHostUnbinds() {
    TestApp.offerPrinter(BLD, bld)
    val host = TestApp.start()
    host.destroy()
    // Three connections are unbound although only BLD was offered, so the app binds one per
    // printer package.
    assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).unboundServiceConnections.size)
  }
}

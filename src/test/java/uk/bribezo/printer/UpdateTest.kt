/*
 * Tests the kiosk module's installUpdate end to end against a local HTTPS server. serve starts an
 * HttpsServer on a free loopback port; it answers each path from the served map, or with 404, and
 * counts requests. serve also makes every HttpsURLConnection in the JVM trust only the test
 * certificate, and stop undoes this. Tests call through install, which clears Robolectric's APK
 * cache first. They then check the error message, whether the downloaded file was removed, and the
 * PackageInstaller session and result broadcasts the app handles.
 */
package uk.bribezo.printer

import android.app.PendingIntent
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Looper
import com.facebook.react.ReactHost
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.ConscryptMode
import org.robolectric.res.android.ApkAssetsCache
import org.robolectric.shadows.ShadowLog
import uk.bribezo.restaurant.TestApp
import uk.bribezo.restaurant.TestApp.failure
import java.io.File
import java.net.InetSocketAddress
import java.security.KeyStore
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * installUpdate against cdn.vendor.example, which this test's JVM sees at 127.0.0.1 (a hosts
 * file) and serves over HTTPS with a certificate that only this test trusts.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class UpdateTest {
  private val module = "BribeZoKiosk"
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Fixtures for the tests: server.p12 and the APKs that serveFile reads, resolved against the
   * working directory.
   */
  private val files = File("target/update")
  /**
   * Maps a request path to its response body; a path not in the map is answered with 404.
   */
  private val served = HashMap<String, ByteArray>()
  /**
   * Counts every request the server sees, so a test can prove that no connection was made.
   */
  private val requests = AtomicInteger()
  /**
   * Read before any test swaps the default, so stop can put the JVM's own socket factory back.
   */
  private val systemSockets = HttpsURLConnection.getDefaultSSLSocketFactory()
  private lateinit var server: HttpsServer

  @Before
  fun serve() {
    val password = "changeit".toCharArray()
    // The server's key and certificate, stored under the alias vendor.
    val keys = KeyStore.getInstance("PKCS12").apply { File(files, "server.p12").inputStream().use { load(it, password) } }
    // A trust store holding only that certificate, so clients trust this server and no other.
    val trusted = KeyStore.getInstance("PKCS12").apply {
      load(null)
      setCertificateEntry("vendor", keys.getCertificate("vendor"))
    }
    val ssl = SSLContext.getInstance("TLS")
    // One context serves both sides: the server presents these keys, and clients built from the
    // context trust only the vendor certificate.
    ssl.init(
      KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }.keyManagers,
      TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }.trustManagers,
      null,
    )
    // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 takes the
    // default.
    server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    server.httpsConfigurator = HttpsConfigurator(ssl)
    server.createContext("/") { exchange ->
      requests.incrementAndGet()
      val body = served[exchange.requestURI.path]
      // A length of -1 tells HttpServer that there is no body, so a 404 goes out with an empty
      // response.
      exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
      body?.let { exchange.responseBody.write(it) }
      exchange.close()
    }
    server.start()
    // Every HttpsURLConnection opened from now on uses this context.
    HttpsURLConnection.setDefaultSSLSocketFactory(ssl.socketFactory)
  }

  @After
  fun stop() {
    // A delay of 0 stops the server at once, without waiting for open exchanges.
    server.stop(0)
    HttpsURLConnection.setDefaultSSLSocketFactory(systemSockets)
  }

  /**
   * The port is always the test server's, so only the scheme and the host vary between accepted
   * and rejected URLs.
   */
  private fun url(path: String, host: String = "cdn.vendor.example", scheme: String = "https") =
    "$scheme://$host:${server.address.port}$path"

  private fun serveFile(path: String, name: String) = served.put(path, File(files, name).readBytes())

  /**
   * Where the app keeps the download; a rejected file must be gone from here.
   */
  private val download get() = File(app.cacheDir, "update.apk")

  /**
   * Calls installUpdate. Robolectric keeps each APK it has parsed by its path for the whole JVM,
   * where a device reads the file anew, so that is forgotten first: every download lands on the
   * same path.
   */
  private fun ReactHost.install(u: String): Any? {
    (ApkAssetsCache::class.java.getDeclaredField("cachedApkAssetsPtrs").apply { isAccessible = true }
      .get(null) as MutableMap<*, *>).clear()
    return call(module, "installUpdate", u)
  }

  @Test
  fun onlyHttpsApkUrlsOnVendorHostsAreFetched() {
    val host = TestApp.start()
    // The three URLs are an http scheme, another host, and a .zip path.
    for (u in listOf(url("/a.apk", scheme = "http"), url("/a.apk", host = "evilvendor.example"), url("/a.zip"))) {
      // Passing u as the assertion message shows which URL was let through, if one is.
      assertEquals(u, "UPDATE_URL_NOT_ALLOWED", failure { host.install(u) })
    }
    // Zero requests means every URL was refused before any connection was made.
    assertEquals(0, requests.get())
  }

  @Test
  fun badDownloadsAreRejectedAndRemoved() {
    val host = TestApp.start()
    assertEquals("UPDATE_DOWNLOAD_HTTP_404", failure { host.install(url("/missing.apk")) })

    // One byte under 5,000,000 is too small. The 5,000,000 random bytes below pass that check and
    // fail only as unreadable, so 5,000,000 bytes is an accepted size.
    served["/small.apk"] = ByteArray(4_999_999)
    assertEquals("UPDATE_FILE_TOO_SMALL", failure { host.install(url("/small.apk")) })
    assertFalse(download.exists())

    // Seed 7 gives the same bytes on every run.
    served["/noise.apk"] = ByteArray(5_000_000).also { Random(7).nextBytes(it) }
    assertEquals("UPDATE_FILE_UNREADABLE", failure { host.install(url("/noise.apk")) })
    assertFalse(download.exists())

    serveFile("/other.apk", "other.apk")
    assertEquals("UPDATE_WRONG_APP", failure { host.install(url("/other.apk")) })
    assertFalse(download.exists())

    serveFile("/same.apk", "same.apk")
    // A fixture that is not newer gives up-to-date instead of an error, and its file is removed as
    // well.
    assertEquals(mapOf("state" to "up-to-date"), host.install(url("/same.apk")))
    assertFalse(download.exists())
  }

  @Test
  fun aNewerVersionIsCommittedToAnInstallerSession() {
    serveFile("/releases/newer.apk", "newer.apk")
    val host = TestApp.start()
    // silent is false because the app is not device owner yet.
    assertEquals(
      mapOf("state" to "installing", "silent" to false),
      host.install(url("/releases/newer.apk")),
    )
    val session = app.packageManager.packageInstaller.allSessions.single()
    // The session belongs to the app's own package, so the app is updating itself.
    assertEquals(app.packageName, session.appPackageName)
    // Running the main looper delivers the broadcast aimed at InstallResultReceiver.
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(shadowOf(app).broadcastIntents.any { it.component?.className == InstallResultReceiver::class.java.name })

    // The installer's result, through the PendingIntent the app handed it.
    val result = PendingIntent.getBroadcast(
      app, session.sessionId, Intent(app, InstallResultReceiver::class.java),
      PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE,
    )
    // The result above uses FLAG_NO_CREATE, so it finds only an existing PendingIntent; that needs
    // the app to use the session id as request code and this receiver as target. deliver sends a
    // fill-in intent with the status, then runs the looper so the receiver handles it before the
    // next assertion.
    fun deliver(status: Int, extras: Intent.() -> Unit = {}) {
      result.send(app, 0, Intent().putExtra(PackageInstaller.EXTRA_STATUS, status).apply(extras))
      shadowOf(Looper.getMainLooper()).idle()
    }
    val confirm = Intent("android.content.pm.action.CONFIRM_INSTALL")
    // Drops activities started so far, such as MainActivity, so the next one seen comes from this
    // delivery.
    shadowOf(app).clearNextStartedActivities()
    deliver(PackageInstaller.STATUS_PENDING_USER_ACTION) { putExtra(Intent.EXTRA_INTENT, confirm) }
    val started = shadowOf(app).nextStartedActivity
    assertEquals(confirm.action, started.action)
    // The confirm activity is started from a receiver, which has no task of its own, hence
    // NEW_TASK.
    assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

    deliver(PackageInstaller.STATUS_SUCCESS)
    // SUCCESS logs update installed, and FAILURE starts no activity.
    deliver(PackageInstaller.STATUS_FAILURE)
    assertNull(shadowOf(app).nextStartedActivity)
    assertTrue(ShadowLog.getLogsForTag("BribeZoKiosk").any { it.msg == "update installed" })

    // As device owner the install needs no one's confirmation.
    val dpm = app.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
    // Making KioskAdminReceiver the device owner turns the same install into a silent one.
    shadowOf(dpm).setDeviceOwner(ComponentName(app, KioskAdminReceiver::class.java))
    // The same download path is reused here, which is why install clears the APK cache first.
    assertEquals(
      mapOf("state" to "installing", "silent" to true),
      host.install(url("/releases/newer.apk")),
    )
  }
}

/*
 * Expo native module that gives JavaScript kiosk controls (handed to KioskPolicy), PIN salt and
 * hash helpers, and an in-app self-update. installUpdate works in stages: it checks the URL,
 * downloads into the cache, checks size, package and version, then streams the APK into a
 * PackageInstaller session. The install result is broadcast to InstallResultReceiver. hashPin
 * gives the same output only when it gets the same salt, so a stored salt must be reused for each
 * later check.
 */
package uk.bribezo.printer

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.util.Base64
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

// Native Kiosk Mode, self-update from an allowed host, and PIN hashing primitives.
class KioskModule : Module() {
  /**
   * Reads the React context on every access and throws if it is null.
   */
  private val ctx get() = appContext.reactContext!!

  override fun definition() = ModuleDefinition {
    Name("BribeZoKiosk")

    // ─── Kiosk ───
    Function("status") {
      val pi = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
      // longVersionCode needs API 28+; older devices fall back to versionCode.
      val code = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        pi.longVersionCode
      } else {
        @Suppress("DEPRECATION") pi.versionCode.toLong()
      }
      mapOf<String, Any>(
        "isDeviceOwner" to KioskPolicy.isOwner(ctx),
        "versionCode" to code.toInt(),
        "versionName" to (pi.versionName ?: ""),
      )
    }
    Function("enter") { KioskPolicy.enter(ctx, appContext.currentActivity) }
    Function("exitLockTask") { KioskPolicy.exitLockTask(appContext.currentActivity) }
    Function("reboot") { KioskPolicy.reboot(ctx) }
    Function("release") { KioskPolicy.release(ctx, appContext.currentActivity) }
    Function("openAndroidSettings") {
      // FLAG_ACTIVITY_NEW_TASK is needed because this starts an activity from a non-Activity
      // context.
      ctx.startActivity(
        Intent(android.provider.Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
      )
    }
    Function("openWifiSettings") {
      ctx.startActivity(
        Intent(android.provider.Settings.ACTION_WIFI_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
      )
    }

    // ─── Crypto primitives (standard Android providers) ───
    Function("newSalt") {
      // 16 random bytes encode to a 24-character Base64 string.
      val b = ByteArray(16)
      SecureRandom().nextBytes(b)
      Base64.encodeToString(b, Base64.NO_WRAP)
    }
    // PBKDF2-HMAC-SHA-256, 120k iterations, 256-bit → base64. The salt comes first.
    Function("hashPin") { saltB64: String, pin: String ->
      val spec = PBEKeySpec(pin.toCharArray(), Base64.decode(saltB64, Base64.NO_WRAP), 120_000, 256)
      // The 32-byte key encodes to 44 Base64 characters, so the same salt and PIN always give the
      // same string to compare.
      val key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
      Base64.encodeToString(key, Base64.NO_WRAP)
    }

    // ─── Self-update ───
    AsyncFunction("installUpdate") { url: String ->
      val u = URL(url)
      require(
        u.protocol == "https" &&
          (u.host == "vendor.example" || u.host.endsWith(".vendor.example")) &&
          u.path.endsWith(".apk"),
      ) { "UPDATE_URL_NOT_ALLOWED" }
      val apk = File(ctx.cacheDir, "update.apk")
      // A fixed file name is used, so any earlier download is removed first.
      if (apk.exists()) apk.delete()

      val conn = (u.openConnection() as HttpURLConnection).apply {
        connectTimeout = 15_000
        readTimeout = 120_000
      }
      try {
        // Any status other than 200 fails with the code in the message, for example
        // UPDATE_DOWNLOAD_HTTP_404.
        check(conn.responseCode == 200) { "UPDATE_DOWNLOAD_HTTP_${conn.responseCode}" }
        conn.inputStream.use { input -> apk.outputStream().use { input.copyTo(it) } }
      } finally {
        conn.disconnect()
      }
      // Downloads under 5,000,000 bytes are deleted and rejected.
      check(apk.length() >= 5_000_000) { apk.delete(); "UPDATE_FILE_TOO_SMALL" }

      val pm = ctx.packageManager
      // Returns null when the file cannot be parsed as an APK.
      val archive = pm.getPackageArchiveInfo(apk.absolutePath, 0)
        ?: run { apk.delete(); error("UPDATE_FILE_UNREADABLE") }
      check(archive.packageName == ctx.packageName) { apk.delete(); "UPDATE_WRONG_APP" }
      val installed = pm.getPackageInfo(ctx.packageName, 0)
      // Branch the versionCode read by API level, matching status().
      fun code(p: android.content.pm.PackageInfo) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) p.longVersionCode
        else @Suppress("DEPRECATION") p.versionCode.toLong()
      // An equal or lower version, for example 41 against an installed 41, deletes the file and
      // reports up-to-date.
      if (code(archive) <= code(installed)) {
        apk.delete()
        mapOf<String, Any>("state" to "up-to-date")
      } else {
        val installer = pm.packageInstaller
        val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL).apply {
          setAppPackageName(ctx.packageName)
        }
        val sessionId = installer.createSession(params)
        // use closes the session after commit is called.
        installer.openSession(sessionId).use { s ->
          apk.inputStream().use { inp ->
            s.openWrite("update", 0, apk.length()).use { out ->
              inp.copyTo(out)
              // fsync forces the written bytes to storage before the session is committed.
              s.fsync(out)
            }
          }
          val intent = Intent(ctx, InstallResultReceiver::class.java)
          var flags = PendingIntent.FLAG_UPDATE_CURRENT
          // On API 31 and above the PendingIntent must declare mutability; mutable lets the
          // installer add its status extras.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) flags = flags or PendingIntent.FLAG_MUTABLE
          // Using sessionId as the request code gives each session its own PendingIntent.
          val pending = PendingIntent.getBroadcast(ctx, sessionId, intent, flags)
          s.commit(pending.intentSender)
        }
        // "silent" is true when the app is device owner.
        mapOf<String, Any>("state" to "installing", "silent" to KioskPolicy.isOwner(ctx))
      }
    }
  }
}

/*
 * Reacts to the status broadcast of an install session. A status asking for the user starts the
 * confirmation activity carried in the intent, and every other status is logged.
 */
package uk.bribezo.printer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.util.Log

/**
 * Takes the result of the PackageInstaller session that [KioskModule] commits. When the app is
 * not device owner the installer waits for the user: the confirmation screen it hands over is
 * started here. Success and failure are only logged.
 */
class InstallResultReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    // A broadcast without EXTRA_STATUS counts as STATUS_FAILURE and lands in the warning branch.
    val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
    when (status) {
      PackageInstaller.STATUS_PENDING_USER_ACTION -> {
        @Suppress("DEPRECATION")
        val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: return
        // Started from a receiver, not an Activity, so it needs a new task.
        context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
      }
      PackageInstaller.STATUS_SUCCESS -> Log.i(TAG, "update installed")
      else -> Log.w(TAG, "update failed: status=$status " +
        intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE))
    }
  }

  private companion object {
    const val TAG = "BribeZoKiosk"
  }
}

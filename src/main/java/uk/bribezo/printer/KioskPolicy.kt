package uk.bribezo.printer

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.UserManager
import android.provider.Settings

/**
 * Device-owner-backed kiosk policy: the single source of truth for everything
 * that turns the tablet into a dedicated till.
 *
 *   - Pinned single-app lock (Lock Task Mode) with only the global actions
 *     menu left available.
 *   - HOME intent remap to this app.
 *   - Remote reboot via DevicePolicyManager.reboot(), privileged as the device owner.
 *   - RELEASE: leave lock task, drop every restriction, clear the HOME activity,
 *     then clearDeviceOwnerApp().
 *
 * Release steps are wrapped in try/catch so a single rejected step doesn't stop the rest.
 */
object KioskPolicy {
    private fun dpm(ctx: Context): DevicePolicyManager =
        ctx.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager

    private fun admin(ctx: Context) = ComponentName(ctx, KioskAdminReceiver::class.java)

    fun isOwner(ctx: Context): Boolean = dpm(ctx).isDeviceOwnerApp(ctx.packageName)

    /**
     * HOME plus DEFAULT matches the intent the system sends when Home is pressed.
     */
    private fun homeFilter(): IntentFilter = IntentFilter(Intent.ACTION_MAIN).apply {
        addCategory(Intent.CATEGORY_HOME)
        addCategory(Intent.CATEGORY_DEFAULT)
    }

    /**
     * Returns false if this app isn't the device owner yet (kiosk can't be enforced).
     */
    fun enter(ctx: Context, activity: Activity?): Boolean {
        // Nothing is applied when not the owner.
        if (!isOwner(ctx)) return false
        val d = dpm(ctx)
        val a = admin(ctx)

        // 1. Restrict lock task to this package only.
        d.setLockTaskPackages(a, arrayOf(ctx.packageName))

        // 2. Only the global actions menu stays available while pinned (lock task features need
        // API 28+; older devices keep their default lock task).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            d.setLockTaskFeatures(a, DevicePolicyManager.LOCK_TASK_FEATURE_GLOBAL_ACTIONS)
        }

        // 3. No keyguard, no safe mode, no extra users; tablet never sleeps on power.
        d.setKeyguardDisabled(a, true)
        d.addUserRestriction(a, UserManager.DISALLOW_SAFE_BOOT)
        d.addUserRestriction(a, UserManager.DISALLOW_ADD_USER)
        // 7 is the AC (1), USB (2) and wireless (4) plug flags combined, so the screen stays on
        // with any charger.
        d.setGlobalSetting(a, Settings.Global.STAY_ON_WHILE_PLUGGED_IN, "7")

        // 4. Remap Home to this app.
        val pm = ctx.packageManager
        // If the package has no launch intent, Home is left unchanged but enter still returns
        // true.
        val component = pm.getLaunchIntentForPackage(ctx.packageName)?.component
        if (component != null) {
            d.addPersistentPreferredActivity(a, homeFilter(), component)
        }

        // Pin the task (silently, for a device owner).
        activity?.runOnUiThread {
            // This is silent only because step 1 already allow-listed this package, so that step
            // must stay before this call.
            activity.startLockTask()
        }
        return true
    }

    /**
     * Device-owner-privileged reboot. Returns true if executed.
     */
    fun reboot(ctx: Context): Boolean {
        if (!isOwner(ctx)) return false
        dpm(ctx).reboot(admin(ctx))
        return true
    }

    /**
     * Ends Lock Task on the UI thread, keeping device ownership.
     */
    fun exitLockTask(activity: Activity?) {
        activity?.runOnUiThread {
            // Any failure is swallowed so release still goes on to the policy steps.
            try { activity.stopLockTask() } catch (_: Exception) {}
        }
    }

    /**
     * RELEASE — undo everything [enter] applied, then drop device ownership.
     * Safe to call when this app isn't the owner (leave lock task + ignore the rest).
     */
    fun release(ctx: Context, activity: Activity?) {
        exitLockTask(activity)
        if (!isOwner(ctx)) return
        val d = dpm(ctx)
        val a = admin(ctx)

        // Drop the HOME remap first.
        try { d.clearPackagePersistentPreferredActivities(a, ctx.packageName) } catch (_: Exception) {}
        // Lift every restriction we applied.
        try { d.clearUserRestriction(a, UserManager.DISALLOW_SAFE_BOOT) } catch (_: Exception) {}
        try { d.clearUserRestriction(a, UserManager.DISALLOW_ADD_USER) } catch (_: Exception) {}
        try { d.setKeyguardDisabled(a, false) } catch (_: Exception) {}
        try { d.setGlobalSetting(a, Settings.Global.STAY_ON_WHILE_PLUGGED_IN, "0") } catch (_: Exception) {}
        // An empty list and 0 undo steps 1 and 2.
        try { d.setLockTaskPackages(a, emptyArray<String>()) } catch (_: Exception) {}
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try { d.setLockTaskFeatures(a, 0) } catch (_: Exception) {}
        }

        // Finally hand back ownership.
        d.clearDeviceOwnerApp(ctx.packageName)
    }
}

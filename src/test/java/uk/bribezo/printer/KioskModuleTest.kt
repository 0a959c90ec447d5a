/*
 * Robolectric tests for the kiosk module, driven through TestApp's host.call by module name and
 * function name. RecordingDevicePolicyManager shadows DevicePolicyManager so that keyguard, global
 * settings, reboot and owner clearing leave values the tests can read. Each test calls becomeOwner
 * before the calls that need ownership. The tests check that enter and reboot act only for an
 * owner, that release undoes enter, that settings screens open in a new task, and that salts and
 * PIN hashes behave as expected.
 */
package uk.bribezo.printer

import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.UserManager
import android.provider.Settings
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDevicePolicyManager
import org.robolectric.util.ReflectionHelpers
import uk.bribezo.restaurant.MainActivity
import uk.bribezo.restaurant.TestApp

/** Keeps the device-owner calls whose effect Robolectric does not keep. */
@Implements(DevicePolicyManager::class)
class RecordingDevicePolicyManager : ShadowDevicePolicyManager() {
  /**
   * Set by setKeyguardDisabled, so tests can read the state that enter and release leave.
   */
  var keyguardDisabled = false
  /**
   * Maps each setting name to the value last written; a name never written reads as null.
   */
  val globalSettings = HashMap<String, String>()
  var reboots = 0
  var ownerCleared = false

  @Implementation
  fun setKeyguardDisabled(admin: ComponentName, disabled: Boolean): Boolean {
    keyguardDisabled = disabled
    return true
  }

  @Implementation
  fun setGlobalSetting(admin: ComponentName, setting: String, value: String) {
    globalSettings[setting] = value
  }

  /** The platform has no lock task features before API 28. */
  @Implementation
  override fun setLockTaskFeatures(admin: ComponentName, flags: Int) {
    // Throwing here, as the absent method would on such a device, makes
    // enterAndReleaseBeforeAndroid9 fail if the module calls it without checking the version.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) throw NoSuchMethodError("setLockTaskFeatures")
    super.setLockTaskFeatures(admin, flags)
  }

  @Implementation
  fun reboot(admin: ComponentName) {
    reboots++
  }

  @Implementation
  fun clearDeviceOwnerApp(packageName: String) {
    ownerCleared = true
    // Also drops the owner in the shadow, so isDeviceOwnerApp reads false afterwards.
    setDeviceOwner(null)
  }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingDevicePolicyManager::class])
class KioskModuleTest {
  private val module = "BribeZoKiosk"
  private val app = RuntimeEnvironment.getApplication()
  private val dpm = app.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
  /**
   * The same shadow instance the module's calls reach, so its recorded fields show what the module
   * did.
   */
  private val recorded = Shadow.extract<RecordingDevicePolicyManager>(dpm)
  private val admin = ComponentName(app, KioskAdminReceiver::class.java)
  private val userManager = app.getSystemService(Context.USER_SERVICE) as UserManager
  private val activityManager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

  /** Makes the app device owner, as provisioning does on a device. */
  private fun becomeOwner() = recorded.setDeviceOwner(admin)

  private fun homeActivities(): List<ComponentName> {
    val activities = ArrayList<ComponentName>()
    // Collects the components registered as persistent preferred activities for this package.
    // enter is expected to add MainActivity, and release to remove it.
    shadowOf(app.packageManager).getPersistentPreferredActivities(ArrayList<IntentFilter>(), activities, app.packageName)
    return activities
  }

  @Test
  fun statusGivesOwnershipAndTheManifestVersion() {
    val host = TestApp.start()
    // Before becomeOwner the map reports false; the version values are the test app's manifest
    // ones.
    assertEquals(mapOf("isDeviceOwner" to false, "versionCode" to 1, "versionName" to "1.0.0"), host.call(module, "status"))
    becomeOwner()
    assertEquals(true, (host.call(module, "status") as Map<*, *>)["isDeviceOwner"])
  }

  @Test
  fun enterAsOwnerLocksTheTabletToTheApp() {
    becomeOwner()
    val host = TestApp.start()
    assertEquals(true, host.call(module, "enter"))

    assertArrayEquals(arrayOf(app.packageName), dpm.getLockTaskPackages(admin))
    assertEquals(DevicePolicyManager.LOCK_TASK_FEATURE_GLOBAL_ACTIONS, dpm.getLockTaskFeatures(admin))
    assertTrue(recorded.keyguardDisabled)
    assertTrue(userManager.hasUserRestriction(UserManager.DISALLOW_SAFE_BOOT))
    assertTrue(userManager.hasUserRestriction(UserManager.DISALLOW_ADD_USER))
    // The value is a bitmask of BatteryManager plug types. 7 = 1 | 2 | 4 covers AC, USB and
    // wireless, so the screen stays on with any of them.
    assertEquals("7", recorded.globalSettings[Settings.Global.STAY_ON_WHILE_PLUGGED_IN])
    assertEquals(listOf(ComponentName(app, MainActivity::class.java)), homeActivities())
    // enter starts lock task mode itself, not only permits it.
    assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, activityManager.lockTaskModeState)

    // exitLockTask only leaves lock task mode; the policies checked above are not checked again.
    host.call(module, "exitLockTask")
    assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, activityManager.lockTaskModeState)
  }

  @Test
  fun enterWhenNotOwnerAppliesNothing() {
    val host = TestApp.start()
    assertEquals(false, host.call(module, "enter"))
    assertFalse(dpm.isLockTaskPermitted(app.packageName))
    assertFalse(recorded.keyguardDisabled)
    assertTrue(homeActivities().isEmpty())
    assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, activityManager.lockTaskModeState)
  }

  @Test
  fun rebootOnlyAsOwner() {
    val host = TestApp.start()
    assertEquals(false, host.call(module, "reboot"))
    assertEquals(0, recorded.reboots)
    becomeOwner()
    assertEquals(true, host.call(module, "reboot"))
    assertEquals(1, recorded.reboots)
  }

  @Test
  fun releaseUndoesEnterAndDropsOwnership() {
    becomeOwner()
    val host = TestApp.start()
    host.call(module, "enter")
    host.call(module, "release")

    assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, activityManager.lockTaskModeState)
    assertTrue(homeActivities().isEmpty())
    assertFalse(userManager.hasUserRestriction(UserManager.DISALLOW_SAFE_BOOT))
    assertFalse(userManager.hasUserRestriction(UserManager.DISALLOW_ADD_USER))
    assertFalse(recorded.keyguardDisabled)
    assertEquals("0", recorded.globalSettings[Settings.Global.STAY_ON_WHILE_PLUGGED_IN])
    assertFalse(dpm.isLockTaskPermitted(app.packageName))
    assertTrue(recorded.ownerCleared)
    assertFalse(dpm.isDeviceOwnerApp(app.packageName))
    becomeOwner() // only to read the features back
    // 0 means no lock task features remain, so release cleared the global actions feature that
    // enter turned on.
    assertEquals(0, dpm.getLockTaskFeatures(admin))
  }

  @Test
  fun enterAndReleaseBeforeAndroid9() {
    becomeOwner()
    val host = TestApp.start()
    val sdk = Build.VERSION.SDK_INT
    // SDK_INT is a static field, so it is set to 27 by reflection and restored in finally. Without
    // the restore, later tests in the same run would see 27.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.O_MR1)
    try {
      assertEquals(true, host.call(module, "enter"))
      assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, activityManager.lockTaskModeState)
      host.call(module, "release")
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
    // Checked after SDK_INT is restored: release still clears ownership on the older version.
    assertTrue(recorded.ownerCleared)
  }

  @Test
  fun releaseWhenNotOwnerOnlyLeavesLockTask() {
    val host = TestApp.start()
    // Lock task is forced on directly, because enter applies nothing when the app is not owner.
    shadowOf(activityManager).setLockTaskModeState(ActivityManager.LOCK_TASK_MODE_LOCKED)
    host.call(module, "release")
    assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, activityManager.lockTaskModeState)
    assertFalse(recorded.ownerCleared)
    // An empty map shows that release wrote no global setting for a non-owner.
    assertTrue(recorded.globalSettings.isEmpty())
  }

  @Test
  fun settingsScreensStartInANewTask() {
    val host = TestApp.start()
    for ((function, action) in listOf(
      "openAndroidSettings" to Settings.ACTION_SETTINGS,
      "openWifiSettings" to Settings.ACTION_WIFI_SETTINGS,
    )) {
      host.call(module, function)
      // Each call should start exactly one activity, read back here in order.
      val started = shadowOf(app).nextStartedActivity
      assertEquals(action, started.action)
      // The flag is tested as a single bit, so other flags on the intent do not affect the check.
      assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }
  }

  @Test
  fun saltsAreNewAndHashesFollowSaltAndPin() {
    val host = TestApp.start()
    val salt = host.call(module, "newSalt") as String
    assertEquals(24, salt.length)
    // Two calls must give different salts, so a constant or repeated salt fails here.
    assertNotEquals(salt, host.call(module, "newSalt"))

    val hash = host.call(module, "hashPin", salt, "1234") as String
    assertEquals(44, hash.length)
    // The same salt and PIN must give the same hash, and changing one digit of the PIN must change
    // it.
    assertEquals(hash, host.call(module, "hashPin", salt, "1234"))
    assertNotEquals(hash, host.call(module, "hashPin", salt, "1235"))
  }
}

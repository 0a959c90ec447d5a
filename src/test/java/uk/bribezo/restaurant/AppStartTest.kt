/*
 * Launches MainActivity through Robolectric and checks three things: what start-up sets up, that a
 * rotation keeps the same activity, and how Back behaves on the task root before and after Android
 * S.
 */
package uk.bribezo.restaurant

import android.content.res.Configuration
import android.os.Build
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

  @Test
  fun startLoadsMainWithBothModulesAndBindsPrinters() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val app = activity.application as MainApplication

    // STABLE is also the stub's default, so this shows only that start-up did not change it.
    assertEquals(ReleaseLevel.STABLE, DefaultNewArchitectureEntryPoint.releaseLevel)
    // The names come from the modules that the React host built on start from the Expo package's
    // list.
    assertEquals(setOf("BribeZoPrinter", "BribeZoKiosk"), app.reactHost.moduleNames)
    val bound = shadowOf(app).boundServiceConnections
    // No printer is offered here, yet three connections are bound: one per printer package,
    // whether or not a service answers.
    assertEquals(3, bound.size)
  }

  @Test
  fun rotatingKeepsTheActivityAndItsJavaScriptRoot() {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity = controller.get()
    val rotated = Configuration(activity.resources.configuration)
    // Flips to whichever orientation is not the current one, so the change is real whatever the
    // default is.
    rotated.orientation = if (rotated.orientation == Configuration.ORIENTATION_LANDSCAPE)
      Configuration.ORIENTATION_PORTRAIT else Configuration.ORIENTATION_LANDSCAPE
    controller.configurationChange(rotated)
    // Robolectric recreates an activity for a change that its manifest entry does not handle, so
    // the same instance shows the change was handled in place.
    assertSame(activity, controller.get())
  }

  @Test
  fun backOnRootActivity() {
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity = controller.get()
    // Makes the activity the root of its task, so the root-only Back path applies.
    shadowOf(activity).setIsTaskRoot(true)

    // S and later: the default Back, which finishes.
    activity.onBackPressed()
    // The delegate never takes Back here, so the press falls through to the activity's default
    // handling.
    assertTrue(activity.isFinishing)
    assertFalse(shadowOf(activity).isTaskMovedToBack)

    // R and earlier: the task goes to the background and the activity stays.
    val older = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // A second activity is needed because the first is already finishing; the real SDK_INT is kept
    // so it can be put back.
    val sdk = Build.VERSION.SDK_INT
    // SDK_INT is static and shared by all tests, so finally restores it even if onBackPressed
    // throws.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
    try {
      older.onBackPressed()
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }
    assertTrue(shadowOf(older).isTaskMovedToBack)
    assertFalse(older.isFinishing)
  }
}

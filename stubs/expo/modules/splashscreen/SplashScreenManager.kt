// Stand-in for Expo's SplashScreenManager: the real one keeps the splash screen up until the
// JavaScript side hides it. No screen is drawn on the JVM, so registering does nothing.
package expo.modules.splashscreen

import android.app.Activity

object SplashScreenManager {
  @JvmStatic
  fun registerOnActivity(@Suppress("UNUSED_PARAMETER") activity: Activity) {}
}

// Stand-in for Expo's ApplicationLifecycleDispatcher: hands the Application's lifecycle to the
// listeners that Expo packages register. No package here registers one, so there is nothing to
// hand on.
package expo.modules

import android.app.Application
import android.content.res.Configuration

object ApplicationLifecycleDispatcher {
  @JvmStatic
  fun onApplicationCreate(@Suppress("UNUSED_PARAMETER") application: Application) {}

  @JvmStatic
  fun onConfigurationChanged(
    @Suppress("UNUSED_PARAMETER") application: Application,
    @Suppress("UNUSED_PARAMETER") newConfig: Configuration,
  ) {}
}

// Stand-in for Expo's ReactActivityDelegateWrapper: wraps the app's delegate so Expo's packages
// see the activity's lifecycle; no package here listens, so it hands each call on.
package expo.modules

import android.app.Activity
import android.os.Bundle
import com.facebook.react.ReactActivityDelegate

class ReactActivityDelegateWrapper(
  activity: Activity,
  @Suppress("UNUSED_PARAMETER") isNewArchitectureEnabled: Boolean,
  private val delegate: ReactActivityDelegate,
) : ReactActivityDelegate(activity, null) {
  /**
   * Only these two calls reach the wrapped delegate; Expo's wrapper forwards more.
   */
  override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)

  override fun onBackPressed(): Boolean = delegate.onBackPressed()
}

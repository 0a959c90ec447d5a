// Stand-in for Expo's AppContext: what a module sees of the running app.
package expo.modules.kotlin

import android.app.Activity
import android.content.Context

class AppContext(
  /** The application context. */
  val reactContext: Context?,
  /** The activity that shows the React app, or null when none does. */
  var currentActivity: Activity?,
)

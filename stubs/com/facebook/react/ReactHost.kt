// Stand-in for React Native's ReactHost: runs the JavaScript side of the app. No JavaScript
// engine runs on the JVM, so [call] is where a caller plays the JavaScript side's part.
package com.facebook.react

import android.app.Activity

interface ReactHost {
  /** Loads the JavaScript component [mainComponentName] in [activity]. */
  fun start(activity: Activity, mainComponentName: String)

  /** Names of the native modules that the loaded app offers to JavaScript. */
  val moduleNames: Set<String>

  /**
   * Calls a native module's function by name with JavaScript-like values (strings, numbers,
   * booleans, lists, maps, null) and returns its result, or throws the module's error.
   */
  fun call(moduleName: String, functionName: String, vararg args: Any?): Any?

  /** Tears the JavaScript side down and destroys its native modules. */
  fun destroy()
}

// Stand-in for React Native's ReactNativeApplicationEntryPoint: the real one loads the native
// libraries; on the JVM there are none, so loading only applies the new-architecture settings.
package com.facebook.react

import android.content.Context
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint

object ReactNativeApplicationEntryPoint {
  @JvmStatic
  fun loadReactNative(@Suppress("UNUSED_PARAMETER") context: Context) {
    DefaultNewArchitectureEntryPoint.load()
  }
}

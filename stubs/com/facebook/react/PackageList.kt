// Stand-in for the PackageList that React Native's autolinking generates for the app from its
// node_modules: here the only native library with packages is Expo's.
package com.facebook.react

import android.app.Application
import expo.modules.ExpoModulesPackage

class PackageList(@Suppress("UNUSED_PARAMETER") application: Application) {
  /**
   * Holds only Expo's package, whereas React Native's generated list always puts MainReactPackage
   * first.
   */
  val packages: ArrayList<ReactPackage> = arrayListOf(ExpoModulesPackage())
}

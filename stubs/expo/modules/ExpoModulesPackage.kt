// Stand-in for Expo's ExpoModulesPackage: the React package that brings the app's Expo modules,
// as listed by the app's generated expo.modules.ExpoModulesPackageList.
package expo.modules

import com.facebook.react.ReactPackage
import expo.modules.kotlin.ModulesProvider
import expo.modules.kotlin.modules.Module

class ExpoModulesPackage : ReactPackage {
  val modules: List<Class<out Module>> by lazy {
    val provider = Class.forName("expo.modules.ExpoModulesPackageList").getDeclaredConstructor().newInstance()
    (provider as ModulesProvider).getModulesList()
  }
}

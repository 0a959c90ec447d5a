// Stand-in for Expo's Module: a native module that JavaScript reaches by the name in its
// definition.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
  lateinit var appContext: AppContext
    internal set

  abstract fun definition(): ModuleDefinitionData
}

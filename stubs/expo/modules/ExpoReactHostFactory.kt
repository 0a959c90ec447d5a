// Stand-in for Expo's ExpoReactHostFactory: builds the app's React host. When the host starts it
// creates the Expo modules of its packages in one AppContext and runs their OnCreate; destroying
// it runs their OnDestroy.
package expo.modules

import android.app.Activity
import android.content.Context
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.modules.ModuleDefinitionData

object ExpoReactHostFactory {
  @JvmStatic
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost =
    ExpoReactHost(context, packageList)
}

private class ExpoReactHost(
  private val context: Context,
  private val packages: List<ReactPackage>,
) : ReactHost {
  private var appContext: AppContext? = null
  private val modules = LinkedHashMap<String, ModuleDefinitionData>()

  override fun start(activity: Activity, mainComponentName: String) {
    appContext?.let {
      it.currentActivity = activity
      return
    }
    val app = AppContext(context, activity).also { appContext = it }
    // Only ExpoModulesPackage entries in the list supply modules here, and other packages are
    // ignored, whereas the real factory hands the whole package list to the React host.
    for (type in packages.filterIsInstance<ExpoModulesPackage>().flatMap { it.modules }) {
      val module = type.getDeclaredConstructor().newInstance().apply { appContext = app }
      val definition = module.definition()
      modules[definition.name] = definition
    }
    modules.values.forEach { it.onCreate?.invoke() }
  }

  override val moduleNames: Set<String> get() = modules.keys

  override fun call(moduleName: String, functionName: String, vararg args: Any?): Any? {
    val module = modules[moduleName] ?: throw IllegalArgumentException("no native module $moduleName")
    return module.call(functionName, args.asList())
  }

  override fun destroy() {
    modules.values.forEach { it.onDestroy?.invoke() }
    modules.clear()
    appContext = null
  }
}

/*
 * Tells the Expo module registry which native module classes to load. The two classes listed are
 * the app's only modules, and each must extend Module.
 */
package expo.modules;

import expo.modules.kotlin.ModulesProvider;
import expo.modules.kotlin.modules.Module;

import java.util.Arrays;
import java.util.List;

import uk.bribezo.printer.KioskModule;
import uk.bribezo.printer.PrinterModule;

/**
 * The app's Expo modules, as an Expo build generates this list from each module's
 * expo-module.config.json.
 */
public class ExpoModulesPackageList implements ModulesProvider {
    @Override
    public List<Class<? extends Module>> getModulesList() {
        return Arrays.asList(PrinterModule.class, KioskModule.class);
    }
}

package catalog

import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

/**
 * Module info of the packages that index picks, as app.talnono.ReactPackageVariant hands it to React Native: index 2
 * is react-native-config's "RNCConfigModule" (set up eagerly, so its constants are there when JavaScript starts),
 * index 3 is react-native-get-random-values' "RNGetRandomValues". Both are turbo modules of this new-architecture app.
 * Any other index lists no module.
 */
class ModuleInfoCatalog(val index: Int) : ReactModuleInfoProvider {
    override fun getReactModuleInfos(): Map<String, ReactModuleInfo> = when (index) {
        2 -> mapOf("RNCConfigModule" to ReactModuleInfo("RNCConfigModule", "RNCConfigModule", false, true, false, true))
        3 -> mapOf("RNGetRandomValues" to ReactModuleInfo("RNGetRandomValues", "RNGetRandomValues", false, false, false, true))
        else -> emptyMap()
    }
}

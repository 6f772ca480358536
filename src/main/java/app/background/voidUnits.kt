package app.background

import android.app.Application
import be.alvirel.mobileappclient.BuildConfig
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.shell.MainReactPackage
import com.microblink.reactnative.MicroblinkPackage

/**
 * The app's factory lambdas, selected by [kind]. Kind 12 builds the app's React host (MainApplication's
 * lazy reactHost) with the app's package list, React Native's main package first.
 */
class voidUnits(private val kind: Int, private val target: Any) : () -> Any {
    override fun invoke(): Any = when (kind) {
        12 -> DefaultReactHost.getDefaultReactHost(
            context = (target as Application).applicationContext,
            packageList = listOf(
                MainReactPackage(),
                MicroblinkPackage(),
            ),
            jsMainModulePath = "index",
            jsBundleAssetPath = "index",
            jsBundleFilePath = null,
            isHermesEnabled = BuildConfig.IS_HERMES_ENABLED,
            useDevSupport = BuildConfig.DEBUG,
            cxxReactPackageProviders = emptyList(),
        )
        else -> throw IllegalArgumentException("No factory of kind $kind")
    }
}

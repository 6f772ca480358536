package app.background

import android.app.Application
import be.alvirel.mobileappclient.BuildConfig
import com.facebook.react.defaults.DefaultReactHost
import app.talnono.ReactPackageVariant
import com.facebook.react.shell.MainReactPackage
import com.microblink.reactnative.MicroblinkPackage
import com.zendeskMessaging.ZendeskMessagingPackage

/**
 * The app's factory lambdas, selected by [kind]. Kind 12 builds the app's React host (MainApplication's
 * lazy reactHost) with the app's package list: React Native's main package first, then the camera view's,
 * the community packages (ReactPackageVariant 0-9) and the messaging module's.
 */
class voidUnits(private val kind: Int, private val target: Any) : () -> Any {
    override fun invoke(): Any = when (kind) {
        12 -> DefaultReactHost.getDefaultReactHost(
            context = (target as Application).applicationContext,
            packageList = listOf(
                MainReactPackage(),
                MicroblinkPackage(),
            ) + (0..9).map { ReactPackageVariant(it) } +
                ZendeskMessagingPackage(),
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

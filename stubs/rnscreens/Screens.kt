/*
 * STAND-IN (stubs/): react-native-screens (npm), whose Android code needs React Native's codegen output (the
 * RNS*ManagerDelegate/Interface and NativeScreensModuleSpec classes), which this build does not generate.
 * Only what the app's package list (app.talnono.ReactPackageVariant, variant 9) calls: the "RNSModule" native module,
 * the nineteen view managers it lists (each names its native component and makes a plain view group) and, in
 * Screens.utils.kt, the header-size helper; here also the insets-observer proxy it registers.
 */
package com.swmansion.rnscreens

import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.views.view.ReactViewGroup

class ScreensModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = NAME

    companion object {
        const val NAME = "RNSModule"
    }
}

/** A view manager of one of the library's native components: a plain React view group under the component's name. */
abstract class ScreensViewManager(private val componentName: String) : ViewGroupManager<ReactViewGroup>() {
    override fun getName(): String = componentName

    override fun createViewInstance(reactContext: ThemedReactContext): ReactViewGroup = ReactViewGroup(reactContext)
}

class ScreenContainerViewManager : ScreensViewManager("RNSScreenContainer")
class ScreenViewManager : ScreensViewManager("RNSScreen")
class ModalScreenViewManager : ScreensViewManager("RNSModalScreen")
class ScreenStackViewManager : ScreensViewManager("RNSScreenStack")
class ScreenStackHeaderConfigViewManager : ScreensViewManager("RNSScreenStackHeaderConfig")
class ScreenStackHeaderSubviewManager : ScreensViewManager("RNSScreenStackHeaderSubview")
class SearchBarManager : ScreensViewManager("RNSSearchBar")
class ScreenFooterManager : ScreensViewManager("RNSScreenFooter")
class ScreenContentWrapperManager : ScreensViewManager("RNSScreenContentWrapper")

/**
 * The proxy that forwards window insets to the library's views. The package list registers it for the context's
 * lifecycle, warning when the previous context never ended; the context's end clears the mark.
 */
object InsetsObserverProxy : LifecycleEventListener {
    var isObservingContextLifetime: Boolean = false

    override fun onHostResume() = Unit

    override fun onHostPause() = Unit

    override fun onHostDestroy() {
        isObservingContextLifetime = false
    }
}

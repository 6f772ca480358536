/*
 * Acts as one of several React Native packages, chosen by the integer given at construction. Each
 * override switches on that number, so one variant answers for one group of native libraries.
 * getModule builds a module by name, createViewManagers builds view managers, and
 * getReactModuleInfoProvider describes the modules. For variant 4, for example, the three give
 * RNCSafeAreaContext, two safe-area managers and a reflected entry for SafeAreaContextModule.
 * Variant 9 also sets up shared screen state as a side effect of creating its view managers.
 */
package app.talnono

import android.util.Log
import com.facebook.react.module.annotations.ReactModule as ModuleAnnotation
import com.facebook.react.BaseReactPackage
import catalog.ModuleInfoCatalog
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.uimanager.ViewManager
import com.lugg.RNCConfig.RNCConfigModule
import com.margelo.nitro.NitroModules
import com.reactcommunity.rndatetimepicker.DatePickerModule
import com.reactcommunity.rndatetimepicker.MaterialDatePickerModule
import com.reactcommunity.rndatetimepicker.MaterialTimePickerModule
import com.reactcommunity.rndatetimepicker.TimePickerModule
import com.reactnativedocumentpicker.RNDocumentPickerModule
import com.reactnativekeyboardcontroller.KeyboardBackgroundViewManager
import com.reactnativekeyboardcontroller.KeyboardControllerModule
import com.reactnativekeyboardcontroller.KeyboardControllerViewManager
import com.reactnativekeyboardcontroller.KeyboardGestureAreaViewManager
import com.reactnativekeyboardcontroller.KeyboardToolbarGroupViewManager
import com.reactnativekeyboardcontroller.OverKeyboardViewManager
import com.reactnativekeyboardcontroller.StatusBarManagerCompatModule
import com.swmansion.rnscreens.ModalScreenViewManager
import com.swmansion.rnscreens.ScreenContainerViewManager
import com.swmansion.rnscreens.ScreenContentWrapperManager
import com.swmansion.rnscreens.ScreenFooterManager
import com.swmansion.rnscreens.ScreenStackHeaderConfigViewManager
import com.swmansion.rnscreens.ScreenStackHeaderSubviewManager
import com.swmansion.rnscreens.ScreenStackViewManager
import com.swmansion.rnscreens.ScreenViewManager
import com.swmansion.rnscreens.ScreensModule
import com.swmansion.rnscreens.SearchBarManager
import com.swmansion.rnscreens.gamma.modals.formsheet.FormSheetContentWrapperViewManager
import com.swmansion.rnscreens.gamma.modals.formsheet.FormSheetHostViewManager
import com.swmansion.rnscreens.gamma.scrollviewmarker.ScrollViewMarkerViewManager
import com.swmansion.rnscreens.gamma.stack.header.config.StackHeaderConfigViewManager
import com.swmansion.rnscreens.gamma.stack.header.subview.StackHeaderSubviewViewManager
import com.swmansion.rnscreens.gamma.stack.host.StackHostViewManager
import com.swmansion.rnscreens.gamma.stack.screen.StackScreenViewManager
import com.swmansion.rnscreens.gamma.tabs.host.TabsHostViewManager
import com.swmansion.rnscreens.gamma.tabs.screen.TabsScreenViewManager
import com.swmansion.rnscreens.utils.CacheEntry
import com.swmansion.rnscreens.utils.ScreenDummyLayoutHelper
import com.th3rdwave.safeareacontext.SafeAreaContextModule
import com.th3rdwave.safeareacontext.SafeAreaProviderManager
import com.th3rdwave.safeareacontext.SafeAreaViewManager
import com.unistyles.UnistylesModule
import com.zoontek.rnedgetoedge.EdgeToEdgeModule
import com.swmansion.rnscreens.InsetsObserverProxy
import com.reactnativekeyboardcontroller.ClippingScrollViewDecoratorViewManager
import java.lang.ref.WeakReference
import com.facebook.react.module.model.ReactModuleInfoProvider as ModuleInfoProvider
import org.linusu.RNGetRandomValuesModule
import app.dispatch.ReactModuleInfoProvider as IndexedModuleInfoProvider

/**
 * The variant is never range-checked, so any value other than 0 to 9 takes the else branch of all
 * three overrides.
 */
class ReactPackageVariant(val variant: Int) : BaseReactPackage() {
    /**
     * A name the selected variant does not list returns null.
     */
    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
        // Each branch answers only its own names: variant 2 with "StatusBarManager" gives
        // StatusBarManagerCompatModule, but variant 2 with "RNDocumentPicker" gives null. Every
        // call builds a new module instance.
        return when (variant) {
            0 -> when (name) {
                "RNCDatePicker" -> DatePickerModule(reactContext)
                "RNCTimePicker" -> TimePickerModule(reactContext)
                "RNCMaterialDatePicker" -> MaterialDatePickerModule(reactContext)
                "RNCMaterialTimePicker" -> MaterialTimePickerModule(reactContext)
                else -> null
            }

            1 -> when (name) {
                "RNDocumentPicker" -> RNDocumentPickerModule(reactContext)
                else -> null
            }

            2 -> when (name) {
                "KeyboardController" -> KeyboardControllerModule(reactContext)
                "StatusBarManager" -> StatusBarManagerCompatModule(reactContext)
                else -> null
            }

            3 -> when (name) {
                "RNCConfigModule" -> RNCConfigModule(reactContext)
                else -> null
            }

            4 -> when (name) {
                "RNCSafeAreaContext" -> SafeAreaContextModule(reactContext)
                else -> null
            }

            5 -> when (name) {
                "Unistyles" -> UnistylesModule(reactContext)
                else -> null
            }
            6 -> when (name) {
                "NitroModules" -> NitroModules(reactContext)
                else -> null
            }

            7 -> when (name) {
                "RNEdgeToEdge" -> EdgeToEdgeModule(reactContext)
                else -> null
            }

            8 -> when (name) {
                "RNGetRandomValues" -> RNGetRandomValuesModule(reactContext)
                else -> null
            }
            else -> {
                // This branch serves variant 9 and every unlisted variant, so each of them answers
                // "RNSModule".
                when (name) {
                    "RNSModule" -> ScreensModule(reactContext)
                    else -> null
                }
            }
        }
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // Only variants 2, 4 and 9 build their own managers, and each call creates new instances.
        // Every other variant gets whatever the base package returns.
        return when (variant) {
            // Variant 2 returns the six keyboard view managers.
            2 -> listOf(*arrayOf<ViewManager<*, *>>(
                KeyboardControllerViewManager(),
                KeyboardGestureAreaViewManager(),
                OverKeyboardViewManager(),
                KeyboardBackgroundViewManager(),
                ClippingScrollViewDecoratorViewManager(),
                KeyboardToolbarGroupViewManager(),
            ))
            // This is the safe-area-context SafeAreaViewManager, not the screens one of the same
            // simple name used for variant 9.
            4 -> listOf(*arrayOf<ViewManager<*, *>>(
                SafeAreaProviderManager(),
                SafeAreaViewManager(),
            ))
            9 -> {
                // The helper gets an empty cache and a weak reference to the context. It is
                // published as weakInstance before maybeInitDummyLayoutWithHeader runs.
                val screenDummyLayoutHelper = ScreenDummyLayoutHelper()
                screenDummyLayoutHelper.cache = CacheEntry.EMPTY
                screenDummyLayoutHelper.reactContextRef = WeakReference(reactContext)
                // A failed native library load is only logged, and setup goes on to publish and
                // register the helper anyway.
                try {
                    System.loadLibrary("react_codegen_rnscreens")
                } catch (e: UnsatisfiedLinkError) {
                    Log.w("ScreenDummyLayoutHelper", "[RNScreens] Failed to load react_codegen_rnscreens library.")
                }
                // Each variant-9 call makes a new helper and replaces the shared weak instance
                // with it, so only the newest one is reachable this way.
                ScreenDummyLayoutHelper.weakInstance = WeakReference(screenDummyLayoutHelper)
                screenDummyLayoutHelper.maybeInitDummyLayoutWithHeader(reactContext)
                // The helper keeps the context only through a weak reference but is still added as
                // a lifecycle listener of that context.
                reactContext.addLifecycleEventListener(screenDummyLayoutHelper)

                // Registers the inset observer on the new context, warning if it was already registered
                val insetObserverProxy = InsetsObserverProxy
                if (InsetsObserverProxy.isObservingContextLifetime) {
                    Log.w(
                        "[RNScreens]",
                        "InsetObserverProxy registers on new context while it has not been invalidated on the old one. Please report this as issue at https://github.com/software-mansion/react-native-screens/issues"
                    )
                }
                // The flag is set after the check, so a second variant-9 call logs the warning
                // unless the flag was cleared in between.
                InsetsObserverProxy.isObservingContextLifetime = true
                reactContext.addLifecycleEventListener(insetObserverProxy)

                // Returns 19 screen view managers. The safearea SafeAreaViewManager is written
                // fully qualified to avoid a clash with the imported safe-area-context class.
                listOf(*arrayOf<ViewManager<*, *>>(
                    ScreenContainerViewManager(),
                    ScreenViewManager(),
                    ModalScreenViewManager(),
                    ScreenStackViewManager(),
                    ScreenStackHeaderConfigViewManager(),
                    ScreenStackHeaderSubviewManager(),
                    SearchBarManager(),
                    ScreenFooterManager(),
                    ScreenContentWrapperManager(),
                    TabsHostViewManager(),
                    TabsScreenViewManager(),
                    com.swmansion.rnscreens.safearea.SafeAreaViewManager(),
                    StackHostViewManager(),
                    StackScreenViewManager(),
                    ScrollViewMarkerViewManager(),
                    StackHeaderConfigViewManager(),
                    StackHeaderSubviewViewManager(),
                    FormSheetHostViewManager(),
                    FormSheetContentWrapperViewManager(),
                ))
            }
            else -> super.createViewManagers(reactContext)
        }
    }

    override fun getReactModuleInfoProvider(): ModuleInfoProvider {
        // Most variants use an indexed provider or a catalog entry chosen by a fixed number.
        // Variant 4 builds its own map. Variant 9 and unlisted variants fall to the final
        // provider.
        return when (variant) {
            0 -> IndexedModuleInfoProvider(2)
            1 -> IndexedModuleInfoProvider(4)
            2 -> IndexedModuleInfoProvider(6)
            3 -> ModuleInfoCatalog(2)
            4 -> {
                // Builds the module info for variant 4 by reading the ReactModule annotation of
                // SafeAreaContextModule through reflection.
                val classes = arrayOf<Class<*>>(SafeAreaContextModule::class.java)
                val map = HashMap<String, ReactModuleInfo>()
                val moduleClass = classes[0]
                val annotation = moduleClass.getAnnotation(ModuleAnnotation::class.java)
                // Without the annotation the map stays empty, and the provider reports no modules
                // for this variant.
                if (annotation != null) {
                    val key = annotation.name
                    val moduleName = annotation.name
                    val className = moduleClass.name
                    val needsEagerInit = annotation.needsEagerInit
                    annotation.isCxxModule
                    // The map key and the module name are both the annotation name, and the class
                    // name is the JVM name of SafeAreaContextModule. needsEagerInit comes from the
                    // annotation and the other flags are fixed.
                    map[key] = ReactModuleInfo(moduleName, className, true, needsEagerInit, false, true)
                }
                // The lambda captures the map built above, so every query of this provider returns
                // that same map instance.
                ModuleInfoProvider { map }
            }
            5 -> IndexedModuleInfoProvider(10)
            6 -> IndexedModuleInfoProvider(11)
            7 -> IndexedModuleInfoProvider(12)
            8 -> ModuleInfoCatalog(3)
            else -> IndexedModuleInfoProvider(18)
        }
    }
}

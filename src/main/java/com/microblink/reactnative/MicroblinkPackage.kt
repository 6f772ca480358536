/*
 * Registers the camera view manager with React Native. It returns no native modules, so the
 * package adds only the MicroblinkCameraView component.
 */
package com.microblink.reactnative

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class MicroblinkPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return emptyList()
    }

    /**
     * A new manager instance is built on each call.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return listOf(
            MicroblinkCameraViewManager()
        )
    }
}

/*
 * STAND-IN (stubs/): react-native-gesture-handler's native module (npm), whose Android code needs React Native's
 * codegen output. The app's module-info table (app.dispatch.ReactModuleInfoProvider, index 17) reads the module's
 * @ReactModule annotation; the module answers to its name.
 */
package com.swmansion.gesturehandler.react

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = RNGestureHandlerModule.NAME)
class RNGestureHandlerModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = NAME

    companion object {
        const val NAME = "RNGestureHandlerModule"
    }
}

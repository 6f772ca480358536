/*
 * STAND-IN (stubs/): react-native-unistyles' native module (npm), whose Android part is a Nitro/JSI module built with
 * the NDK and React Native's codegen, and which needs a running JavaScript runtime. The app's package list
 * (app.talnono.ReactPackageVariant, variant 5) creates it under its name, "Unistyles"; no JavaScript runs here.
 */
package com.unistyles

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

class UnistylesModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    override fun getName(): String = NAME

    companion object {
        const val NAME = "Unistyles"
    }
}

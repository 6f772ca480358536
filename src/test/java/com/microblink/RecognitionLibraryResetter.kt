package com.microblink

import org.robolectric.internal.ClassTracker
import org.robolectric.internal.ShadowProvider
import recognition.RecognitionLibrary

/**
 * Registers the resetter of the recognition library stand-in (stubs/recognition) with Robolectric, which runs the
 * shadow providers' resetters after each test: each test starts as a fresh process would, with the library's native
 * heap, licence token and ping queue empty. Shadows named in robolectric.properties get no resetter run of their own.
 */
class RecognitionLibraryResetter : ShadowProvider {
    override fun reset(classTracker: ClassTracker) = RecognitionLibrary.ShadowLicenseManager.reset()

    override fun getProvidedPackageNames(): Array<String> = emptyArray()

    override fun getShadows(): Collection<Map.Entry<String, String>> = emptyList()
}

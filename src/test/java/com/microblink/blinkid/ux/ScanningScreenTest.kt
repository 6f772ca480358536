package com.microblink.blinkid.ux

import android.Manifest
import android.provider.Settings
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import be.alvirel.mobileappclient.MainActivity
import be.alvirel.mobileappclient.MainApplication
import com.microblink.blinkid.ux.camera.compose.CameraPermissionDeniedScreen
import com.microblink.blinkid.ux.state.BlinkIdUiState
import com.microblink.blinkid.ux.state.MbTorchState
import com.microblink.blinkid.ux.utils.BlinkIdExtractionMode
import com.microblink.blinkid.ux.utils.ErrorReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The scanning screen's parts, composed in the app's activity on states made here (a live screen needs an SDK that
 * passed the licence check, which the app's key doesn't).
 */
@RunWith(RobolectricTestRunner::class)
class ScanningScreenTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val screen = ComposeScreen(activity)

    @Test
    fun permissionDeniedScreenOpensTheAppsSettingsOrAsksAgain() {
        var requests = 0
        activity.setContent { CameraPermissionDeniedScreen { requests++ } }
        screen.settle()
        assertTrue(screen.texts().toString(), "Camera permission required" in screen.texts())

        // never asked before, so the system would show no prompt: the way is through the app's settings
        screen.click("Enable camera")
        assertTrue("Enable the camera permission in the app settings" in screen.texts())
        screen.click("OK")
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${app.packageName}", settings.dataString)
        assertFalse("Enable the camera permission in the app settings" in screen.texts())
        assertEquals(0, requests)

        // denied once: the system can still ask, so the permission is asked for again
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        screen.click("Enable camera")
        assertEquals(1, requests)
        assertFalse("OK" in screen.texts())
    }

    @Test
    fun scanningScreenShowsLoadingOnboardingInstructionsButtonsHelpAndErrors() {
        val state = mutableStateOf(BlinkIdUiState())
        val calls = mutableListOf<String>()
        activity.setContent {
            ScanningScreenContent(
                uiState = state.value,
                uiSettings = UiSettings(),
                extractionMode = BlinkIdExtractionMode.FullDocument,
                onTorchClick = { calls += "torch" },
                onRetry = { calls += "retry" },
                onExit = { calls += "exit" },
            )
        }
        screen.settle()
        assertEquals(listOf("Loading"), screen.texts())

        // the session is there: onboarding first, once
        state.value = state.value.copy(loading = false, torchState = MbTorchState.Off)
        screen.settle()
        assertTrue(screen.texts().toString(), "Onboarding title" in screen.texts())
        screen.click("Done")
        assertFalse("Onboarding title" in screen.texts())
        assertTrue("Scan the front side" in screen.texts())

        screen.click("Turn flashlight on")
        screen.click("Exit scanning")
        assertEquals(listOf("torch", "exit"), calls)
        // a camera without a torch has no torch button
        state.value = state.value.copy(torchState = MbTorchState.NotSupportedByCamera)
        screen.settle()
        assertFalse("Turn flashlight on" in screen.texts())

        // the help screens, page by page
        screen.click("Show help screens")
        assertTrue(screen.texts().toString(), "Help title 1" in screen.texts())
        screen.click("Next")
        assertTrue(screen.texts().toString(), "Help title 2" in screen.texts())
        screen.click("Back")
        assertTrue("Help title 1" in screen.texts())
        screen.click("Next")
        screen.click("Next")
        assertTrue("Help title 3" in screen.texts())
        screen.click("Done")
        assertFalse("Help title 3" in screen.texts())

        // a timeout asks to retry; a licence error can only close
        state.value = state.value.copy(errorState = ErrorReason.ErrorStepTimeoutExpired)
        screen.settle()
        assertTrue("Recognition timeout" in screen.texts())
        screen.click("Retry")
        state.value = state.value.copy(errorState = ErrorReason.ErrorInvalidLicense)
        screen.settle()
        assertTrue("License locked" in screen.texts())
        screen.click("Close")
        assertEquals(listOf("torch", "exit", "retry", "exit"), calls)
    }
}

/*
 * Drives BlinkIdUxViewModel through frames and timeouts. The view model is created through a
 * ViewModelProvider over a store that the @After method clears together with the BlinkIdSdk.
 * viewModel() idles the Robolectric main looper until loading ends. frameResult() takes a real
 * process result from a short-lived session and overrides its status and document class, and the
 * tests pass it to onFrameProcessed and read uiState. advance() moves the looper's clock, so
 * timeouts fire without real waiting, and restart() waits until restartScanning has cleared the
 * error.
 */
package com.microblink.blinkid.ux

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.microblink.blinkid.core.BlinkIdSdk
import com.microblink.blinkid.core.image.InputImage
import com.microblink.blinkid.core.result.ProcessingStatus
import com.microblink.blinkid.core.result.classinfo.CountryId
import com.microblink.blinkid.core.result.classinfo.DocumentClassInfo
import com.microblink.blinkid.core.result.classinfo.DocumentTypeId
import com.microblink.blinkid.core.session.BlinkIdProcessResult
import com.microblink.blinkid.core.session.BlinkIdScanningSession
import com.microblink.blinkid.core.session.BlinkIdSessionSettings
import com.microblink.blinkid.ux.settings.BlinkIdUxSettings
import com.microblink.blinkid.ux.utils.ErrorReason
import com.microblink.reactnative.CustomClassFilter
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.time.Duration
import kotlin.time.Duration.Companion.ZERO
import kotlin.time.Duration.Companion.seconds

/**
 * The scanning UX's view model over a session of the stand-in engine, started behind the licence check (the SDK is
 * not initialised, as the app's key can't pass it).
 */
@RunWith(RobolectricTestRunner::class)
class BlinkIdUxViewModelTest {
    /**
     * The store owns the view models, and clearing it ends them.
     */
    private val store = ViewModelStore()
    /**
     * One SDK instance is shared by every view model a test creates.
     */
    private val sdk = BlinkIdSdk(RuntimeEnvironment.getApplication(), "resources", "ota")

    @After
    fun close() {
        // The store is cleared before the SDK is closed, so view models are ended while their SDK
        // is still open.
        store.clear()
        sdk.close()
    }

    private fun viewModel(uxSettings: BlinkIdUxSettings): BlinkIdUxViewModel {
        // A factory with an initializer lets the constructor take arguments, and the get call
        // creates the view model in the store or returns the one already there.
        val viewModel = ViewModelProvider.create(store, viewModelFactory {
            initializer { BlinkIdUxViewModel(sdk, BlinkIdSessionSettings(), uxSettings) }
        })[BlinkIdUxViewModel::class]
        // A 30-second wall-clock deadline bounds the wait; each pass runs the main looper's posted
        // work and sleeps 10 ms so background threads can progress.
        val end = System.currentTimeMillis() + 30_000
        while (viewModel.uiState.value.loading && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Loading must have ended without an error state.
        assertNull(viewModel.uiState.value.errorState)
        return viewModel
    }

    /**
     * idleFor moves the main looper's clock forward by the given seconds and runs every task that
     * falls due.
     */
    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A frame's result from the engine (it finds no document), with the status and document class asked for. */
    private fun frameResult(status: ProcessingStatus? = null, country: CountryId? = null, type: DocumentTypeId? = null): BlinkIdProcessResult =
        newSingleThreadContext("session").use { dispatcher ->
            val session = runBlocking { BlinkIdScanningSession.create(BlinkIdSessionSettings(), dispatcher, "resources", "ota", "user-1") }.getOrThrow()
            val frame = InputImage.CameraX(0).apply {
                val plane = ByteBuffer.allocateDirect(64 * 48)
                // The frame is built as in the session test, with a single 64 * 48 byte buffer for
                // all three planes.
                nativeHandle = nativeInit(35, 64, 48, 0f, 0f, 32f, 24f, plane, 64, 1, plane, 64, 2, plane, 64, 2)
            }
            val processed = runBlocking { session.process(frame) }.getOrThrow()
            // The frame and the session are closed as soon as the result is copied out, before the
            // dispatcher's use block ends.
            frame.close()
            session.close()
            val analysis = processed.inputImageAnalysisResult
            // Class info is built only when a country is given, and then type!! requires a type
            // too.
            val classInfo = country?.let {
                DocumentClassInfo(DocumentClassInfo.Country(it, it.name), null, DocumentClassInfo.DocumentType(type, type!!.name), it.name, null, null, null)
            }
            // copy swaps only the status, when one is asked for, and the class info, keeping the
            // rest of the engine's result.
            processed.copy(inputImageAnalysisResult = analysis.copy(
                processingStatus = status ?: analysis.processingStatus, documentClassInfo = classInfo))
        }

    @Test
    fun classFilterAndEngineStatusesStopScanningWithTheirError() {
        // The filter includes only Croatia and excludes passports, so a document must pass both
        // lists.
        val viewModel = viewModel(BlinkIdUxSettings(
            stepTimeoutDuration = ZERO, inactivityTimeoutDuration = ZERO,
            classFilter = CustomClassFilter("""{"includeDocuments": [{"country": "croatia"}], "excludeDocuments": [{"documentType": "PASSPORT"}]}""")))

        // A frame without class info gives the DocumentNotFound event rather than an error.
        runBlocking { viewModel.onFrameProcessed(frameResult()) }
        assertEquals(ScanningUxEvent.DocumentNotFound, viewModel.uiState.value.currentEvent)
        // A Croatian identity card is in the included list and not excluded, so no error follows.
        runBlocking { viewModel.onFrameProcessed(frameResult(country = CountryId.Croatia, type = DocumentTypeId.Id)) }
        assertNull(viewModel.uiState.value.errorState)

        // A Croatian passport matches the exclusion and stops scanning.
        runBlocking { viewModel.onFrameProcessed(frameResult(country = CountryId.Croatia, type = DocumentTypeId.Passport)) }
        assertEquals(ErrorReason.ErrorDocumentClassFiltered, viewModel.uiState.value.errorState)
        restart(viewModel)
        // A German card is not in the included list, so it is filtered too.
        runBlocking { viewModel.onFrameProcessed(frameResult(country = CountryId.Germany, type = DocumentTypeId.Id)) }
        assertEquals(ErrorReason.ErrorDocumentClassFiltered, viewModel.uiState.value.errorState)

        // the engine's own verdicts
        restart(viewModel)
        // The engine's own DocumentFiltered status gives the same error, even with no class info.
        runBlocking { viewModel.onFrameProcessed(frameResult(status = ProcessingStatus.DocumentFiltered)) }
        assertEquals(ErrorReason.ErrorDocumentClassFiltered, viewModel.uiState.value.errorState)
        restart(viewModel)
        runBlocking { viewModel.onFrameProcessed(frameResult(status = ProcessingStatus.UnsupportedDocument)) }
        assertEquals(ErrorReason.ErrorUnsupportedDocument, viewModel.uiState.value.errorState)
        restart(viewModel)
        // AwaitingOtherSide becomes a request for the second side rather than an error.
        runBlocking { viewModel.onFrameProcessed(frameResult(status = ProcessingStatus.AwaitingOtherSide)) }
        assertEquals(ScanningUxEvent.RequestSide(com.microblink.blinkid.ux.state.UiScanningSide.Second), viewModel.uiState.value.currentEvent)
    }

    private fun restart(viewModel: BlinkIdUxViewModel) {
        // restartScanning returns before the error clears, so the loop below waits for it.
        viewModel.restartScanning()
        // the session restarts on the SDK's thread
        val end = System.currentTimeMillis() + 30_000
        // Same polling as in viewModel(): idle the main looper, sleep, and stop after 30 seconds.
        while (viewModel.uiState.value.errorState != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertNull(viewModel.uiState.value.errorState)
    }

    @Test
    fun stepTimeoutEndsScanningUntilRestartedAndWaitsWhilePaused() {
        // Only the step timeout is given a length here: two seconds.
        val viewModel = viewModel(BlinkIdUxSettings(stepTimeoutDuration = 2.seconds, inactivityTimeoutDuration = ZERO))
        advance(1)
        assertNull(viewModel.uiState.value.errorState)
        // By now three seconds have passed, more than the two-second step, so the timeout has
        // fired.
        advance(2)
        assertEquals(ErrorReason.ErrorStepTimeoutExpired, viewModel.uiState.value.errorState)

        restart(viewModel)
        // While paused, five seconds pass without an error, more than two full steps.
        viewModel.lifecyclePauseAnalysis()
        advance(5)
        assertNull(viewModel.uiState.value.errorState)
        viewModel.lifecycleResumeAnalysis()
        // Three seconds after resuming, the step timeout fires again.
        advance(3)
        assertEquals(ErrorReason.ErrorStepTimeoutExpired, viewModel.uiState.value.errorState)
        // A timeout leaves no result in the UI state.
        assertTrue(viewModel.uiState.value.result == null)
    }
}

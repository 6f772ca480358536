/*
 * Opens one BlinkIdScanningSession on a dedicated single-thread dispatcher and takes it through
 * its life. The test reads its settings back, processes one frame and checks the status. It then
 * takes the result, expects a restart to be refused, closes the session and expects further
 * processing to be refused. scan() runs inside use, so the dispatcher's thread is closed even if
 * an assertion fails.
 */
package com.microblink.blinkid.core.session

import com.microblink.blinkid.core.image.InputImage
import com.microblink.blinkid.core.image.InputImageCropType
import com.microblink.blinkid.core.image.InputImageSelectionStrategy
import com.microblink.blinkid.core.result.ProcessingStatus
import com.microblink.blinkid.core.result.ScanningStatus
import com.microblink.blinkid.core.settings.ScanningSettings
import com.microblink.blinkid.core.settings.SensitivityLevel
import com.microblink.blinkid.core.settings.scanning.BarcodeModuleSettings
import com.microblink.blinkid.core.settings.scanning.DocumentCaptureModuleSettings
import com.microblink.blinkid.core.settings.scanning.MrzModuleSettings
import com.microblink.blinkid.core.settings.scanning.VizModuleSettings
import java.nio.ByteBuffer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A scanning session, started behind the licence check (no SDK instance is initialised), on the stand-in engine,
 * which recognises nothing.
 */
@RunWith(RobolectricTestRunner::class)
class ScanningSessionTest {
    @Test
    fun sessionProcessesFramesHandsOutItsResultAndCloses() {
        // Every setting is given by position with mixed values, so the read-back comparison
        // catches any value that is swapped or lost.
        val settings = BlinkIdSessionSettings(
            InputImageSource.Video,
            ScanningMode.Automatic,
            ScanningSettings(
                DocumentCaptureModuleSettings(
                    InputImageCropType.Cropped, true, false, true, true, false, true, false, 0.1f, 300, 1.5f,
                    SensitivityLevel.High, true, SensitivityLevel.Low, false, SensitivityLevel.Off, true, true,
                    InputImageSelectionStrategy.OptimizeForQuality
                ),
                BarcodeModuleSettings(true, false, true, false, true, false, true, false, true, false, true, false, true),
                MrzModuleSettings(true),
                VizModuleSettings(true, false, true, true),
                2,
            ),
        )
        newSingleThreadContext("session").use { dispatcher -> scan(settings, dispatcher) }
    }

    private fun scan(settings: BlinkIdSessionSettings, dispatcher: CoroutineDispatcher) {
        // create returns a Result, and getOrThrow turns a failed creation into a test failure.
        val session = runBlocking {
            BlinkIdScanningSession.create(settings, dispatcher, "resources", "ota", "user-1")
        }.getOrThrow()
        // the effective settings are read back from the engine, position by position
        assertEquals(settings, session.sessionSettings)

        val frame = InputImage.CameraX(0).apply {
            // A single direct buffer of 64 * 48 bytes is passed for all three planes.
            val plane = ByteBuffer.allocateDirect(64 * 48)
            nativeHandle = nativeInit(35, 64, 48, 60f, 45f, 32f, 24f, plane, 64, 1, plane, 64, 2, plane, 64, 2)
        }
        // process also returns a Result, so a failure surfaces through getOrThrow.
        val processed = runBlocking { session.process(frame) }.getOrThrow()
        // The frame yields no document: no detection and no location.
        assertEquals(ProcessingStatus.DocumentNotDetected, processed.inputImageAnalysisResult.processingStatus)
        assertEquals(DetectionStatus.Failed, processed.inputImageAnalysisResult.documentDetectionStatus)
        assertNull(processed.inputImageAnalysisResult.documentLocation)
        // With nothing recognised, the session keeps reporting InProgress.
        assertEquals(ScanningStatus.InProgress, runBlocking { session.getScanningStatus() })

        // A result is still handed out, with its fields null.
        val result = runBlocking { session.getResult(null) }.getOrThrow()
        assertNull(result.documentNumber)
        assertNull(result.getCroppedImage(com.microblink.blinkid.core.result.ScanningSide.First))
        // once the result is out, the session can't be reset
        assertTrue(runBlocking { session.restartSession() }.exceptionOrNull() is ResetCallAfterResultRetrieved)

        // The session is closed before the frame, and isOpen then reads false.
        session.close()
        frame.close()
        assertFalse(session.isOpen)
        // After close, process returns a failed Result holding IllegalStateException instead of
        // throwing.
        assertTrue(runBlocking { session.process(frame) }.exceptionOrNull() is IllegalStateException)
    }
}

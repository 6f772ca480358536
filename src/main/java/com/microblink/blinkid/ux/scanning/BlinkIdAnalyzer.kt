package com.microblink.blinkid.ux.scanning

import androidx.camera.core.ImageProxy
import com.microblink.blinkid.core.image.InputImage
import com.microblink.blinkid.core.session.BlinkIdProcessResult
import com.microblink.blinkid.core.session.BlinkIdScanningSession
import com.microblink.blinkid.ux.camera.ImageAnalyzer
import com.microblink.blinkid.ux.camera.TimeoutCause
import kotlinx.coroutines.runBlocking

/**
 * Hands each camera frame to the scanning session and each process result to onProcessed. Frames
 * that arrive while paused, cancelled or closed are dropped.
 */
class BlinkIdAnalyzer(
    private val session: BlinkIdScanningSession,
    private val onProcessed: suspend (BlinkIdProcessResult) -> Unit,
    private val onTimeout: (TimeoutCause) -> Unit,
) : ImageAnalyzer {
    @Volatile
    private var paused = false

    @Volatile
    private var stopped = false

    override fun analyze(imageProxy: ImageProxy) {
        imageProxy.use { frame ->
            if (paused || stopped) return
            InputImage.CameraX(0).use { image ->
                val (y, u, v) = frame.planes
                // The field of view is not known here; zero lets the engine use its own estimate.
                image.nativeHandle = image.nativeInit(
                    frame.format, frame.width, frame.height, 0f, 0f, frame.width / 2f, frame.height / 2f,
                    y.buffer, y.rowStride, y.pixelStride, u.buffer, u.rowStride, u.pixelStride,
                    v.buffer, v.rowStride, v.pixelStride)
                // The analysis executor's thread waits for the session, so frames are processed one at a time.
                runBlocking {
                    session.process(image).onSuccess { onProcessed(it) }
                }
            }
        }
    }

    override fun cancel() {
        stopped = true
        session.cancel()
    }

    override fun pauseAnalysis() {
        paused = true
    }

    override suspend fun restartAnalysis() {
        session.restartSession()
        paused = false
    }

    override fun resumeAnalysis() {
        paused = false
    }

    /**
     * Analysis stays paused until restartAnalysis.
     */
    override fun timeoutAnalysis(timeoutCause: TimeoutCause) {
        paused = true
        onTimeout(timeoutCause)
    }

    override fun close() {
        stopped = true
        session.close()
    }
}

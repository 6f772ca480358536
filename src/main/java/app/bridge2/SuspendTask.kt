package app.bridge2

import android.hardware.camera2.CameraDevice
import android.os.SystemClock
import android.os.Trace
import android.util.Log
import app.camera.CaptureSession
import app.paging.CameraUtils
import app.theme.StringBuilderHelper
import app.view.StateHolder
import com.jalderix.nitro.image.HybridImage
import com.jalderix.nitro.rive.ArtboardBy
import com.jalderix.nitro.rive.HybridRiveFile
import com.jalderix.nitro.rive.HybridRiveView
import com.jalderix.nitro.rive.HybridViewModel
import com.jalderix.nitro.rive.HybridViewModelInstance

class SuspendTask {
    /**
     * Closes the given camera device inside a trace section, logs how long the close took, and
     * then marks closed.x true.
     */
    suspend fun closeCameraDevice(device: CameraDevice?, closed: kotlin.jvm.internal.t_2) {
        if (device != null) {
            Log.i("CXCP", "Closing Camera " + device.id)
            val traceName = "CXCP#CameraDevice" + '-' + device.id + "#close"
            // Timing starts before the trace section opens, and the finally block logs it, so the
            // duration is logged even when close throws something other than an NPE.
            val startClose2 = SystemClock.elapsedRealtimeNanos()
            try {
                Trace.beginSection(traceName)
                try {
                    // Only a NullPointerException is caught and logged here; any other exception
                    // goes up to the caller after the finally block runs.
                    device.close()
                } catch (e: NullPointerException) {
                    Log.w("CXCP", "NPE encountered during CameraDevice.close()", e)
                }
            } finally {
                Trace.endSection()
                val closeFinalWork = CameraUtils.elapsedNanosSince(startClose2)
                // Converts nanoseconds to milliseconds with three decimals; for example, 2,500,000
                // ns is logged as "… - 2.500 ms".
                Log.d("CXCP", CameraUtils.appendFormat(arrayOf<Any?>(closeFinalWork / 1_000_000.0), 1, null,
                    "%.3f ms", StringBuilderHelper.s(traceName, " - ")))
            }
        }
        // This runs for a null device too, so the caller always sees closed.x as true once the
        // method returns normally.
        closed.x = true
    }

    suspend fun closeCaptureSession(sessionWrapper: CaptureSessionWrapper, delegate: GlassViewDelegate) {
        val traceName = sessionWrapper.toString() + " CameraCaptureSessionWrapper#close"
        try {
            Trace.beginSection(traceName)
            Log.d("CXCP", "Closing capture session for $sessionWrapper")
            // The session closed is delegate.captureSession; sessionWrapper only labels the trace
            // and log.
            CameraUtils.closeSession(delegate.captureSession)
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Each call gets its own trace section; if stopRepeating throws, abortCaptures is never
     * reached.
     */
    suspend fun stopRepeatingAndAbort(sessionWrapper: CaptureSessionWrapper, session: CaptureSession) {
        val traceP = sessionWrapper.toString() + " stopRepeating"
        try {
            Trace.beginSection(traceP)
            session.stopRepeating()
        } finally {
            Trace.endSection()
        }

        val traceA = sessionWrapper.toString() + " abortCaptures"
        try {
            Trace.beginSection(traceA)
            session.abortCaptures()
        } finally {
            Trace.endSection()
        }
    }

    /**
     * This and the following wrappers forward their arguments unchanged and return the callee's
     * result as Any?.
     */
    suspend fun toRawPixelData(image: HybridImage, flag: Boolean?): Any? {
        return image.toRawPixelData(flag)
    }

    suspend fun defaultArtboardViewModel(file: HybridRiveFile, artboardBy: ArtboardBy): Any? {
        return file.defaultArtboardViewModel(artboardBy)
    }

    suspend fun viewModelByName(file: HybridRiveFile, name: String?): Any? {
        return file.viewModelByName(name)
    }

    suspend fun runOnUiThread(view: HybridRiveView, action: () -> Unit): Unit {
        val ctx = view.context
        // If no current activity is returned, the action is dropped; otherwise it is posted and
        // this method does not wait for it.
        ctx.x.getCurrentActivity()?.runOnUiThread(Runnable { action() })
    }

    suspend fun createInstanceByName(viewModel: HybridViewModel, name: String?): Any? {
        return viewModel.createInstanceByName(name)
    }

    suspend fun viewModel(instance: HybridViewModelInstance, name: String?): Any? {
        return instance.viewModel(name)
    }

    suspend fun updateState(holder: StateHolder, input: Any?): Unit {
        // The holder is invalidated before compute runs, and the same result is then stored in the
        // parent's state and the holder's state.
        StateHolder.invalidate(holder)
        val result = StateHolder.compute(holder, input)
        holder.parent.state.setValue(result)
        holder.state.setValue(result)
    }
}

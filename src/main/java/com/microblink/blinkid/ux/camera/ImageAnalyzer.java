/*
 * Extends the CameraX frame analyzer contract so an analyzer can be paused, resumed, restarted
 * from a coroutine, told that a timeout occurred, and closed as an AutoCloseable. Its defaults
 * keep CameraX's usual behaviour: coordinate system 0 (original), no preferred target resolution,
 * and an ignored transform matrix.
 */
package com.microblink.blinkid.ux.camera;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import kotlin.Unit;

import android.graphics.Matrix;
import android.util.Size;

import kotlin.coroutines.Continuation;

public interface ImageAnalyzer extends ImageAnalysis.Analyzer, AutoCloseable {
    @Override
    void analyze(ImageProxy imageProxy);

    void cancel();

    default int getTargetCoordinateSystem() {
        return 0;
    }

    default Size getDefaultTargetResolution() {
        return null;
    }

    void pauseAnalysis();

    /**
     * This is a Kotlin suspend function. The Continuation parameter and Object return let it
     * suspend before it completes with Unit.
     */
    Object restartAnalysis(Continuation<? super Unit> continuation);

    void resumeAnalysis();

    void timeoutAnalysis(TimeoutCause timeoutCause);

    default void updateTransform(Matrix matrix) {
    }
}

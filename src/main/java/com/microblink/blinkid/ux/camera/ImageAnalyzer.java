package com.microblink.blinkid.ux.camera;

import P.H_2;
import P.f0_2;

import Zf.A_2;

import android.graphics.Matrix;
import android.util.Size;

import dg.c_2;

public interface ImageAnalyzer extends H_2, AutoCloseable {
    @Override
    void analyze(f0_2 imageProxy);

    void cancel();

    /**
     * Returns 0 unless an implementation overrides it.
     */
    default int getTargetCoordinateSystem() {
        return 0;
    }

    /**
     * Null unless overridden, so callers must handle a missing size.
     */
    default Size getDefaultTargetResolution() {
        return null;
    }

    void pauseAnalysis();

    Object restartAnalysis(c_2<? super A_2> continuation);

    void resumeAnalysis();

    void timeoutAnalysis(TimeoutCause timeoutCause);

    /**
     * Ignores the matrix unless overridden.
     */
    default void updateTransform(Matrix matrix) {
    }
}

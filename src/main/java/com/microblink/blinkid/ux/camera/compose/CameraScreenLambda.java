/*
 * One-argument function for the camera screen. Variant 0 passes a q1.a_2 event and a captured
 * Function0 to onScreenEvent. Any other variant builds the preview view from a captured
 * PreviewView and the Context argument.
 */
package com.microblink.blinkid.ux.camera.compose;

import android.content.Context;

import androidx.camera.view.PreviewView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CameraScreenLambda implements Function1 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final Object $captured;

    public CameraScreenLambda(int variant, Object captured) {
        this.variant = variant;
        this.$captured = captured;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        // The captured object is a Function0 for variant 0 and a PreviewView otherwise. Both it
        // and the argument are cast without checks.
        switch (this.variant) {
            case 0:
                return CameraComposeKt$CameraScreen$3$1.onScreenEvent((Function0) this.$captured, (q1.a_2) argument);
            default:
                return CameraComposeKt.providePreviewView((PreviewView) this.$captured, (Context) argument);
        }
    }
}

/*
 * No-argument function for the camera permission flow. Variant 0 requests the camera permission
 * using the captured object, and any other variant dismisses the permission rationale.
 */
package com.microblink.blinkid.ux.camera.compose;

import U0.a0_2;

import app.backhandler.j_2;

import kotlin.jvm.functions.Function0;

public final class CameraPermissionLambda implements Function0 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final Object $captured;

    public CameraPermissionLambda(int variant, Object captured) {
        this.variant = variant;
        this.$captured = captured;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The captured value is cast to j_2 for variant 0 and to a0_2 otherwise. A captured object
        // of the wrong type fails with ClassCastException only when invoked, not when constructed.
        switch (this.variant) {
            case 0:
                return CameraComposeKt.requestCameraPermission((j_2) this.$captured);
            default:
                return CameraPermissionDeniedScreenKt.dismissPermissionRationale((a0_2) this.$captured);
        }
    }
}

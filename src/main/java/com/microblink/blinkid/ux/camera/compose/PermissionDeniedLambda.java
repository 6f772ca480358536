/*
 * Focus-change handler for the two buttons on the permission-denied screen. Variant 0 goes to the
 * request button's handler and any other variant to the settings button's handler. Both share the
 * same captured focusedState holder.
 */
package com.microblink.blinkid.ux.camera.compose;

import U0.a0_2;

import p1.t_2;

import kotlin.jvm.functions.Function1;

public final class PermissionDeniedLambda implements Function1 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final a0_2 $focusedState;

    public PermissionDeniedLambda(a0_2 focusedState, int variant) {
        this.variant = variant;
        this.$focusedState = focusedState;
    }

    /**
     * The argument is cast to t_2, so only focus events of that type may be passed in.
     */
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object focusState) {
        switch (this.variant) {
            case 0:
                return CameraPermissionDeniedScreenKt.onRequestButtonFocusChanged(this.$focusedState, (t_2) focusState);
            default:
                return CameraPermissionDeniedScreenKt.onSettingsButtonFocusChanged(this.$focusedState, (t_2) focusState);
        }
    }
}

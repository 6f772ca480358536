/*
 * Wraps a one-argument callback as a no-argument function, with the behaviour chosen by variant.
 * Variant 0 hands the callback to ScanningUxKt.invokeCallback and returns that result. Variant 1
 * is picked by the two-argument constructor, which does not store its marker. It calls the
 * callback with null and returns A_2.a.
 */
package com.microblink.blinkid.ux;

import Zf.A_2;

import app.messaging.items.ContinuationMarker;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ScanningUxFunction0 implements Function0 {
    public final int variant;
    public final Function1 callback;

    public ScanningUxFunction0(Function1 function1) {
        this.variant = 0;
        this.callback = function1;
    }

    /**
     * The marker only selects this overload, and through it variant 1. Its value is not used.
     */
    public ScanningUxFunction0(Function1 function1, ContinuationMarker marker) {
        this.variant = 1;
        this.callback = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return ScanningUxKt.invokeCallback(this.callback);
            default:
                // The callback receives null as its argument, so it must accept null for this
                // variant.
                this.callback.invoke(null);
                return A_2.a;
        }
    }
}

/*
 * Adapts a BlinkIdScanActivity into a one-argument Kotlin function that sends its argument to one
 * of two activity handlers: a Throwable from a failed scan, or a finished BlinkIdScanningResult.
 */
package com.microblink.blinkid.ux.activity;

import com.microblink.blinkid.core.session.BlinkIdScanningResult;

import kotlin.jvm.functions.Function1;

public final class BlinkIdScanActivityCallback implements Function1 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final BlinkIdScanActivity activity;

    public BlinkIdScanActivityCallback(BlinkIdScanActivity blinkIdScanActivity, int variant) {
        this.variant = variant;
        this.activity = blinkIdScanActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        // Variant 0 handles failure, and every other value falls through to the result handler.
        // The argument's type must match the variant, or the cast throws ClassCastException.
        switch (this.variant) {
            case 0:
                return BlinkIdScanActivity$onCreate$2.onScanFailed(this.activity, (Throwable) argument);
            default:
                return BlinkIdScanActivity.onCreate$lambda$0(this.activity, (BlinkIdScanningResult) argument);
        }
    }
}

/*
 * No-argument supplier of a boxed int. Variant 0 returns the page count for a captured List. Any
 * other variant plays the scan sound on a captured SoundPool and returns that helper's int result.
 */
package com.microblink.blinkid.ux.components;

import android.media.SoundPool;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class IntProviderLambda implements Function0 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final Object $captured;

    public IntProviderLambda(int variant, Object captured) {
        this.variant = variant;
        this.$captured = captured;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The captured object must be a List for 0 and a SoundPool otherwise, or the cast throws
        // ClassCastException.
        switch (this.variant) {
            case 0:
                return Integer.valueOf(HelpScreensKt.pageCount((List) this.$captured));
            default:
                return Integer.valueOf(ScanSoundPlayerKt.playScanSound((SoundPool) this.$captured));
        }
    }
}

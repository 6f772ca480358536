/*
 * Recomposition function for the reticle composables. It re-runs the whole reticle (variant 0),
 * its corners (variant 1) or its outline (any other value) with the saved size, color and dirty
 * flags.
 */
package com.microblink.blinkid.ux.components;

import U0.l_2;

import kotlin.jvm.functions.Function2;

public final class ReticleLayerLambda implements Function2 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    /**
     * Flags captured when the reticle composable first ran. They are passed back unchanged on each
     * re-run.
     */
    public final int $$dirty;
    public final long $color;
    public final float $size;

    public ReticleLayerLambda(float size, long color, int dirty, int variant) {
        this.variant = variant;
        this.$size = size;
        this.$color = color;
        this.$$dirty = dirty;
    }

    /**
     * The second argument carries the new changed flags as a boxed Integer and is unboxed, so null
     * throws NullPointerException.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (this.variant) {
            case 0:
                return ReticleKt.recomposeReticle(this.$size, this.$color, this.$$dirty, (l_2) composer, ((Integer) changed).intValue());
            case 1:
                return ReticleKt.recomposeReticleCorners(this.$size, this.$color, this.$$dirty, (l_2) composer, ((Integer) changed).intValue());
            default:
                return ReticleKt.recomposeReticleOutline(this.$size, this.$color, this.$$dirty, (l_2) composer, ((Integer) changed).intValue());
        }
    }
}

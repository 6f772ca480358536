/*
 * Three-argument content function that draws the reticle overlay inside a k_2 scope. It forwards
 * the captured stroke width, animated state and color, with the composer and unboxed changed
 * flags, to ReticleKt.reticleOverlayContent.
 */
package com.microblink.blinkid.ux.components;

import U0.R0_2;
import U0.l_2;

import v0.k_2;

public final class ReticleOverlayLambda implements og.c_2 {
    public final long $color;
    public final R0_2 $animatedState;
    public final float $strokeWidth;

    public ReticleOverlayLambda(float strokeWidth, w0.C_2 animatedState, long color) {
        this.$strokeWidth = strokeWidth;
        this.$animatedState = animatedState;
        this.$color = color;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        return ReticleKt.reticleOverlayContent(this.$strokeWidth, this.$animatedState, this.$color, (k_2) scope, (l_2) composer, ((Integer) changed).intValue());
    }
}

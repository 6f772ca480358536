/*
 * Draw function for the reticle frame. On each call it passes the captured border width, animated
 * state and color, along with the e_2 draw-scope argument, to ReticleKt.drawReticleFrame.
 */
package com.microblink.blinkid.ux.components;

import U0.R0_2;

import t1.e_2;

import kotlin.jvm.functions.Function1;

public final class ReticleFrameLambda implements Function1 {
    public final long $borderWidth;
    public final long $color;
    public final R0_2 $animatedState;

    /**
     * The animated state is accepted as w0.C_2 but stored under the wider field type R0_2, which
     * is what drawReticleFrame receives.
     */
    public ReticleFrameLambda(long borderWidth, w0.C_2 animatedState, long color) {
        this.$borderWidth = borderWidth;
        this.$animatedState = animatedState;
        this.$color = color;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object drawScope) {
        long color = this.$color;
        return ReticleKt.drawReticleFrame(this.$borderWidth, this.$animatedState, color, (e_2) drawScope);
    }
}

/*
 * One-argument function for card animations. Variants 0 and 1 apply the flip and passport-page
 * transforms, taking a captured b and an r1.y_2 or f2.c_2 argument. The default variant receives a
 * b and passes it, with a captured Function0, to onFlipProgress.
 */
package com.microblink.blinkid.ux.components;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import w0.b;

public final class FlipAnimationLambda implements Function1 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final Object $captured;

    public FlipAnimationLambda(int variant, Object captured) {
        this.variant = variant;
        this.$captured = captured;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object argument) {
        // The roles swap between branches: in variants 0 and 1 the b value is the captured object,
        // while in the default branch it is the argument and the captured object is a Function0.
        switch (this.variant) {
            case 0:
                return FlipAnimationKt.applyFlipTransform((b) this.$captured, (r1.y_2) argument);
            case 1:
                return PassportPageAnimationKt.applyPageTransform((b) this.$captured, (f2.c_2) argument);
            default:
                return FlipAnimationKt$FlipAnimation$1$1.onFlipProgress((Function0) this.$captured, (b) argument);
        }
    }
}

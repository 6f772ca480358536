/*
 * Three-argument content function for the help screens' navigation buttons. Using the captured
 * list state, it renders the next button's content for variant 0 and the previous button's content
 * otherwise, receiving a g0_2 scope, a composer and boxed flags.
 */
package com.microblink.blinkid.ux.components;

import G0.g0_2;

import U0.l_2;

public final class HelpScreensContentLambda implements og.c_2 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final K0.c_2 $listState;

    public HelpScreensContentLambda(K0.c_2 listState, int variant) {
        this.variant = variant;
        this.$listState = listState;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object flags) {
        // The flags argument is unboxed, so a null Integer throws NullPointerException before
        // either helper runs.
        switch (this.variant) {
            case 0:
                return HelpScreensKt.nextButtonContent(this.$listState, (g0_2) scope, (l_2) composer, ((Integer) flags).intValue());
            default:
                return HelpScreensKt.previousButtonContent(this.$listState, (g0_2) scope, (l_2) composer, ((Integer) flags).intValue());
        }
    }
}

/*
 * Recomposition function for the scan overlay. It re-runs the demo overlay content for variant 0,
 * or the production overlay content for any other variant, passing the captured modifier and
 * changed flags together with the current composer and unboxed flags.
 */
package com.microblink.blinkid.ux.components;

import k1.l_2;

import kotlin.jvm.functions.Function2;

public final class OverlayLambda implements Function2 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final int $$changed;
    public final l_2 $modifier;

    public OverlayLambda(l_2 modifier, int changed, int variant) {
        this.variant = variant;
        this.$modifier = modifier;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        switch (this.variant) {
            case 0:
                return DemoOverlayKt.demoOverlayContent(this.$modifier, this.$$changed, (U0.l_2) composer, ((Integer) flags).intValue());
            default:
                return ProductionOverlayKt.productionOverlayContent(this.$modifier, this.$$changed, (U0.l_2) composer, ((Integer) flags).intValue());
        }
    }
}

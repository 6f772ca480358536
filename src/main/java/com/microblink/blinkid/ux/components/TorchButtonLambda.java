/*
 * Recomposition function for the torch button. It re-runs the button with the saved modifier,
 * MbTorchState, click action and changed flags, through invokeTorchButton for variant 0 and
 * replayTorchButton for any other variant.
 */
package com.microblink.blinkid.ux.components;

import com.microblink.blinkid.ux.state.MbTorchState;

import k1.l_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TorchButtonLambda implements Function2 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final int $$changed;
    public final Function0 $onClick;
    public final l_2 $modifier;
    public final MbTorchState $state;

    /**
     * The state is stored in a final field, so every re-run passes this same MbTorchState
     * instance.
     */
    public TorchButtonLambda(l_2 modifier, MbTorchState mbTorchState, Function0 onClick, int changed, int variant) {
        this.variant = variant;
        this.$modifier = modifier;
        this.$state = mbTorchState;
        this.$onClick = onClick;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        // Both branches pass the same arguments. The composer is cast to U0.l_2 and flags are
        // unboxed, so null flags throw NullPointerException.
        switch (this.variant) {
            case 0:
                return TorchButtonKt.invokeTorchButton(this.$modifier, this.$state, this.$onClick, this.$$changed, (U0.l_2) composer, ((Integer) flags).intValue());
            default:
                return TorchButtonKt.replayTorchButton(this.$modifier, this.$state, this.$onClick, this.$$changed, (U0.l_2) composer, ((Integer) flags).intValue());
        }
    }
}

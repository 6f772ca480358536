/*
 * Focus-change handler for the exit, help and torch buttons. It passes the captured focusedState
 * holder and the incoming t_2 focus event to the handler of the chosen button.
 */
package com.microblink.blinkid.ux.components;

import U0.a0_2;

import p1.t_2;

import kotlin.jvm.functions.Function1;

public final class ButtonIconLambda implements Function1 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final a0_2 $focusedState;

    public ButtonIconLambda(a0_2 focusedState, int variant) {
        this.variant = variant;
        this.$focusedState = focusedState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object focusState) {
        // 0 selects exit and 1 selects help. Any other value, including 2 and beyond, reaches the
        // torch handler.
        switch (this.variant) {
            case 0:
                return ExitButtonKt.onExitButtonFocusChanged(this.$focusedState, (t_2) focusState);
            case 1:
                return HelpButtonKt.onHelpButtonFocusChanged(this.$focusedState, (t_2) focusState);
            default:
                return TorchButtonKt.onTorchButtonFocusChanged(this.$focusedState, (t_2) focusState);
        }
    }
}

/*
 * Click action shared by four buttons, each wrapping the caller's onClick. Variant 0 is the exit
 * button, 1 the help button, 2 the onboarding dialog action, and any higher value the torch
 * button.
 */
package com.microblink.blinkid.ux.components;

import kotlin.jvm.functions.Function0;

public final class ButtonActionLambda implements Function0 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final Function0 $onClick;

    public ButtonActionLambda(int variant, Function0 onClick) {
        this.variant = variant;
        this.$onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Because default catches everything above 2, an unexpected variant runs the torch handler
        // rather than failing.
        switch (this.variant) {
            case 0:
                return ExitButtonKt.onExitButtonClick(this.$onClick);
            case 1:
                return HelpButtonKt.onHelpButtonClick(this.$onClick);
            case 2:
                return OnboardingDialogKt.onOnboardingDialogAction(this.$onClick);
            default:
                return TorchButtonKt.onTorchButtonClick(this.$onClick);
        }
    }
}

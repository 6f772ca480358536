/*
 * Recomposition function that takes a composer and flags and re-runs one of two composables with
 * its saved arguments. Variant 0 re-runs the error dialog with its title, optional message and
 * action. Variant 1 re-runs the help button with its modifier and click action. Each constructor
 * sets the variant itself, and the two reuse the same fields, so what $titleResId and
 * $messageResId hold depends on which constructor ran.
 */
package com.microblink.blinkid.ux.components;

import k1.l_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ErrorDialogLambda implements Function2 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final int $titleResId;
    /**
     * Typed Object because it holds an Integer message id in variant 0 and an l_2 modifier in
     * variant 1. invoke casts it back to the matching type.
     */
    public final Object $messageResId;
    public final Function0 $onAction;

    /**
     * Sets variant 0. A null messageResId is stored as is, and the Integer cast in invoke passes
     * it on unchanged.
     */
    public ErrorDialogLambda(int titleResId, Integer messageResId, Function0 onAction, int changed) {
        this.variant = 0;
        this.$titleResId = titleResId;
        this.$messageResId = messageResId;
        this.$onAction = onAction;
        this.$$changed = changed;
    }

    /**
     * Sets variant 1. The modifier goes into $messageResId and the changed flags into $titleResId,
     * so those field names do not describe their contents here.
     */
    public ErrorDialogLambda(l_2 modifier, Function0 onAction, int changed, int defaults) {
        this.variant = 1;
        this.$messageResId = modifier;
        this.$onAction = onAction;
        this.$titleResId = changed;
        this.$$changed = defaults;
    }

    public final int $$changed;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArgument, Object flagsArgument) {
        switch (this.variant) {
            case 0:
                Integer messageResId = (Integer) this.$messageResId;
                U0.l_2 composer = (U0.l_2) composerArgument;
                int flags = ((Integer) flagsArgument).intValue();
                return ErrorDialogKt.invokeErrorDialog(this.$titleResId, messageResId, this.$onAction, this.$$changed, composer, flags);
            default:
                l_2 modifier = (l_2) this.$messageResId;
                U0.l_2 helpComposer = (U0.l_2) composerArgument;
                int helpFlags = ((Integer) flagsArgument).intValue();
                return HelpButtonKt.invokeHelpButton(modifier, this.$onAction, this.$titleResId, this.$$changed, helpComposer, helpFlags);
        }
    }
}

/*
 * Recomposition function for the error dialog and loading screen composables, including their
 * light and dark previews. It carries only the saved changed flags and forwards them with the
 * composer and the incoming flags.
 */
package com.microblink.blinkid.ux.components;

import U0.l_2;

import kotlin.jvm.functions.Function2;

public final class ErrorLoadingLambda implements Function2 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final int $$changed;

    public ErrorLoadingLambda(int changed, int variant) {
        this.variant = variant;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        // 0 is the light error preview, 1 the dark error preview, 2 the light loading preview, 3
        // the loading screen itself, and any other value the dark loading preview. flags is
        // unboxed, so a null Integer throws NullPointerException.
        switch (this.variant) {
            case 0:
                return ErrorDialogKt.invokeErrorDialogPreviewLight(this.$$changed, (l_2) composer, ((Integer) flags).intValue());
            case 1:
                return ErrorDialogKt.invokeErrorDialogPreviewDark(this.$$changed, (l_2) composer, ((Integer) flags).intValue());
            case 2:
                return LoadingScreenKt.invokeLoadingScreenPreviewLight(this.$$changed, (l_2) composer, ((Integer) flags).intValue());
            case 3:
                return LoadingScreenKt.invokeLoadingScreen(this.$$changed, (l_2) composer, ((Integer) flags).intValue());
            default:
                return LoadingScreenKt.invokeLoadingScreenPreviewDark(this.$$changed, (l_2) composer, ((Integer) flags).intValue());
        }
    }
}

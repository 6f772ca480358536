/*
 * A single Function1 class serves two callbacks, chosen by variant. Variant 0 forwards a
 * ScreenOrientation to onOrientationChanged. Any other value forwards a CameraScanningUiState to
 * onUiStateChanged. Both calls use the captured view model.
 */
package com.microblink.blinkid.ux;

import ui.CameraScanningUiState;

import com.microblink.blinkid.ux.utils.ScreenOrientation;

import kotlin.jvm.functions.Function1;

public final class CameraScanningScreenFunction1 implements Function1 {
    public final int variant;
    public final BlinkIdUxViewModel viewModel;

    public CameraScanningScreenFunction1(BlinkIdUxViewModel blinkIdUxViewModel, int i) {
        this.variant = i;
        this.viewModel = blinkIdUxViewModel;
    }

    @Override
    public final Object invoke(Object state) {
        switch (this.variant) {
            case 0:
                // The argument is cast without a check, so passing the wrong state type for the
                // variant throws ClassCastException.
                return BlinkIdCameraScanningScreenKt.onOrientationChanged(this.viewModel, (ScreenOrientation) state);
            default:
                return BlinkIdCameraScanningScreenKt.onUiStateChanged(this.viewModel, (CameraScanningUiState) state);
        }
    }
}

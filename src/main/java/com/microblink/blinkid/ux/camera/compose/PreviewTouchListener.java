/*
 * Touch listener for two different owners. Variant 0 forwards a touch on the camera PreviewView,
 * with a captured l_2, to onPreviewTouch. Other variants hand the event to PseudoSelectorManager.i
 * along with a captured View. The boolean result tells Android whether the touch was consumed.
 */
package com.microblink.blinkid.ux.camera.compose;

import P.l_2;

import android.view.MotionEvent;
import android.view.View;

import androidx.camera.view.PreviewView;

import com.swmansion.reanimated.pseudoSelectors.PseudoSelectorManager;

public final class PreviewTouchListener implements View.OnTouchListener {
    // Selects which of the merged lambda bodies onTouch runs.
    public final int variant;
    public final Object $owner;
    public final Object $argument;

    /**
     * owner and argument must match the variant: PreviewView and l_2 for 0, PseudoSelectorManager
     * and View otherwise. A mismatch throws ClassCastException at the first touch.
     */
    public PreviewTouchListener(int variant, Object owner, Object argument) {
        this.variant = variant;
        this.$owner = owner;
        this.$argument = argument;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.variant) {
            case 0:
                return CameraComposeKt.onPreviewTouch((PreviewView) this.$owner, (l_2) this.$argument, view, motionEvent);
            default:
                return PseudoSelectorManager.i((PseudoSelectorManager) this.$owner, (View) this.$argument, view, motionEvent);
        }
    }
}

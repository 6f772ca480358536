/*
 * Frame analyzer for the composed camera preview. At construction it captures the input details
 * callback, the input size, preview size and rotation holders, the PreviewView, the CameraSettings
 * and the rebinding function. Each frame is forwarded, with all of these, to
 * CameraComposeKt$CameraPreview$2$1.analyzeFrame. The same captured holders are handed over on
 * every frame, so values written there by one frame are visible to the next.
 */
package com.microblink.blinkid.ux.camera.compose;

import P.H_2;
import P.f0_2;
import P.u0_2;

import U0.a0_2;

import androidx.camera.view.PreviewView;

import com.microblink.blinkid.ux.camera.CameraSettings;

import kotlin.jvm.functions.Function1;

public final class CameraPreviewAnalyzer implements H_2 {
    public final CameraInputDetailsCallback $onInputDetailsUpdate;
    public final CameraSettings $cameraSettings;
    public final Function1 $recreateBindings;
    public final PreviewView $previewView;
    public final a0_2 $inputSize;
    public final a0_2 $previewSize;
    public final a0_2 $rotation;

    public CameraPreviewAnalyzer(CameraInputDetailsCallback onInputDetailsUpdate, a0_2 inputSize, a0_2 previewSize, PreviewView previewView, a0_2 rotation, CameraSettings cameraSettings, Function1 recreateBindings) {
        this.$inputSize = inputSize;
        this.$previewView = previewView;
        this.$previewSize = previewSize;
        this.$rotation = rotation;
        this.$cameraSettings = cameraSettings;
        this.$onInputDetailsUpdate = onInputDetailsUpdate;
        this.$recreateBindings = recreateBindings;
    }

    /**
     * The frame arrives as f0_2 and is cast to u0_2 before forwarding, so a frame of any other
     * type throws ClassCastException. This method does not close the frame itself.
     */
    @Override
    public final void analyze(f0_2 imageProxy) {
        CameraComposeKt$CameraPreview$2$1.analyzeFrame(this.$onInputDetailsUpdate, this.$inputSize, this.$previewSize, this.$previewView, this.$rotation, this.$cameraSettings, this.$recreateBindings, (u0_2) imageProxy);
    }
}

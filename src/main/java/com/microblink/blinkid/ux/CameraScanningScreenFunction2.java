/*
 * A single Function2 class stands in for two content functions. The constructor used fixes
 * variant, and variant decides which BlinkIdCameraScanningScreenKt function invoke calls. The
 * constructor that takes a Context sets variant 0, which leads to cameraScanningContent. The one
 * that takes a runtime license key string sets variant 1, which leads to licensedScanningContent.
 * Both variants share the same fields, so cameraSettings and contextOrLicenseKey hold different
 * types depending on variant and are cast back in invoke.
 */
package com.microblink.blinkid.ux;

import state.CameraSettingsState;

import app.theme.ScanningScope;

import ui.ComposeScope;

import android.content.Context;

import com.microblink.blinkid.core.BlinkIdSdk;
import com.microblink.blinkid.ux.camera.CameraSettings;
import com.microblink.blinkid.ux.settings.BlinkIdUxSettings;
import com.microblink.blinkid.ux.utils.BlinkIdExtractionMode;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CameraScanningScreenFunction2 implements Function2 {
    /**
     * The value is set only by the constructors, 0 or 1, and never changes after that. invoke
     * relies on it to know which types the shared fields hold.
     */
    public final int variant;
    public final BlinkIdUxViewModel viewModel;
    public final Function0 action;
    /**
     * Holds a CameraSettings for variant 0 and a CameraSettingsState for variant 1.
     */
    public final Object cameraSettings;
    public final UiSettings uiSettings;
    public final BlinkIdExtractionMode extractionMode;
    public final BlinkIdUxSettings uxSettings;
    public final BlinkIdSdk sdk;
    // Context for variant 0, license key for variant 1
    public final Object contextOrLicenseKey;
    public final Function1 callback;
    public final ScanningScope scope;

    /**
     * Each captured argument is stored in a field of the same role that the variant-1 constructor
     * uses, so invoke can read both variants from one field set.
     */
    public CameraScanningScreenFunction2(ScanningScope scanningScope, BlinkIdUxViewModel blinkIdUxViewModel, CameraSettings cameraSettings, Context context, Function0 function0, UiSettings uiSettings, BlinkIdExtractionMode blinkIdExtractionMode, BlinkIdUxSettings blinkIdUxSettings, BlinkIdSdk blinkIdSdk, Function1 function1) {
        this.variant = 0;
        this.scope = scanningScope;
        this.viewModel = blinkIdUxViewModel;
        this.cameraSettings = cameraSettings;
        this.contextOrLicenseKey = context;
        this.action = function0;
        this.uiSettings = uiSettings;
        this.extractionMode = blinkIdExtractionMode;
        this.uxSettings = blinkIdUxSettings;
        this.sdk = blinkIdSdk;
        this.callback = function1;
    }

    /**
     * The parameter order differs from the variant-0 constructor, with the scope last and a String
     * key where the Context was, but the fields receive matching roles.
     */
    public CameraScanningScreenFunction2(BlinkIdUxViewModel blinkIdUxViewModel, Function0 function0, CameraSettingsState cameraSettingsState, UiSettings uiSettings, BlinkIdExtractionMode blinkIdExtractionMode, BlinkIdUxSettings blinkIdUxSettings, BlinkIdSdk blinkIdSdk, String runtimeLicenseKey, Function1 function1, ScanningScope scanningScope) {
        this.variant = 1;
        this.viewModel = blinkIdUxViewModel;
        this.action = function0;
        this.cameraSettings = cameraSettingsState;
        this.uiSettings = uiSettings;
        this.extractionMode = blinkIdExtractionMode;
        this.uxSettings = blinkIdUxSettings;
        this.sdk = blinkIdSdk;
        this.contextOrLicenseKey = runtimeLicenseKey;
        this.callback = function1;
        this.scope = scanningScope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // The casts depend on the variant-0 constructor having stored a CameraSettings and
                // a Context in the shared fields.
                return BlinkIdCameraScanningScreenKt.cameraScanningContent(this.scope, this.viewModel, (CameraSettings) this.cameraSettings, (Context) this.contextOrLicenseKey, this.action, this.uiSettings, this.extractionMode, this.uxSettings, this.sdk, this.callback, (ComposeScope) obj, (Integer) obj2);
            default:
                // In this call the scope is passed after the callback instead of first, matching
                // the parameter order of licensedScanningContent.
                return BlinkIdCameraScanningScreenKt.licensedScanningContent(this.viewModel, this.action, (CameraSettingsState) this.cameraSettings, this.uiSettings, this.extractionMode, this.uxSettings, this.sdk, (String) this.contextOrLicenseKey, this.callback, this.scope, (ComposeScope) obj, (Integer) obj2);
        }
    }
}

/*
 * Supplies an orientation value computed from a captured Configuration, for the help screens
 * (variant 0) or the onboarding dialog (any other variant). The int is boxed because Function0
 * returns Object.
 */
package com.microblink.blinkid.ux.components;

import android.content.res.Configuration;

import kotlin.jvm.functions.Function0;

public final class ConfigurationOrientationLambda implements Function0 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final Configuration $configuration;

    public ConfigurationOrientationLambda(Configuration configuration, int variant) {
        this.variant = variant;
        this.$configuration = configuration;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The Configuration is the one captured at construction and the field is final. A later
        // configuration change is only seen if a new instance is built with the new Configuration.
        switch (this.variant) {
            case 0:
                return Integer.valueOf(HelpScreensKt$HelpScreens$1$1.helpScreensOrientation(this.$configuration));
            default:
                return Integer.valueOf(OnboardingDialogKt$OnboardingDialog$1$1.onboardingDialogOrientation(this.$configuration));
        }
    }
}

/*
 * Supplies a localized "done" label styled with the SDK theme's onboarding button typography.
 */
package com.microblink.blinkid.ux.components

import com.microblink.blinkid.ux.R
import com.microblink.blinkid.ux.theme.SdkTheme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
internal fun RowScope.onboardingDialogButton() {
    Text(
        text = stringResource(R.string.mb_blinkid_dialog_done_button),
        style = SdkTheme.sdkTypography.onboardingButton
    )
}

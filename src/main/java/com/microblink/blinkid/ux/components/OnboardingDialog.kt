/*
 * Shows the onboarding dialog that opens before scanning. onboardingContent picks an image, title
 * and message for the extraction mode, and OnboardingDialog lays them out in an AlertDialog whose
 * only button and whose dismiss request both call onDismiss.
 */
package com.microblink.blinkid.ux.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.microblink.blinkid.ux.R
import com.microblink.blinkid.ux.theme.SdkTheme
import com.microblink.blinkid.ux.utils.BlinkIdExtractionMode

/**
 * Shown once before scanning starts: what to scan, and a Done button that closes it.
 */
@Composable
fun OnboardingDialog(extractionMode: BlinkIdExtractionMode, onDismiss: () -> Unit) {
    // Destructures the Triple in the order image, title, message, matching how each branch below
    // builds it.
    val (image, title, message) = onboardingContent(extractionMode)
    // Dismissing by back or outside tap calls onDismiss just as Done does.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { onboardingDialogButton() } },
        title = { Text(stringResource(title), style = SdkTheme.sdkTypography.errorDialogTitle) },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Decorative; the title and message carry the text for screen readers.
                Image(painterResource(image), contentDescription = null)
                Text(stringResource(message), modifier = Modifier.padding(top = 16.dp),
                    style = SdkTheme.sdkTypography.errorDialogText)
            }
        },
        containerColor = MaterialTheme.colorScheme.background,
    )
}

/**
 * The when is exhaustive over the four modes, so a new mode will not compile until it gets its own
 * resources here.
 */
private fun onboardingContent(extractionMode: BlinkIdExtractionMode): Triple<Int, Int, Int> =
    when (extractionMode) {
        BlinkIdExtractionMode.FullDocument -> Triple(
            R.drawable.mb_blinkid_onboarding_id, R.string.mb_blinkid_onboarding_dialog_title, R.string.mb_blinkid_onboarding_dialog_message)
        BlinkIdExtractionMode.BarcodeOnly -> Triple(
            R.drawable.mb_blinkid_onboarding_barcode, R.string.mb_blinkid_onboarding_dialog_barcode_title, R.string.mb_blinkid_onboarding_dialog_barcode_message)
        BlinkIdExtractionMode.DocumentWithBarcode -> Triple(
            R.drawable.mb_blinkid_onboarding_barcode_id, R.string.mb_blinkid_onboarding_dialog_barcode_id_title, R.string.mb_blinkid_onboarding_dialog_barcode_id_message)
        BlinkIdExtractionMode.DocumentWithMrz -> Triple(
            R.drawable.mb_blinkid_onboarding_mrz, R.string.mb_blinkid_onboarding_dialog_mrz_id_title, R.string.mb_blinkid_onboarding_dialog_mrz_id_message)
    }

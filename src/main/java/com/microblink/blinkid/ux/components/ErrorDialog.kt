/*
 * Shows a modal error dialog whose title, optional message and single action button all come from
 * string resource ids, so callers pass ids rather than text. The dialog is a rounded card inside a
 * Compose Dialog, laid out as a start-aligned column with the button pinned to the end edge. Two
 * previews render it once without a message and once with one.
 */
package com.microblink.blinkid.ux.components

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.microblink.blinkid.ux.R
import com.microblink.blinkid.ux.theme.SdkTheme

/**
 * Dismissal and the button are separate callbacks: onDismiss defaults to a no-op, so a caller that
 * passes only onButtonClick gets a dialog that stays up until the button is pressed.
 */
@Composable
fun ErrorDialog(@StringRes title: Int, @StringRes message: Int?, @StringRes buttonText: Int, onDismiss: () -> Unit = {}, onButtonClick: () -> Unit) {
    // Compose Dialog calls onDismissRequest on back press or a tap outside the card, which here
    // reaches onDismiss rather than onButtonClick.
    Dialog(onDismissRequest = onDismiss) {
        // The assertive live region makes accessibility services announce the card's content as
        // soon as it appears. The vertical scroll keeps a long message reachable on small screens
        // instead of clipping it.
        Card(
            modifier = Modifier
                .semantics { liveRegion = LiveRegionMode.Assertive }
                .padding(0.dp)
                .verticalScroll(rememberScrollState()),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
        ) {
            Column(
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(horizontal = 24.dp, vertical = 24.dp),
            ) {
                // Marking the title as a heading lets screen reader users jump straight to it.
                Text(
                    text = stringResource(title),
                    modifier = Modifier
                        .padding(end = 12.dp)
                        .semantics { heading() },
                    color = MaterialTheme.colorScheme.onBackground,
                    style = SdkTheme.sdkTypography.errorDialogTitle,
                )
                // When message is null both the spacer and the text are skipped, so only the
                // single 20dp spacer below separates the title from the button.
                message?.let {
                    Spacer(Modifier.height(20.dp))
                    Text(
                        text = stringResource(message),
                        modifier = Modifier.padding(end = 12.dp),
                        color = MaterialTheme.colorScheme.onBackground,
                        textAlign = TextAlign.Start,
                        style = SdkTheme.sdkTypography.errorDialogText,
                    )
                }
                Spacer(Modifier.height(20.dp))
                // The transparent container with primary-coloured content makes the button look
                // like a text action, aligned to the end of the column.
                Button(
                    onClick = onButtonClick,
                    modifier = Modifier.align(Alignment.End),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent,
                        contentColor = MaterialTheme.colorScheme.primary,
                    ),
                ) {
                    Text(
                        text = stringResource(buttonText),
                        style = SdkTheme.sdkTypography.errorDialogButton,
                    )
                }
            }
        }
    }
}

/**
 * Covers the no-message layout, where the title sits directly above the button.
 */
@Preview
@Composable
private fun LicenseLockedErrorDialogPreview() {
    ErrorDialog(
        title = R.string.mb_blinkid_license_locked,
        message = null,
        buttonText = R.string.mb_blinkid_close,
        onDismiss = {},
        onButtonClick = {}
    )
}

/**
 * Covers the full layout with title, message and button.
 */
@Preview
@Composable
private fun TimeoutErrorDialogPreview() {
    ErrorDialog(
        title = R.string.mb_blinkid_recognition_timeout_dialog_title,
        message = R.string.mb_blinkid_recognition_timeout_dialog_message,
        buttonText = R.string.mb_blinkid_retry,
        onDismiss = {},
        onButtonClick = {}
    )
}

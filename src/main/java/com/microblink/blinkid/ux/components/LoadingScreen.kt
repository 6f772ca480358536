/*
 * Shows a full-width, centered loading view with a large circular spinner above a localized
 * loading message. Its colors come from whatever MaterialTheme color scheme is in scope, and its
 * text style comes from the SDK typography. Two private previews wrap the same composable in the
 * dark and light schemes so both appearances can be checked in the IDE.
 */
package com.microblink.blinkid.ux.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.microblink.blinkid.ux.R
import com.microblink.blinkid.ux.theme.SdkTheme
import com.microblink.blinkid.ux.theme.getDarkColorScheme
import com.microblink.blinkid.ux.theme.getLightColorScheme

@Composable
fun LoadingScreen() {
    // Width fills the parent but height wraps the content, so Arrangement.Center has no spare
    // vertical space here and the background covers only the spinner, gap and text.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background, RectangleShape),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // No progress value is passed, so the spinner is indeterminate and keeps animating until
        // the caller removes this screen.
        CircularProgressIndicator(modifier = Modifier.size(80.dp), strokeWidth = 7.dp)
        Spacer(Modifier.height(50.dp))
        // Text uses onBackground to pair with the column's background color, which keeps it
        // readable in both the dark and the light scheme.
        Text(
            text = stringResource(R.string.mb_blinkid_loading),
            color = MaterialTheme.colorScheme.onBackground,
            style = SdkTheme.sdkTypography.loadingScreen
        )
    }
}

@Preview
@Composable
private fun LoadingScreenPreviewDark() {
    MaterialTheme(colorScheme = getDarkColorScheme()) {
        LoadingScreen()
    }
}

@Preview
@Composable
private fun LoadingScreenPreviewLight() {
    MaterialTheme(colorScheme = getLightColorScheme()) {
        LoadingScreen()
    }
}

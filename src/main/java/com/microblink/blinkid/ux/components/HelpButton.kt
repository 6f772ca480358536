/*
 * Draws the round help button for the scanning screen: a circular box in the theme's help colour
 * holding a white-tinted help icon that fills it, with the click handed to the caller.
 * uiButtonRadiusDp is used as the box's width and height.
 */
package com.microblink.blinkid.ux.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.microblink.blinkid.ux.R
import com.microblink.blinkid.ux.theme.SdkTheme
import com.microblink.blinkid.ux.theme.White

/**
 * Size of the round buttons on the scanning screen (exit, torch, help).
 */
val uiButtonRadiusDp: Dp = 48.dp

/**
 * Round button that opens the help screens.
 */
@Composable
fun HelpButton(modifier: Modifier, onClick: () -> Unit) {
    // Clip comes before background and clickable, so both the fill and the press ripple are cut to
    // the circle.
    Box(
        modifier = modifier
            .size(uiButtonRadiusDp)
            .clip(CircleShape)
            .background(SdkTheme.uiColors.helpButton)
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        // The icon gets an accessibility label, so screen readers announce what the button opens.
        Image(
            painter = painterResource(R.drawable.mb_blinkid_icon_help),
            contentDescription = stringResource(R.string.mb_blinkid_accessibility_show_help_screens),
            modifier = Modifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(White),
        )
    }
}

/*
 * Draws a round, focusable exit button that calls the supplied callback when clicked. A remembered
 * focused flag is updated from focus events and decides whether a coloured ring is drawn. The exit
 * icon fills the circle, is tinted white and carries an accessibility description from the SDK
 * strings.
 */
package com.microblink.blinkid.ux.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.microblink.blinkid.ux.R
import com.microblink.blinkid.ux.theme.Gray
import com.microblink.blinkid.ux.theme.SdkTheme
import com.microblink.blinkid.ux.theme.White

@Composable
fun ExitButton(modifier: Modifier, onExit: (() -> Unit)) {
    // Held across recompositions so the border stays in sync with the latest focus event.
    var focused by remember { mutableStateOf(false) }
    // The translucent gray keeps the camera view behind the button partly visible.
    val bgColor = Gray.copy(alpha = 0.60f)
    val fgColor = White
    val focusBgColor = SdkTheme.uiColors.helpButton
    val cornerRadius = uiButtonRadiusDp

    // The clip comes before the border and background, so both are drawn in the circular shape.
    // The box's width and height are both set to uiButtonRadiusDp.
    Box(
        modifier = modifier
            .size(cornerRadius)
            .clip(CircleShape)
            // border is only drawn while the button has focus
            .then(if (focused) Modifier.border(2.dp, focusBgColor, CircleShape) else Modifier)
            .background(bgColor)
            .focusable()
            .onFocusChanged { focused = it.isFocused }
            .clickable { onExit() },
        contentAlignment = Alignment.Center,
    ) {
        // The exit icon has a content description, so screen readers announce it as the exit
        // action.
        Image(
            painter = painterResource(R.drawable.mb_blinkid_icon_exit),
            contentDescription = stringResource(SdkTheme.sdkStrings.accessibilityStrings.exitScanning),
            modifier = Modifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(fgColor),
        )
    }
}

/*
 * Draws a circular torch toggle whose colors, icon and accessibility label follow the given
 * MbTorchState. It draws nothing when the camera has no torch. A tap only calls
 * onTorchStateChange, so the caller must change the state and pass the new value back before the
 * button updates. A remembered focus flag, set by the focus listener, adds a themed ring while the
 * button has focus.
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
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.microblink.blinkid.ux.R
import com.microblink.blinkid.ux.state.MbTorchState
import com.microblink.blinkid.ux.theme.Gray
import com.microblink.blinkid.ux.theme.SdkTheme
import com.microblink.blinkid.ux.theme.White

@Composable
public fun TorchButton(
    modifier: Modifier,
    torchState: MbTorchState,
    onTorchStateChange: () -> Unit
) {
    // This is declared before the early return, so the focus flag stays remembered across
    // compositions even while the button is hidden.
    var torchButtonHasFocus by remember { mutableStateOf(false) }

    // The button is not shown when the camera has no torch.
    if (torchState == MbTorchState.NotSupportedByCamera) return

    // The colors swap with the state: On gives a white background with a translucent gray icon,
    // and any other shown state gives the reverse.
    val buttonBackgroundColor = if (torchState == MbTorchState.On) {
        White
    } else Gray.copy(alpha = 0.6f)

    val buttonContentColor = if (torchState == MbTorchState.On) {
        Gray.copy(alpha = 0.6f)
    } else White

    // This theme color is the help button's, and here it is used only for the focus ring.
    val torchButtonContainerColor = SdkTheme.uiColors.helpButton

    val buttonIconId = if (torchState == MbTorchState.On) {
        R.drawable.mb_blinkid_icon_torch_on
    } else {
        R.drawable.mb_blinkid_icon_torch_off
    }
    val buttonIcon = painterResource(buttonIconId)

    // The circle clip comes before the rectangular background, so the fill is drawn as a circle;
    // the border is added only while focused.
    Box(
        modifier = modifier
            .size(uiButtonRadiusDp)
            .clip(CircleShape)
            .then(
                if (torchButtonHasFocus) {
                    Modifier.border(
                        width = 2.dp,
                        color = torchButtonContainerColor,
                        shape = CircleShape
                    )
                } else Modifier
            )
            .background(buttonBackgroundColor, RectangleShape)
            .focusable()
            .onFocusChanged { focusState ->
                torchButtonHasFocus = focusState.isFocused
            }
            .clickable { onTorchStateChange() },
        contentAlignment = Alignment.Center
    ) {
        // The label names the action a tap would take, so it says to turn the flashlight off when
        // the torch is On.
        Image(
            painter = buttonIcon,
            contentDescription =
                if (torchState == MbTorchState.On) stringResource(SdkTheme.sdkStrings.accessibilityStrings.turnFlashlightOff)
                else stringResource(SdkTheme.sdkStrings.accessibilityStrings.turnFlashlightOn),
            modifier = Modifier.fillMaxSize(),
            colorFilter = ColorFilter.tint(buttonContentColor)
        )
    }
}

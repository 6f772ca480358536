/*
 * Renders a localized message in white, centered inside a rounded, padded box whose background
 * color the caller chooses. The box's maximum width is derived from the window size in dp, so long
 * messages wrap instead of spanning the screen.
 */
package com.microblink.blinkid.ux.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.microblink.blinkid.ux.theme.SdkTheme

@Composable
fun MessageContainer(
    modifier: Modifier = Modifier,
    @StringRes messageRes: Int,
    backgroundColor: Color
) {
    // Pixel sizes divided by density give dp. A 1080x2400 px window at density 3 is 360x800 dp,
    // which is portrait, so the cap is 360*0.8 = 288 dp. Rotated to 800x360 dp, it is landscape
    // and the cap is 800*0.4 = 320 dp.
    val density = LocalResources.current.displayMetrics.density
    val screenHeight = LocalWindowInfo.current.containerSize.height / density
    val screenWidth = LocalWindowInfo.current.containerSize.width / density
    Box(
        modifier
            // Wider share of the screen in portrait than in landscape
            .widthIn(0.dp, (screenWidth * (if (screenHeight > screenWidth) 0.8f else 0.4f)).dp)
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor, RectangleShape)
            .padding(8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Text color is fixed white and ignores the theme, so legibility depends on the
        // backgroundColor the caller passes.
        Text(
            text = stringResource(messageRes),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = SdkTheme.sdkTypography.scanningInstructions
        )
    }
}

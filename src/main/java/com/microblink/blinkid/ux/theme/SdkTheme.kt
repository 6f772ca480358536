/*
 * SdkTheme holds one default set each of colours, accessibility string ids and text styles for the
 * scanning UX. The two functions below build Material 3 light and dark schemes from the lowercase
 * cobalt, white and black colours.
 */
package com.microblink.blinkid.ux.theme

import androidx.annotation.StringRes
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.microblink.blinkid.ux.R

/**
 * Colours, strings and text styles of the scanning UX.
 */
object SdkTheme {
    /**
     * Only the help button's colour is set, and it defaults to cobalt.
     */
    val uiColors: UiColors = UiColors()
    val sdkStrings: SdkStrings = SdkStrings()
    val sdkTypography: SdkTypography = SdkTypography()
}

data class UiColors(
    val helpButton: Color = cobalt,
)

data class SdkStrings(
    val accessibilityStrings: AccessibilityStrings = AccessibilityStrings(),
)

data class AccessibilityStrings(
    @StringRes val exitScanning: Int = R.string.mb_blinkid_accessibility_exit_scanning,
    @StringRes val turnFlashlightOn: Int = R.string.mb_blinkid_accessibility_turn_flashlight_on,
    @StringRes val turnFlashlightOff: Int = R.string.mb_blinkid_accessibility_turn_flashlight_off,
)

/**
 * Sizes are in sp, so they scale with the user's font-size setting.
 */
data class SdkTypography(
    val errorDialogTitle: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold),
    val errorDialogText: TextStyle = TextStyle(fontSize = 16.sp),
    val errorDialogButton: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium),
    val onboardingButton: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium),
    val loadingScreen: TextStyle = TextStyle(fontSize = 18.sp),
    val scanningInstructions: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium),
)

/**
 * The light scheme puts near-black text on a near-white background, with cobalt as primary.
 */
fun getLightColorScheme(): ColorScheme = lightColorScheme(primary = cobalt, background = white, onBackground = black)

/**
 * The dark scheme swaps the light scheme's background and onBackground, and primary stays cobalt.
 */
fun getDarkColorScheme(): ColorScheme = darkColorScheme(primary = cobalt, background = black, onBackground = white)

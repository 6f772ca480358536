/*
 * Draws an icon followed by the disclaimer text, where the icon is a square as tall as the text
 * measured in its style. The text and style are resolved first, so measuring and drawing use the
 * same values. Each packed colour Long is reinterpreted bit for bit as a ULong and turned into a
 * Compose Color, and the icon is tinted with SrcIn.
 */
package app.media

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import be.alvirel.mobileappclient.R

/**
 * The line under an AI-generated message: an icon as tall as the text, then the disclaimer. The colours are
 * packed colour values; a null modifier, text or style takes the default (no modifier, the disclaimer
 * string, 12 sp text on 14.32 sp lines).
 */
@Composable
fun AiDisclaimer(
    textColor: Long,
    iconColor: Long,
    modifier: Modifier?,
    disclosureText: String?,
    style: TextStyle?,
) {
    // A bare Modifier keeps the padding chain below working when the caller passes null.
    val resolvedModifier = modifier ?: Modifier
    val text = disclosureText ?: stringResource(R.string.zuia_ai_disclaimer)
    // The same style is used to measure and to draw, so the icon height follows whichever style is
    // chosen.
    val textStyle = style ?: TextStyle.Default.copy(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        lineHeight = 14.32.sp,
    )
    // The row is padded only at its start; centring lines the icon up against the text.
    Row(
        modifier = resolvedModifier.padding(start = dimensionResource(R.dimen.zuia_text_cell_horizontal_padding)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val fontFamilyResolver = LocalFontFamilyResolver.current
        val density = LocalDensity.current
        val layoutDirection = LocalLayoutDirection.current
        // Keyed on the three locals, the measurer is rebuilt only when the font resolver, density
        // or layout direction changes.
        val textMeasurer = remember(fontFamilyResolver, density, layoutDirection) {
            TextMeasurer(fontFamilyResolver, density, layoutDirection, 8)
        }
        // This height is in pixels, for the text laid out with no width limit.
        val textHeight = remember(textStyle, textMeasurer) { textMeasurer.measure(text, textStyle).size.height }
        // Pixels are divided by the density, so 30 px at density 2.0 gives a 15 dp icon.
        val iconSize = with(density) { textHeight.toDp() }
        Image(
            painter = painterResource(R.drawable.zuia_ic_ai_disclaimer),
            contentDescription = null,
            modifier = Modifier
                .padding(top = dimensionResource(R.dimen.zuia_text_cell_vertical_padding))
                .testTag("AiDisclaimerIconTestTag")
                .size(iconSize),
            colorFilter = ColorFilter.tint(Color(iconColor.toULong()), BlendMode.SrcIn),
        )
        // The text's top padding matches the icon's, and its end padding matches the row's start
        // padding.
        Text(
            text = text,
            modifier = Modifier
                .padding(
                    start = dimensionResource(R.dimen.zuia_ai_disclaimer_icon_spacing),
                    top = dimensionResource(R.dimen.zuia_text_cell_vertical_padding),
                    end = dimensionResource(R.dimen.zuia_text_cell_horizontal_padding),
                    bottom = dimensionResource(R.dimen.zuia_text_cell_vertical_padding),
                )
                .testTag("AiDisclaimerTextTestTag"),
            color = Color(textColor.toULong()),
            style = textStyle,
        )
    }
}

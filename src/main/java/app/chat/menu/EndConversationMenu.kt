/*
 * Draws the end-conversation menu in Compose. EndConversationMenu turns the state's optional
 * colour ints into Compose colours, falling back to the Material theme's, and hands them to
 * MenuContentComposable. That composable stacks the close button above a lazy list filled by
 * LazyColumnContent. The two callbacks pass straight down, and none of these composables keeps
 * state of its own, so each redraw follows only the arguments it is given.
 */
package app.chat.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import be.alvirel.mobileappclient.R

/**
 * The end-conversation menu: a close button, then the menu's items ([LazyColumnContent]: its title, subtitle and
 * end button) on [backgroundColor]. [onEndConversationClicked] hears the end button, [onCloseClicked] the close button.
 */
@Composable
fun MenuContentComposable(
    textColor: Color,
    closeButtonColor: Color,
    backgroundColor: Color,
    buttonTextColor: Color,
    buttonBackgroundColor: Color,
    onEndConversationClicked: () -> Unit,
    onCloseClicked: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read here because MaterialTheme.typography is composable and can't be read inside the
    // LazyColumn's builder block, which is not a composable scope.
    val buttonTextStyle = MaterialTheme.typography.labelLarge
    Column(modifier.fillMaxWidth().background(backgroundColor)) {
        // Modifier.align is only available inside ColumnScope; Alignment.End puts the close button
        // on the end side, the right edge in left-to-right layouts, with 4 dp padding around its
        // icon.
        MenuSectionComposable(closeButtonColor, onCloseClicked, 4.dp, Modifier.align(Alignment.End))
        // Only the list gets the 16 dp side padding, so the close button above it stays close to
        // the edge.
        LazyColumn(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            LazyColumnContent(this, textColor, buttonTextColor, buttonBackgroundColor, buttonTextStyle, onEndConversationClicked)
        }
    }
}

/** The menu with the colours of [state] (a colour it leaves out falls back to the theme's). */
@Composable
fun EndConversationMenu(state: EndConversationMenuState, onEndConversationClicked: () -> Unit, onCloseClicked: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    // A null colour int falls back to the theme colour; a set one is read as ARGB, so 0xFF000000
    // gives opaque black.
    fun Int?.or(default: Color) = this?.let { Color(it) } ?: default
    MenuContentComposable(
        state.textColor.or(colors.onSurface),
        state.closeButtonColor.or(colors.onSurface),
        state.backgroundColor.or(colors.surface),
        state.buttonTextColor.or(colors.onPrimary),
        state.buttonBackgroundColor.or(colors.primary),
        onEndConversationClicked,
        onCloseClicked,
    )
}

/** The menu's close button: its icon in [color], padded by [padding]. */
@Composable
fun MenuSectionComposable(color: Color, onClick: () -> Unit, padding: Dp, modifier: Modifier = Modifier) {
    IconButton(onClick, modifier.testTag("ZUIEndConversationMenuCloseButtonTag")) {
        // The string resource is the icon's content description for accessibility, and color tints
        // it.
        Icon(
            painterResource(R.drawable.zuia_ic_end_conversation_close),
            stringResource(R.string.zuia_end_conversation_menu_close),
            Modifier.padding(padding).testTag("ZUIEndConversationMenuCloseIconTag"),
            color,
        )
    }
}

/** The menu's title. */
@Composable
fun MenuTitleComposable(color: Color, modifier: Modifier = Modifier) {
    Text(stringResource(R.string.zuia_end_conversation_menu_title), modifier, color, style = MaterialTheme.typography.titleMedium)
}

/** The menu's subtitle, under its title. */
@Composable
fun MenuSubtitleComposable(color: Color, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its padding applies outside the 4 dp gap above the
    // subtitle.
    Text(stringResource(R.string.zuia_end_conversation_menu_subtitle), modifier.padding(top = 4.dp), color,
        style = MaterialTheme.typography.bodyMedium)
}

/** The menu's end button: its label in [textColor] and [textStyle] on [backgroundColor]. */
@Composable
fun MenuButtonComposable(textColor: Color, backgroundColor: Color, textStyle: TextStyle, onClick: () -> Unit, modifier: Modifier?) {
    // A null modifier falls back to the plain Modifier; either way the button fills the width with
    // 16 dp above and below.
    Button(
        onClick,
        (modifier ?: Modifier).fillMaxWidth().padding(vertical = 16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = backgroundColor, contentColor = textColor),
    ) {
        Text(stringResource(R.string.zuia_end_conversation_menu_button), style = textStyle)
    }
}

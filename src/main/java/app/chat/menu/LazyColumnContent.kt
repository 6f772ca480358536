package app.chat.menu

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Color
import app.helpers.JsonDateUtils
import app.rules.timerange.MessagingTheme
import z0.a_2

fun LazyColumnContent(
    lazyListScope: LazyListScope, backgroundColor: Color,
    textColor: Color, buttonBackgroundColor: Color, buttonTextStyle: a_2, onMenuButtonClick: () -> Unit
) {
    // Items render in the order they are added, so both themed items come before the menu button.
    lazyListScope.item {
        MessagingTheme(backgroundColor)
    }
    lazyListScope.item {
        MessagingTheme(backgroundColor)
    }
    lazyListScope.item {
        // The last argument is passed as null.
        JsonDateUtils.MenuButtonComposable(textColor, buttonBackgroundColor, buttonTextStyle, onMenuButtonClick, null)
    }
}

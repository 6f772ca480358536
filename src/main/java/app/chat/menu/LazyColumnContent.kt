package app.chat.menu

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

fun LazyColumnContent(
    lazyListScope: LazyListScope, backgroundColor: Color,
    textColor: Color, buttonBackgroundColor: Color, buttonTextStyle: TextStyle, onMenuButtonClick: () -> Unit
) {
    // Items render in the order they are added, so the title and subtitle come before the menu button.
    lazyListScope.item {
        MenuTitleComposable(backgroundColor)
    }
    lazyListScope.item {
        MenuSubtitleComposable(backgroundColor)
    }
    lazyListScope.item {
        // The last argument is passed as null.
        MenuButtonComposable(textColor, buttonBackgroundColor, buttonTextStyle, onMenuButtonClick, null)
    }
}

package zendesk.ui.android.conversation.header

import android.net.Uri
import androidx.annotation.ColorInt
import conversation.header.ConversationHeaderState
import menu.OptionMenu

/**
 * What a screen's header shows (title, description, logo, colour, and with a [state] its option menu's items) and whom
 * its back button and option menu items tell.
 */
class ConversationHeaderRendering internal constructor(
    val title: String? = null,
    val description: String? = null,
    val logo: Uri? = null,
    @ColorInt val backgroundColor: Int? = null,
    val onBackButtonClicked: () -> Unit = {},
    internal val state: ConversationHeaderState? = null,
    val onMenuItemClicked: (OptionMenu) -> Unit = {},
)

package zendesk.ui.android.conversation.header

import android.net.Uri
import androidx.annotation.ColorInt

/** What a screen's header shows (title, description, logo, colour) and whom its back button tells. */
class ConversationHeaderRendering(
    val title: String? = null,
    val description: String? = null,
    val logo: Uri? = null,
    @ColorInt val backgroundColor: Int? = null,
    val onBackButtonClicked: () -> Unit = {},
)

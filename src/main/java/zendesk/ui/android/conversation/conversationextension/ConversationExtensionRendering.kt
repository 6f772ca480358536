package zendesk.ui.android.conversation.conversationextension

import conversation.extension.ConversationExtensionState
import conversation.extension.WebSdkRendering

/**
 * What a conversation extension's sheet shows ([i]) and whom it tells: the close button ([b]), the page's
 * title ([d]), the back button ([h]), a page loaded or failed, the retry button, and a link followed in the
 * page (the listener decides which page the sheet shows next).
 */
class ConversationExtensionRendering(
    val b: () -> Unit = {},
    val d: (String) -> Unit = {},
    val h: () -> Unit = {},
    val i: ConversationExtensionState = ConversationExtensionState(
        WebSdkRendering.LOADING, 0, 0, 0, 0, 0, 0, 0, "", "", "", false,
    ),
    val onPageLoaded: () -> Unit = {},
    val onPageError: () -> Unit = {},
    val onRetryButtonClicked: () -> Unit = {},
    val onUrlLoading: (String) -> Unit = {},
)

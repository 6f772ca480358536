package conversation.extension

import zendesk.ui.android.conversation.conversationextension.ConversationExtensionView

/** The extension's retry button: asks the rendering's listener to load the page again. */
class ConversationExtensionCallback(private val view: ConversationExtensionView) : () -> Unit {
    override fun invoke() {
        view.J0.onRetryButtonClicked()
    }
}

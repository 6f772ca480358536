package app.messaging.state

import app.chat.MessagingTheme
import app.util.messagelog.MessageLogBuilder

/**
 * What the message log shows ([state]) and whom its rows tell: a quick reply picked, a failed message tapped, a
 * postback button, a web view button (its URL, size and source), a text copied, a form submitted, a file opened,
 * older messages wanted (true when the log reached its top) and the load-more retry.
 */
internal class MessageLogRendering(builder: MessageLogBuilder = MessageLogBuilder()) {
    val state: MessageLogState = builder.state
    val onReplyActionSelected = builder.onReplyActionSelected
    val onFailedMessageClicked = builder.onFailedMessageClicked
    val uriHandler = builder.uriHandler
    val webViewUriHandler = builder.webViewUriHandler
    val onCarouselAction = builder.onCarouselAction
    val onSendPostbackMessage = builder.onSendPostbackMessage
    val onCopyText = builder.onCopyText
    val onFormCompleted = builder.onFormCompleted
    val onFormFocusChanged = builder.onFormFocusChanged
    val onFormDisplayedFieldsChanged = builder.onFormDisplayedFieldsChanged
    val onLoadMoreMessages = builder.onLoadMoreMessages
    val onRetryLoadMoreClicked = builder.onRetryLoadMoreClicked
    val onSeeLatestClicked = builder.onSeeLatestClicked
    val onFileAttachmentClicked = builder.onFileAttachmentClicked

    companion object {
        /** An empty log in the default theme. */
        val EMPTY_STATE = MessageLogState(emptyList(), emptyMap(), false, false, false, "", MessagingTheme.DEFAULT, null)
    }
}

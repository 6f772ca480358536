package zendesk.messaging.android.internal.conversationscreen

import app.chat.FormMessageContainer
import app.chat2.ChatRenderingConfig
import app.conversation.model.ConversationEntry
import app.conversation.model.Message
import app.conversation.model.ReplyMessage
import app.conversation.model.SourceType
import app.conversation.model.WebViewSize
import menu.OptionMenu

/**
 * What the conversation screen shows (the screen's state, as its view model keeps it) and whom it tells: the back
 * button; the message log's wish for older messages, a quick reply picked, a postback button tapped (its action id
 * and text), a form completed (its fields and the form's message), a failed message tapped, a text to copy, a web
 * view button tapped (its URL, size and source); and the
 * composer's send (the text), typing, draft changes (the text) and attach button; the header's option menu item picked, and the
 * end-conversation menu's end and close buttons; a failed load's retry (the connection banner's too); a tap on the
 * failed-message banner; an image (its URL) or a file (its URL) tapped in the message log.
 */
class ConversationScreenRendering(
    val state: ChatRenderingConfig = ChatRenderingConfig(),
    val onBackButtonClicked: () -> Unit = {},
    val onLoadMoreMessages: (beforeTimestamp: Double) -> Unit = {},
    val onReplyActionSelected: (ReplyMessage) -> Unit = {},
    val onSendPostbackMessage: (actionId: String, text: String) -> Unit = { _, _ -> },
    val onFormCompleted: (List<ConversationEntry>, FormMessageContainer) -> Unit = { _, _ -> },
    val onFailedMessageClicked: (Message) -> Unit = {},
    val onCopyText: (String) -> Unit = {},
    val onSendButtonClicked: (String) -> Unit = {},
    val onTyping: () -> Unit = {},
    val onTextChanges: (String) -> Unit = {},
    val onAttachButtonClicked: () -> Unit = {},
    val onMenuItemClicked: (OptionMenu) -> Unit = {},
    val onEndConversationClicked: () -> Unit = {},
    val onEndConversationMenuClosed: () -> Unit = {},
    val onRetryClicked: () -> Unit = {},
    val webViewUriHandler: (url: String, size: WebViewSize, source: SourceType) -> Unit = { _, _, _ -> },
    val onFailedMessagesBannerClicked: () -> Unit = {},
    val uriHandler: (String) -> Unit = {},
    val onFileAttachmentClicked: (String) -> Unit = {},
)

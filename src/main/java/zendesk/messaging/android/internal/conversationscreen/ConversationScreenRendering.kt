package zendesk.messaging.android.internal.conversationscreen

import app.chat2.ChatRenderingConfig

/**
 * What the conversation screen shows (the screen's state, as its view model keeps it) and whom it tells: the back
 * button, the message log's wish for older messages, and the composer's send (the text), typing and draft changes
 * (the text).
 */
class ConversationScreenRendering(
    val state: ChatRenderingConfig = ChatRenderingConfig(),
    val onBackButtonClicked: () -> Unit = {},
    val onLoadMoreMessages: () -> Unit = {},
    val onSendButtonClicked: (String) -> Unit = {},
    val onTyping: () -> Unit = {},
    val onTextChanges: (String) -> Unit = {},
)

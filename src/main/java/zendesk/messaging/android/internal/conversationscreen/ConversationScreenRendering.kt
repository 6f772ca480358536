package zendesk.messaging.android.internal.conversationscreen

import app.chat2.ChatRenderingConfig

/** What the conversation screen shows (the screen's state, as its view model keeps it) and whom its back button tells. */
class ConversationScreenRendering(
    val state: ChatRenderingConfig = ChatRenderingConfig(),
    val onBackButtonClicked: () -> Unit = {},
)

/*
 * Conversation event carrying a web view URL, its size, conversation id and source type.
 */
package chat.events

import app.conversation.model.SourceType
import app.conversation.model.WebViewSize

data class OpenWebViewMessageReceived(
    val url: String,
    val size: WebViewSize,
    val conversationId: String,
    val source: SourceType
) : ConversationEvent()

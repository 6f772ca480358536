/*
 * Request to open a conversation extension, with its URL, size, conversation id and source.
 */
package app.chat2

import app.conversation.model.WebViewSize as ExtensionSize
import app.conversation.ExtensionSource

internal data class LaunchConversationExtension(
    val url: String,
    val size: ExtensionSize,
    val conversationId: String,
    val sourceType: ExtensionSource
) : ConversationExtension

/*
 * Conversation event carrying a file to open and its conversation id.
 */
package chat.events

import java.io.File

data class OpenFileAttachment(val file: File, val conversationId: String) : ConversationEvent()

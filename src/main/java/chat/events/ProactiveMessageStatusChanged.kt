/*
 * Conversation event carrying a MediaUtils value as the new proactive message status.
 */
package chat.events

import app.media.MediaUtils

data class ProactiveMessageStatusChanged(val status: MediaUtils) : ConversationEvent()

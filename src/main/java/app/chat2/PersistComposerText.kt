package app.chat2

import app.action.ConversationUtils

/**
 * Dispatched in order to save draft text.
 */
data class PersistComposerText(
    val conversationId: String,
    val composerText: String
) : ConversationUtils()

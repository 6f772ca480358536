package app.conversation.model

/** The kit's configuration: the app it serves. */
data class ConversationConfig2(val app: App)

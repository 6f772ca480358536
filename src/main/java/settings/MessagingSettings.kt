package settings

/**
 * Messaging's settings for the screens, from the channel's settings: the integration, what the conversation
 * screens show (title, description, logo, the two themes), what the user may do (attachments, several
 * conversations, typing) and the switches of the channel. Missing texts are empty.
 */
data class MessagingSettings(
    val integrationId: String,
    val messagingEnabled: Boolean,
    val brand: String,
    val title: String,
    val description: String,
    val logoUrl: String,
    val lightTheme: ThemeColors,
    val darkTheme: ThemeColors,
    val conversationsEnabled: Boolean,
    val brandEnabled: Boolean,
    val channelEnabled: Boolean,
    val brandName: String,
    val persistenceEnabled: Boolean,
    /** Set for about one initialisation in a thousand. */
    val sampled: Boolean,
    val proactiveMessagingEnabled: Boolean,
    val attachmentsEnabled: Boolean,
    val multiConversationsEnabled: Boolean,
    val typingEnabled: Boolean,
)

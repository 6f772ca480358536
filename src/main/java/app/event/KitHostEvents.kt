package app.event

// Host events that ConversationEventSender and ConversationEventHandler hand to the host app's listener.

/** The state of the messaging client's connection to the chat service, as the host app is told of it. */
enum class ResultData {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    CONNECTING_REALTIME,
    CONNECTED_REALTIME,
}

/** The messaging client's connection changed to [connectionStatus]. */
data class ConnectionStatusEvent(val connectionStatus: ResultData) : MessagingEvent()

/** A conversation was added for the user. */
data class ConversationAdded(val conversationId: String) : MessagingEvent()

/** The user opened a conversation. */
data class ConversationOpened(val timestamp: Long, val id: String, val conversationId: String) : MessagingEvent()

/** The user clicked an article link. */
data class ArticleClicked(val id: String, val timestamp: Long, val data: ArticleClickedDetails) : MessagingEvent()

/** A conversation extension was opened. */
data class ConversationExtensionOpened(
    val id: String,
    val timestamp: Long,
    val data: ConversationExtensionOpenedDetails,
) : MessagingEvent()

/** The user clicked a proactive campaign's message. */
data class CampaignClicked(val id: String, val timestamp: Long, val data: CampaignClickedDetails) : MessagingEvent()

/** Where the clicked campaign was shown ([position]) and which campaign it is. */
data class CampaignClickedDetails(val position: Int, val campaignId: String)

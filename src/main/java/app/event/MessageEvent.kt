package app.event

/** A conversation extension was displayed (its page loaded), as the host app is told of it. */
data class MessageEvent(
    val id: String,
    val timeStamp: Long,
    val details: ConversationExtensionDisplayedDetails,
) : MessagingEvent()

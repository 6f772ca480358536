package app.messaging.state

import app.chat.MessagingTheme

internal data class MessageLogState(
    val messageLogEntryList: List<Any>,
    val mapOfDisplayedFields: Map<String, Any>,
    val shouldAnnounceMessage: Boolean,
    val shouldSeeLatestViewVisible: Boolean,
    val showPostbackErrorBanner: Boolean,
    val postbackErrorText: String,
    val messagingTheme: MessagingTheme,
    val authorizationToken: String?
)

/*
 * Carries an updated chat item list with a banner flag and postback statuses keyed by string.
 */
package app.chat2

import app.chat.ChatItem
import java.util.ArrayList

data class MessageLogEntryUpdatedPostback(
    val messageLogEntryList: ArrayList<ChatItem>,
    val showBanner: Boolean,
    val updatedPostbackStatuses: Map<String, Any?>
)

package app.entries

/** A row of the conversations list: a conversation, or the load-more footer. */
sealed interface ChannelInfo {
    val id: String

    companion object {
        const val LOAD_MORE_ID = "load_more"
    }
}

/** A conversation of the list, with its last message and the colours it is shown in. */
data class ConversationItem(
    val conversationId: String,
    val lastMessage: String?,
    val accentColor: Int = 0,
    val titleColor: Int = 0,
    val lastMessageColor: Int = 0,
    val timestampColor: Int = 0,
    val participantsColor: Int = 0,
    val sentStatusColor: Int = 0,
) : ChannelInfo {
    override val id: String get() = conversationId
}

/** The load-more footer: its text and status. */
data class ConversationHeaderItem(
    override val id: String,
    val fontColor: Int,
    val backgroundColor: Int,
    val status: ConversationItemState,
    val text: String,
) : ChannelInfo

/** The next page's status. */
enum class ConversationItemState { NONE, LOADING, FAILED }

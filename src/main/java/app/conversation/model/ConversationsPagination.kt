package app.conversation.model

import kotlinx.serialization.Serializable

/**
 * One page of conversation entries, with a flag telling whether more exist.
 */
@Serializable
data class ConversationsPagination (val conversations: List<ConversationEntry>, val hasMore: Boolean)

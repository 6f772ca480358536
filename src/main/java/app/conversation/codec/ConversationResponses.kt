package app.conversation.codec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A conversation with its latest messages, as the chat service answers the conversation calls. */
@Serializable
internal data class ConversationResponseDto(
    val conversation: ConversationDto,
    val messages: List<MessageDto> = emptyList(),
    val hasPrevious: Boolean = false,
)

/** One page of the user's conversations. */
@Serializable
internal data class ConversationsResponseDto(
    val conversations: List<ConversationDto>,
    @SerialName("conversationsPagination")
    val paging: PagingDto,
)

@Serializable
internal data class PagingDto(val hasMore: Boolean)

/** One page of a conversation's messages, with whether older and newer ones exist. */
@Serializable
internal data class MessagesResponseDto(
    val messages: List<MessageDto>,
    val hasPrevious: Boolean,
    val hasNext: Boolean,
)

/** The messages the service stored for a sent message. */
@Serializable
internal data class SendMessageResponseDto(val messages: List<MessageDto>)

/** A user as the chat service answers login and user calls: its ids and the session token it issued. */
@Serializable
internal data class AppUserResponseDto(
    val appUser: AppUserDto,
    val sessionToken: String? = null,
)

@Serializable
internal data class AppUserDto(
    @SerialName("_id")
    val id: String,
    val userId: String? = null,
)

/** The answer to a file upload: the id of the message the file became. */
@Serializable
internal data class SyncResponse(val messageId: String)

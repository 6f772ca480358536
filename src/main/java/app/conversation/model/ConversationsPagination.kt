@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.conversation.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * One page of conversation entries, with a flag telling whether more exist.
 */
@Serializable
data class ConversationsPagination (val conversations: List<Conversation>, val hasMore: Boolean) {
    /** Deserialization constructor; the bits of [seen] mark the fields that were present. */
    constructor(seen: Int, conversations: List<Conversation>?, hasMore: Boolean) : this(
        conversations.also {
            // both fields are required
            if (3 != (seen and 3)) {
                throwMissingFieldException(seen, 3, ConversationsPaginationSerializer.descriptor)
            }
        }!!,
        hasMore,
    )

    companion object {
        // Serializer of the conversations list, indexed by element position
        @JvmField
        val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(Conversation.serializer()) },
            null,
        )
    }
}

/*
 * Loads one conversation by id and builds a conversation item from it, its persisted details and
 * the cached last-message timestamp. It then upserts that item into the request context and stores
 * the resulting conversations in the repository's memory cache. A failed fetch or any
 * non-cancellation exception returns the incoming request unchanged, while cancellation is
 * rethrown.
 */
package app.sync2

import app.conversation.model.Message
import app.conversations.ConversationContext
import chat.events.Failure
import chat.events.SuccessResult
import java.util.concurrent.CancellationException

class ConversationLoader(
    val host: ConversationsRepository,
    val conversationId: String,
    val request: ConversationContext,
    val options: Message,
    val fullSync: Boolean,
    val wrapDetails: Boolean
) {
    suspend fun load(): ConversationContext {
        return try {
            // A Failure result skips all cache work and returns the request as given.
            when (val chatEvent = host.packages.fetchConversation(conversationId)) {
                is Failure -> request

                is SuccessResult -> {
                    val conversation = chatEvent.value
                    val defaultChannelNumber = request.defaultChannelNumber
                    val persistedDetails =
                        host.cache.loadPersistedDetails(conversation, defaultChannelNumber)
                    // Defaults to 0 when the conversation has no in-memory entry yet.
                    val existingLastMessageTimestamp =
                        host.memoryCache.values[conversationId]?.lastMessageTimestamp ?: 0
                    val conversationItem = host.cache.buildConversationItem(
                        conv = conversation,
                        details = persistedDetails,
                        globalMessageOptions = options,
                        currentUserId = conversation.currentUserId,
                        forceCacheRefresh = fullSync,
                        existingLastMessageTimestamp = existingLastMessageTimestamp,
                        defaultChannelNumber = defaultChannelNumber
                    )
                    val publishedItem =
                        if (wrapDetails) ConversationsRepository.copyConversationItem(conversationItem) else conversationItem
                    val result = ConversationsRepository.upsertConversation(
                        host,
                        publishedItem,
                        request = request,
                        existingItems = host.memoryCache.values.toMap().values
                    )
                    // Runs only after the upsert returns, so an exception thrown earlier leaves
                    // the memory cache untouched.
                    host.replaceCachedConversations(result.conversations)
                    result
                }
            }
        } catch (error: Exception) {
            // Cancellation propagates; any other failure leaves the context unchanged
            if (error is CancellationException) throw error
            request
        }
    }

}

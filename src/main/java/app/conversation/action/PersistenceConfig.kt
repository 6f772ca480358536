/*
 * Pairs a coroutine dispatcher for persistence work with a ConversationsListRequest storage
 * object.
 */
package app.conversation.action

import kotlinx.coroutines.CoroutineDispatcher
import storage.ConversationsListRequest

internal class PersistenceConfig(
    val persistenceDispatcher: CoroutineDispatcher,
    val storage: ConversationsListRequest,
)

/*
 * Pairs the dispatcher for persistence work with the storage it runs against.
 */
package app.persistence

import app.conversation.action.ConversationsListRequest
import kotlinx.coroutines.CoroutineDispatcher

class PersistenceStorage(
    val persistenceDispatcher: CoroutineDispatcher,
    val storage: ConversationsListRequest
)

/*
 * Persists the current user through a delegated property and runs each save on an IO dispatcher
 * limited to parallelism one, so saves from any coroutine take effect one at a time.
 */
package ui

import app.conversation.action.ConversationsListRequest
import app.conversation.model.ConversationWithMessages as User
import app.miraren.core.database.e_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PersistedUserStore(requestVault: ConversationsListRequest) {

    // Single-threaded dispatcher so that writes to the persisted user never overlap
    private val coroutineScope = Dispatchers.IO.limitedParallelism(1)
    private var persistedUser: User? by e_2(requestVault, "PERSISTED_USER", User::class.java, 20, false)

    suspend fun saveUser(appUser: User) {
        withContext(coroutineScope) {
            persistedUser = appUser
        }
    }

}

package factory

import app.conversation.action.ConversationsListRequest
import app.conversation.action.ProactiveMessagingStorage
import dagger.internal.Provider
import kotlinx.coroutines.Dispatchers

/** Kind 4: proactive messaging's storage over the [storage] the graph gives, read and written on the IO dispatcher. */
class JwtServiceFactory(private val storage: Provider<ConversationsListRequest>, val kind: Int) : Provider<Any?> {
    override fun get(): Any = ProactiveMessagingStorage(storage.get(), Dispatchers.IO)
}

package app.di.factories

import app.sync2.ConversationsListRepository
import chat.events.ConversationKit
import dagger.internal.Provider

/** The conversations list's repository (kind [kind] 0) over the kit [conversationKit], with the load-more text [loadMoreText]. */
internal class RepositoryProvider(
    private val conversationKit: Provider<ConversationKit>,
    private val loadMoreText: Provider<*>,
    val kind: Int,
) : Provider<ConversationsListRepository> {
    override fun get(): ConversationsListRepository = ConversationsListRepository(conversationKit.get(), loadMoreText.get() as String)
}

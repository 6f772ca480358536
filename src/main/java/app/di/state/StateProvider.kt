package app.di.state

import app.conversations.ConversationsListViewModel
import chat.events.ConversationKit
import dagger.internal.Provider
import settings.MessagingSettings

/** A new conversations list view model (kind [kind] 2): the screen's for the kit [clientProvider] and the settings. */
internal class StateProvider(
    private val clientProvider: Provider<ConversationKit>,
    private val settingsFactory: Provider<MessagingSettings>,
    private val screenProvider: Provider<(MessagingSettings, ConversationKit) -> ConversationsListViewModel>,
    val kind: Int,
) : Provider<ConversationsListViewModel> {
    override fun get(): ConversationsListViewModel = screenProvider.get()(settingsFactory.get(), clientProvider.get())
}

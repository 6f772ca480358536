package app.di.screens

import app.conversation.events.ConversationEventSender
import app.conversations.ConversationsListViewModel
import app.sync2.ConversationsListRepository
import chat.events.ConversationKit
import conversation.ActiveScreenRegistry
import dagger.internal.Provider
import factory.MessagingGraph
import settings.MessagingSettings

/**
 * The conversations list screen (kind [kind] 3): makes its view model for the settings and kit it is given, over
 * the list's repository, the tracker of the screens shown, the host's event sender ([statusProvider]) and the
 * messaging graph's analytics.
 */
internal class ScreenProvider(
    private val messagingProvider: Provider<MessagingGraph>,
    private val statusProvider: Provider<*>,
    val dispatcherProvider: Provider<*>,
    private val repositoryProvider: Provider<ConversationsListRepository>,
    private val screenStateProvider: Provider<ActiveScreenRegistry>,
    val kind: Int,
) : Provider<(MessagingSettings, ConversationKit) -> ConversationsListViewModel> {
    override fun get(): (MessagingSettings, ConversationKit) -> ConversationsListViewModel = { settings, kit ->
        ConversationsListViewModel(
            settings,
            kit,
            repositoryProvider.get(),
            screenStateProvider.get(),
            statusProvider.get() as ConversationEventSender,
            messagingProvider.get().analyticsProcessorProvider.get(),
        )
    }
}

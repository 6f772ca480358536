package app.di.conversations

import conversation.ActiveScreenRegistry
import dagger.internal.Provider

/** The tracker of the screens shown that the conversations list's view model is handed (kind [kind] 2). */
internal class ScreenStateProvider(
    val messagingProvider: Provider<*>,
    val conversationKitProvider: Provider<*>,
    val statusProvider: Provider<*>,
    private val visibleScreenProvider: Provider<ActiveScreenRegistry>,
    val kind: Int,
) : Provider<ActiveScreenRegistry> {
    override fun get(): ActiveScreenRegistry = visibleScreenProvider.get()
}

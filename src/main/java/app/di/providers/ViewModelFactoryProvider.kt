package app.di.providers

import app.conversations.ConversationApi
import app.conversations.ConversationsListViewModel
import app.di.modules.ViewModelFactoryModule
import dagger.internal.Provider

/**
 * The conversations list's view model factory, from [module]: it makes each view model through [stateProvider]; the
 * dispatcher, client, host activity, locale and storage providers are the graph's bindings it was built with.
 */
internal class ViewModelFactoryProvider(
    private val module: ViewModelFactoryModule,
    val dispatcherProvider: Provider<*>,
    val clientProvider: Provider<*>,
    val activityProvider: Provider<*>,
    private val stateProvider: Provider<ConversationsListViewModel>,
    val localeProvider: Provider<*>,
    val storageProvider: Provider<*>,
) : Provider<ConversationApi> {
    override fun get(): ConversationApi = module.viewModelFactory { stateProvider.get() }
}

package app.conversations

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.activity.HostActivity
import app.background.BackPressedCallback
import app.concurrent.ThemeFactory
import app.coroutines.CoroutineHelper
import app.di.conversations.ScreenStateProvider
import app.di.core.CachingProvider
import app.di.factories.DefaultFactory
import app.di.factories.RepositoryProvider
import app.di.modules.ConversationsListModule
import app.di.modules.ViewModelFactoryModule
import app.di.navigation.NavigatorFactory
import app.di.providers.CompositeProvider
import app.di.providers.InstanceProvider
import app.di.providers.ViewModelFactoryProvider
import app.di.screens.ScreenProvider
import app.di.state.StateProvider
import coroutine.marker.Marker
import app.initialization.Failure
import app.initialization.Messaging
import app.initialization.Success
import app.lifecycle.ComponentGraph
import app.logging.LogTags
import conversation.ActiveScreenRegistry
import conversation.MessagingController
import conversation.SettingKey
import app.navigation.ChoreographerHolder
import app.palette.ColorPalette
import app.settings.MessagingSettings
import app.startup.MessagingInitializer
import io.sentry.hints.j_2
import java.util.Objects
import ui2.ConversationsListScreenView

/**
 * Shows the conversations list after starting messaging from credentials in its arguments. The
 * lateinit view-model and navigation fields are assigned only on a successful initialize(), which
 * is marked by viewModelInitialized.
 */
internal class ConversationsListFragment : Fragment(R.layout.zma_fragment_conversation_list) {

    lateinit var conversationsListScreenViewModelFactory: ConversationApi
    lateinit var timeFormatter: MessagingSettings
    lateinit var avatarLoader: ColorPalette
    lateinit var avatarCache: ColorPalette
    lateinit var messagingNavigator: ChoreographerHolder
    var viewModelInitialized: Boolean = false
    var conversationsListView: ConversationsListScreenView? = null
    lateinit var conversationsListScreenViewModel: ConversationsListViewModel
    var callbacks: Marker? = null

    // Get notified on back button events
    val backPressedCallback = BackPressedCallback(10, this)

    override fun D() {
        V0 = true
        backPressedCallback.remove()
    }

    override fun M() {
        // Removes CONVERSATIONS_LIST from the registry so this screen no longer counts as active.
        ActiveScreenRegistry.activeScreens.remove(SettingKey.CONVERSATIONS_LIST)
        V0 = true
    }

    override fun N(view: View) {
        // Add a callback for handling back press
        Q().onBackPressedDispatcher.addCallback(q(), backPressedCallback)
        // Nullable because findViewById returns null when the layout has no view with this id.
        conversationsListView = view.findViewById(R.id.conversations_list_view)

        // The coroutine runs in q().lifecycleScope and is cancelled with that lifecycle.
        CoroutineHelper.launch(q().lifecycleScope, null, null, ConversationsListCoroutine(this, null, 3), 3)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Callbacks are taken only from a context that implements Marker; otherwise callbacks
        // stays null.
        if (context is Marker) {
            callbacks = context
        } else {
            Objects.toString(context)
            LogTags.logLevel
        }
    }

    suspend fun initialize() {
        val context = R()
        // Same argument key as in openConversation. A missing value ends the host activity here.
        val credentialsString = v0?.getString("ConversationListFragment.ARG_CREDENTIALS")

        // If credentials are not found, the embedding activity should be closed
        if (credentialsString == null) {
            LogTags.logLevel
            j()?.finish()
            return
        }

        val credentials = ThemeFactory.parseCredentials(credentialsString)
        if (credentials == null) {
            LogTags.logLevel
            j()?.finish()
            return
        }

        Messaging.Companion
        when (val result = MessagingInitializer.initialize(context, credentials)) {
            is Failure -> {
                LogTags.logLevel
                j()?.finish()
            }
            is Success -> {
                val messagingComponent = result.value
                // A Success whose component is not a MessagingController also finishes the host.
                // So missing credentials, unparsable credentials, a failed start and a wrong
                // component all end the activity the same way.
                if (messagingComponent !is MessagingController) {
                    // Closing the activity in case the component does not allow rendering messages
                    LogTags.logLevel
                    j()?.finish()
                    return
                }
                val conversationsListGraph = messagingComponent.graph.conversationsListGraph
                // Throws ClassCastException if the host activity is not a HostActivity.
                val activity = Q() as HostActivity
                val factoryModule = ViewModelFactoryModule(1)
                val listModule = ConversationsListModule(1)
                val navigationModule = j_2(5)
                val activityProvider = InstanceProvider.of(activity)
                val statusProvider = CompositeProvider(
                    conversationsListGraph.messagingProvider,
                    conversationsListGraph.conversationKitProvider,
                    conversationsListGraph.visibleScreenProvider,
                    11
                )
                val defaultFactory = DefaultFactory(0)
                val storeProvider = CachingProvider.of(InstanceProvider(listModule, defaultFactory, 0))
                val repositoryProvider = CachingProvider.of(
                    CompositeProvider(
                        listModule,
                        conversationsListGraph.messagingProvider,
                        storeProvider,
                        conversationsListGraph.dispatcherProvider,
                        0
                    )
                )
                val repositoryStateProvider = CachingProvider.of(
                    RepositoryProvider(conversationsListGraph.repositoryFactory, repositoryProvider, 0)
                )
                val screenStateProvider = ScreenStateProvider(
                    conversationsListGraph.messagingProvider,
                    conversationsListGraph.conversationKitProvider,
                    statusProvider,
                    conversationsListGraph.visibleScreenProvider,
                    2
                )
                val screenProvider = ScreenProvider(
                    conversationsListGraph.messagingProvider,
                    statusProvider,
                    conversationsListGraph.dispatcherProvider,
                    repositoryStateProvider,
                    screenStateProvider,
                    3
                )
                val stateProvider = StateProvider(
                    conversationsListGraph.clientProvider,
                    conversationsListGraph.settingsFactory,
                    screenProvider,
                    2
                )
                conversationsListScreenViewModelFactory = CachingProvider.of(
                    ViewModelFactoryProvider(
                        factoryModule,
                        conversationsListGraph.dispatcherProvider,
                        conversationsListGraph.clientProvider,
                        activityProvider,
                        stateProvider,
                        conversationsListGraph.localeProvider,
                        conversationsListGraph.storageProvider
                    )
                ).get() as ConversationApi
                timeFormatter = conversationsListGraph.timeFormatter
                avatarLoader = conversationsListGraph.avatarLoader
                avatarCache = conversationsListGraph.avatarCache
                messagingNavigator = ChoreographerHolder(9, NavigatorFactory.create(navigationModule, activity))

                val viewModelProvider = ComponentGraph(
                    viewModelStore,
                    conversationsListScreenViewModelFactory,
                    defaultViewModelCreationExtras
                )
                val modelClass = ConversationsListViewModel::class
                // qualifiedName is null only for local or anonymous classes, which have no stable
                // name to build the key from.
                val qualifiedName = modelClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                // The key uses the default-key format of androidx ViewModelProvider, so the model
                // occupies the same viewModelStore slot a plain ViewModelProvider.get for this
                // class would use.
                conversationsListScreenViewModel = viewModelProvider.getViewModel(
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName",
                    modelClass
                )

                // Set only after every lateinit above is assigned. On any early return or Failure
                // it stays false and those fields stay unset.
                viewModelInitialized = true
            }
        }
    }

    /**
     * Collecting a StateFlow never completes normally, hence Nothing; it ends only when the
     * calling coroutine is cancelled. It reads a lateinit model, so it must run only after a
     * successful initialize().
     */
    suspend fun collectConversations(): Nothing {
        conversationsListScreenViewModel.stateHolder.stateFlow
            .collect(ConversationsListStateCollector(this, 0))
    }

    /**
     * Needs messagingNavigator, which only a successful initialize() assigns. It returns without
     * navigating when the credentials argument is absent.
     */
    fun openConversation(conversationId: String) {
        LogTags.logLevel
        val credentials = v0?.getString("ConversationListFragment.ARG_CREDENTIALS") ?: return
        ChoreographerHolder.navigate(
            messagingNavigator,
            ThemeFactory.createConversationFragment(credentials, conversationId, null, null, false),
            "ConversationFragment"
        )
    }
}

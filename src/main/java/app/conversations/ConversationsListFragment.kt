/*
 * Hosts the conversations list screen: onAttach keeps the host if it is a Marker, and
 * onViewCreated registers back handling and launches runAttachedCoroutine in the view lifecycle's
 * scope. initialize reads the credentials argument and runs MessagingInitializer, then wires a
 * chain of providers from the conversations-list graph into a view-model factory and obtains the
 * list view model from the fragment's store; every failed step finishes the host activity instead.
 * collectConversations then streams the view model's state holder into a ScreenEffectCollector.
 * openConversation reuses the same credentials argument to navigate to a conversation fragment.
 * The lateinit fields are assigned only on the Success path of initialize, so the later calls
 * depend on initialize having finished, which viewModelInitialized records.
 */
package app.conversations

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.concurrent.ThemeFactory
import app.di.DelegateProvider
import app.di.conversations.ScreenStateProvider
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
import be.alvirel.mobileappclient.R
import callbacks.BackPressedCallback
import colors.ColorPalette
import coroutine.marker.Marker
import core.Failure
import core.Success
import conversation.ActiveScreenRegistry
import conversation.MessagingController
import conversation.SettingKey
import app.navigation.ChoreographerHolder
import app.sync2.ConversationsListRepository
import app.messaging.setup.MessagingInitializer
import dagger.internal.DoubleCheck
import fragments.ConversationFragmentFactory
import io.sentry.hints.j_2
import kotlinx.coroutines.launch
import settings.MessagingSettings
import zendesk.messaging.android.internal.conversationslistscreen.ConversationsListScreenView
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity

internal class ConversationsListFragment : Fragment(R.layout.zma_fragment_conversation_list) {

    /**
     * Built once in initialize and handed to ViewModelProvider as the factory that creates the
     * list view model.
     */
    lateinit var conversationsListScreenViewModelFactory: ConversationApi
    /**
     * This and the two colour palettes below are copied from the conversations-list graph in
     * initialize.
     */
    lateinit var messagingSettings: MessagingSettings
    lateinit var userLightColors: ColorPalette
    lateinit var userDarkColors: ColorPalette
    /**
     * Wraps the navigator created for the host MessagingActivity; openConversation navigates
     * through it.
     */
    lateinit var messagingNavigator: ChoreographerHolder
    /**
     * Becomes true only at the end of the Success branch of initialize; every early exit leaves it
     * false.
     */
    var viewModelInitialized: Boolean = false
    /**
     * Looked up in onViewCreated; findViewById yields null if the layout has no view with that id.
     */
    var conversationsListView: ConversationsListScreenView? = null
    lateinit var conversationsListScreenViewModel: ConversationsListViewModel
    /**
     * Stays null unless the attaching context implements Marker.
     */
    var callbacks: Marker? = null

    // Asks for the notification permission once the list has loaded (ScreenEffectCollector)
    val permissionRequester = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    // Get notified on back button events
    val backPressedCallback = BackPressedCallback(10, this)

    /**
     * Detaches the back callback together with the view; onViewCreated adds it again for the next
     * view lifecycle.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        backPressedCallback.remove()
    }

    /**
     * Drops the conversations-list key from the registry of visible screens before the fragment
     * itself is destroyed.
     */
    override fun onDestroy() {
        ActiveScreenRegistry.visibleScreens.remove(SettingKey.CONVERSATIONS_LIST)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Add a callback for handling back press
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        // Kept nullable because the view is tied to the view lifecycle, not the fragment's.
        conversationsListView = view.findViewById(R.id.conversations_list_view)

        // The coroutine runs in the view lifecycle's scope and is cancelled with that lifecycle.
        viewLifecycleOwner.lifecycleScope.launch { runAttachedCoroutine() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A host that is not a Marker is accepted, and callbacks simply remains null.
        if (context is Marker) {
            callbacks = context
        }
    }

    /**
     * Runs the setup in order: credentials, messaging initialization, provider graph, view model;
     * any early return finishes the activity and leaves the lateinit fields unset.
     */
    suspend fun initialize() {
        val context = requireContext()
        // The same argument key is read again in openConversation.
        val credentialsString = arguments?.getString("ConversationListFragment.ARG_CREDENTIALS")

        // If credentials are not found, the embedding activity should be closed
        if (credentialsString == null) {
            activity?.finish()
            return
        }

        // A string that parseCredentials cannot turn into credentials ends the activity the same
        // way as a missing one.
        val credentials = ThemeFactory.parseCredentials(credentialsString)
        if (credentials == null) {
            activity?.finish()
            return
        }

        // Failure finishes the activity; Success carries the messaging component that the rest of
        // the setup relies on.
        when (val result = MessagingInitializer.initialize(context, credentials)) {
            is Failure -> {
                activity?.finish()
            }
            is Success -> {
                val messagingComponent = result.value
                // Any component type other than MessagingController finishes the activity, so the
                // graph below is only read from a controller.
                if (messagingComponent !is MessagingController) {
                    // Closing the activity in case the component does not allow rendering messages
                    activity?.finish()
                    return
                }
                // Every provider wired below is drawn from this graph.
                val conversationsListGraph = messagingComponent.component.conversationsListGraph
                // Throws ClassCastException if the host activity is not the messaging activity.
                val activity = requireActivity() as MessagingActivity
                val factoryModule = ViewModelFactoryModule(1)
                val listModule = ConversationsListModule(1)
                val navigationModule = j_2(5)
                // Supplies the host activity to the view-model factory provider further down.
                val activityProvider = DelegateProvider.create(activity)
                val statusProvider = CompositeProvider(
                    conversationsListGraph.messagingProvider,
                    conversationsListGraph.conversationKitProvider,
                    conversationsListGraph.visibleScreenProvider,
                    11
                )
                val defaultFactory = DefaultFactory(0)
                // DoubleCheck memoizes the store, so the repository provider below receives the
                // same instance on every get.
                val storeProvider = DoubleCheck.provider<Int>(InstanceProvider(listModule, defaultFactory, 0))
                // Also memoized: one repository built from the module, messaging provider, shared
                // store and dispatcher.
                val repositoryProvider = DoubleCheck.provider<Any>(
                    CompositeProvider(
                        listModule,
                        conversationsListGraph.messagingProvider,
                        storeProvider,
                        conversationsListGraph.dispatcherProvider,
                        0
                    )
                )
                // Repository state comes from the graph's repository factory applied to that
                // single repository, again created once.
                val repositoryStateProvider = DoubleCheck.provider<ConversationsListRepository>(
                    RepositoryProvider(conversationsListGraph.repositoryFactory, repositoryProvider, 0)
                )
                // The next three providers form a chain: screen state feeds the screen provider,
                // which feeds the state provider, which feeds the view-model factory.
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
                // get() is called at once, so the factory and everything it depends on are built
                // here; the cast throws if the provider yields another type.
                conversationsListScreenViewModelFactory = DoubleCheck.provider<ConversationApi>(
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
                messagingSettings = conversationsListGraph.messagingSettings
                userLightColors = conversationsListGraph.userLightColors
                userDarkColors = conversationsListGraph.userDarkColors
                // The navigator is created for the same MessagingActivity that the factory
                // receives.
                messagingNavigator = ChoreographerHolder(9, NavigatorFactory.create(navigationModule, activity))

                // Using the fragment's own viewModelStore means an already stored view model is
                // returned rather than a new one while that store lives.
                val viewModelProvider = ViewModelProvider(
                    viewModelStore,
                    conversationsListScreenViewModelFactory,
                    defaultViewModelCreationExtras
                )
                val modelClass = ConversationsListViewModel::class
                val qualifiedName = modelClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                // The key follows the default-key form that ViewModelProvider.get(class) builds,
                // so this resolves to the same stored instance.
                conversationsListScreenViewModel = viewModelProvider.get(
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName",
                    modelClass
                )

                // Set last, so true means every lateinit field above has been assigned.
                viewModelInitialized = true
            }
        }
    }

    /**
     * Declared Nothing because collecting the state holder does not complete normally; it ends
     * only by cancellation or an exception, and each emission goes to a ScreenEffectCollector
     * bound to this fragment.
     */
    suspend fun collectConversations(): Nothing {
        conversationsListScreenViewModel.stateHolder
            .collect(ScreenEffectCollector(this, 0))
    }

    fun openConversation(conversationId: String) {
        // Does nothing at all when the credentials argument is missing.
        val credentials = arguments?.getString("ConversationListFragment.ARG_CREDENTIALS") ?: return
        // Pushes a new conversation fragment for that id, built with the same credentials, under
        // the tag ConversationFragment.
        ChoreographerHolder.navigate(
            messagingNavigator,
            ConversationFragmentFactory.newInstance(credentials, conversationId, null, null, false),
            "ConversationFragment"
        )
    }
}

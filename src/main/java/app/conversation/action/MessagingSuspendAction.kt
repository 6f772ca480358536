/*
 * Runs one of many small suspend tasks for the conversation, article, image, storage and
 * constraint-tracking code, chosen by an integer id. Each branch casts the captured receiver and
 * argument, and for some ids the invoke parameter, to the types it expects, so a mismatched id and
 * value combination fails at the cast. Branches that collect flows or loop over events keep the
 * caller suspended until their source ends or the coroutine is cancelled. Branch 9 builds another
 * instance with id 16 to watch conversation changes. Any id outside 0 to 25 falls through to the
 * user merge dispatch.
 */
package app.conversation.action

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.action.Action
import app.action.UserMergeReceived
import app.analytics.ExtensionLaunchedEvent
import app.analytics.ExtensionOpenedEvent
import app.analytics.model.AnalyticsEvent
import app.animation.AnimationPolicy
import app.channels.ProducerScope
import app.chat.extension.ExtensionViewModel
import app.chat2.ConversationScreenCoordinator
import app.chat2.CheckPollingStatus
import app.chat2.ConversationAction
import app.chat2.ConversationFragment
import app.chat2.ConversationViewModel
import app.chat2.OpenDeepLink
import app.chat2.OpenDeepLinkRequest
import app.chat2.OpenLink
import app.chat2.OpenLinkRequest
import app.chat2.SendConversationEvent
import app.conversations.ConversationsListFragment
import app.conversations.ConversationsListViewModel
import app.coroutines.CoroutineScope
import app.coroutines.delay
import app.coroutines.isActive
import app.coroutines.launch
import app.coroutines.withContext
import app.event.ArticleBrowserClickedDetails
import app.event.UserEvent
import app.events.EventTracker
import app.extension.Extension
import app.extension.ExtensionSource
import app.faye.RealtimeClient
import app.flow.Flow
import app.gesture.GestureHandler
import app.gesture.detect.detectGestures
import app.guide.article.ArticleLink
import app.guide.article.ArticleViewModel
import app.guide.article.CloseArticleViewer
import guide.article.LoadUrlInBrowser
import app.guide.article.NavigateBack
import app.identity.UserIdentityManager
import app.image.DataSource
import app.image.fetch.SourceFetchResult
import app.image.network.NetworkFetcher
import app.image.network.NetworkResponse
import app.launcher.MessengerController
import app.messaging.AttributesRepository
import app.messaging.ReadReceipt
import app.messaging.ReadReceipts
import app.model.EventType
import app.conversation.model.UserMergeData
import app.navigation.NavigationRequest
import app.pointer.PointerScope
import app.popup.PopupLayout
import app.runtime.MutableValue
import app.runtime.frameClock
import app.session.SessionEnded
import app.session.SessionStarted
import app.storage.JavaDataStorage
import app.concurrent.ThemeFactory
import app.util.shared.DateUtils
import app.work.constraints.ConstraintsNotMet
import app.work.constraints.NETWORK_TAG
import app.work.controllers.ConstraintChangeListener
import app.work.controllers.ConstraintController
import app.work.logging.Logger
import app.work.trackers.TRACKER_TAG
import com.auth0.android.request.internal.a_2
import com.facebook.react.uimanager.x_2
import java.util.Date
import java.util.UUID
import kotlin.coroutines.coroutineContext

/**
 * Suspendable work for the messaging screens; [actionId] selects which block runs
 * with the captured [receiver] and [argument].
 */
class MessagingSuspendAction(
    private val receiver: Any?,
    private val argument: Any?,
    private val actionId: Int
) : suspend (Any?) -> Any? {

    /**
     * Leaves receiver null, so it only suits ids whose branch reads just argument and the invoke
     * parameter (1, 4, 8, 10, 12, 14, 20, 22, 23, 24); any other id throws at its first cast of
     * receiver.
     */
    constructor(argument: Any?, actionId: Int) : this(null, argument, actionId)

    /**
     * The invoke parameter means different things per id: a CoroutineScope or ProducerScope for
     * some branches, the network response for id 1, and it is unused elsewhere. Generic casts here
     * are unchecked, so a wrong element type only surfaces later.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: Any?): Any? {
        return when (actionId) {
            0 -> {
                val storage = receiver as ProactiveMessagingStorage
                // Only the read runs on the storage's own dispatcher; the filtering and save that
                // follow run on the caller's context.
                val campaignIds = withContext(storage.dispatcher) { storage.readSendOnceCampaignIds() }
                val campaignId = argument as String
                // Drop the given campaign from the stored send-once ids.
                val remainingIds = ArrayList<Any?>()
                // Every copy of campaignId is removed and all other ids keep their order; if the
                // id was never stored, the same list is saved back unchanged.
                for (id in campaignIds) {
                    if (id != campaignId) {
                        remainingIds.add(id)
                    }
                }
                // The whole list is rewritten under the fixed key; removing the last id saves an
                // empty list rather than deleting the key.
                storage.store.save(
                    "ProactiveMessagingStorage.KEY_SEND_ONCE_CAMPAIGN_IDS",
                    SendOnceCampaignIds(remainingIds),
                    SendOnceCampaignIds::class.java
                )
                Unit
            }
            1 -> {
                val fetcher = argument as NetworkFetcher
                val response = scope as NetworkResponse
                // A response without a body fails the fetch here, before any conversion to an
                // image source.
                val body = response.body ?: throw IllegalStateException("body == null")
                val source = fetcher.toImageSource(body)
                // The MIME type is derived from both the request URL and the response's
                // Content-Type header.
                val mimeType = NetworkFetcher.getMimeType(fetcher.url, response.headers.contentType())
                SourceFetchResult(source, mimeType, DataSource.NETWORK)
            }
            2 -> {
                val pointerScope = receiver as PointerScope
                val gestureHandler = argument as GestureHandler
                // Stays suspended for as long as detectGestures runs, forwarding every detected
                // gesture to the handler.
                detectGestures(pointerScope) { gesture -> gestureHandler.onGesture(gesture) }
                Unit
            }
            3 -> {
                val flow = receiver as Flow<Any?>
                val target = argument as MutableValue<Any?>
                // Only the latest emitted value is kept in target; the branch returns only when
                // the flow completes.
                flow.collect { value -> target.value = value }
                Unit
            }
            4 -> {
                val coroutineScope = scope as CoroutineScope
                val popupLayout = argument as PopupLayout
                // Runs once per frame until the scope is cancelled.
                while (coroutineScope.isActive) {
                    if (coroutineContext[AnimationPolicy.Key] != null) {
                        throw ClassCastException()
                    }
                    // The empty frame callback only waits for the next frame, pacing the position
                    // check to one per frame.
                    frameClock(coroutineContext).withFrameNanos { }
                    // Reposition the popup when its anchor moved on screen since the last frame.
                    val location = popupLayout.locationOnScreen
                    // While detached, the stored coordinates are left untouched, so the first
                    // check after reattaching compares against the last known position.
                    if (!popupLayout.isAttachedToWindow) {
                        continue
                    }
                    // Keeps the stored coordinates before getLocationOnScreen overwrites the array
                    // in place; e.g. stored (100, 200) and new (100, 260) triggers updatePosition,
                    // while an unchanged (100, 200) does nothing.
                    val previousX = location[0]
                    val previousY = location[1]
                    popupLayout.composeView.getLocationOnScreen(location)
                    if (previousX == location[0] && previousY == location[1]) {
                        continue
                    }
                    popupLayout.updatePosition()
                }
                Unit
            }
            5 -> {
                val storage = receiver as JavaDataStorage
                // The isEditing flag rejects a nested edit instead of letting it wait on the outer
                // one, as the error message describes.
                val editing = storage.isEditing
                if (editing.get() == true) {
                    throw IllegalStateException("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
                }
                // The flag is set before the update and cleared in finally, so a throwing
                // transform does not leave the storage locked out of later edits.
                editing.set(true)
                try {
                    val transform = argument as (Any?) -> Any?
                    storage.preferenceStore.updateData { preferences ->
                        transform(preferences)
                        preferences
                    }
                } finally {
                    editing.set(false)
                }
            }
            6 -> {
                val attributesStore = (receiver as AttributesRepository).attributesStore
                attributesStore.y(argument as LinkedHashMap<String, Any?>)
                Unit
            }
            7 -> {
                val fragment = receiver as ConversationFragment
                val messagingClient = fragment.messagingClient
                // With a client that shows the conversation list, the user goes back to the list;
                // otherwise the event queue is released and the activity finishes.
                if (messagingClient != null &&
                    messagingClient.shouldShowConversationList(fragment.conversationsConfig)
                ) {
                    val navigator = fragment.messagingNavigator
                    val fragmentManager = navigator.fragmentManager as FragmentManager
                    // With flags 0, entries above the named one are popped while
                    // ConversationFragment itself stays.
                    fragmentManager.popBackStack("ConversationFragment", 0)
                    // An existing list fragment means nothing more is shown, which avoids a
                    // duplicate.
                    if (fragmentManager.findFragmentByTag("ConversationListFragment") != null) {
                        return Unit
                    }
                    val credentials = fragment.credentials
                    val listFragment: Fragment = ConversationsListFragment()
                    val bundle = Bundle()
                    bundle.putString("ConversationListFragment.ARG_CREDENTIALS", credentials)
                    listFragment.arguments = bundle
                    navigator.show(listFragment, "ConversationListFragment")
                    return Unit
                }
                val viewModel = fragment.viewModel
                if (viewModel != null) {
                    // The queue is released only when a view model exists, but the activity
                    // finishes either way.
                    EventTracker.release(viewModel.eventQueue)
                }
                (argument as FragmentActivity).finish()
                Unit
            }
            8 -> {
                val fragment = argument as ConversationFragment
                // The setup job is stored on the fragment before join suspends until setup
                // finishes; an unready conversation stops here without theming or rendering.
                val setupJob = (scope as CoroutineScope).launch { fragment.setUpConversation() }
                fragment.setupJob = setupJob
                setupJob.join()
                if (!fragment.isConversationReady) {
                    return Unit
                }
                val viewModel = fragment.viewModel
                if (viewModel != null) {
                    val messagingTheme = ThemeFactory.create(
                        fragment.requireContext(),
                        fragment.messagingSettings,
                        fragment.userLightColors,
                        fragment.userDarkColors
                    )
                    val state = viewModel.state
                    // Writes only when the theme differs. The compare-and-set loop retries if
                    // another writer replaced the state between read and set, so their other
                    // fields are kept.
                    if (state.value.messagingTheme != messagingTheme) {
                        while (true) {
                            val current = state.value
                            if (state.compareAndSet(current, current.copy(messagingTheme = messagingTheme))) {
                                break
                            }
                        }
                    }
                }
                // Below CREATED, for example INITIALIZED or DESTROYED, rendering is skipped.
                if (fragment.lifecycle.currentState < Lifecycle.State.CREATED) {
                    return Unit
                }
                // renderState restarts each time the view lifecycle reaches STARTED and is
                // cancelled on stop; this call suspends until the view lifecycle is destroyed.
                fragment.viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    fragment.renderState()
                }
                Unit
            }
            9 -> {
                val viewModel = receiver as ConversationViewModel
                val conversationId = viewModel.awaitConversationId()
                val coordinator = viewModel.screenCoordinator
                val coordinatorScope = coordinator.scope
                // Two independent launches start watching this conversation (id 16) and loading
                // it; neither is awaited, so their order is not fixed.
                coordinatorScope.launch { MessagingSuspendAction(coordinator, conversationId, 16)(this) }
                coordinatorScope.launch { coordinator.loadConversation(conversationId) }
                val readReceipt = ReadReceipt(conversationId)
                val readConversations = ReadReceipts.conversations
                // Removing the equal receipt before adding it keeps it from appearing twice in the
                // shared collection.
                readConversations.remove(readReceipt)
                readConversations.add(readReceipt)
                // The read event is dispatched before the polling check.
                viewModel.dispatch(SendConversationEvent(EventType.CONVERSATION_READ, conversationId))
                viewModel.dispatch(CheckPollingStatus)
                Unit
            }
            10 -> {
                val viewModel = argument as ConversationViewModel
                val conversationCache = viewModel.conversationCache
                val conversationId = viewModel.awaitConversationId()
                // Only this conversation's cache entry is dropped; other entries stay.
                conversationCache.entries.remove(conversationId)
                Unit
            }
            11 -> {
                (receiver as ConversationViewModel).handleAction(argument as ConversationAction)
                Unit
            }
            12 -> {
                val viewModel = argument as ConversationViewModel
                val readReceiptSender = viewModel.readReceiptSender
                val conversationId = viewModel.awaitConversationId()
                // Sends only after the conversation id is resolved, together with the session's
                // user id.
                readReceiptSender.send(conversationId, viewModel.session.userId)
                Unit
            }
            13 -> {
                (receiver as ConversationViewModel).analytics.track(ExtensionOpenedEvent((argument as Extension).id))
                Unit
            }
            14 -> {
                val viewModel = argument as ConversationViewModel
                val subscription = viewModel.realtimeSubscription
                val conversationId = viewModel.awaitConversationId()
                // The realtime listener is registered only when the subscription is enabled, yet
                // its events are collected either way, keeping this branch suspended until that
                // flow ends.
                if (subscription.isEnabled()) {
                    subscription.conversationId = conversationId
                    subscription.client.addListener(subscription.listener)
                }
                subscription.events.collect { event -> viewModel.onRealtimeEvent(event) }
                Unit
            }
            15 -> {
                val effects = (argument as ConversationScreenCoordinator).effects
                // Only these two request kinds produce an effect; any other NavigationRequest does
                // nothing.
                when (val request = receiver as NavigationRequest) {
                    is OpenLinkRequest -> effects.send(OpenLink(request.url))
                    is OpenDeepLinkRequest -> effects.send(OpenDeepLink(request.url))
                }
                Unit
            }
            16 -> {
                val coordinator = receiver as ConversationScreenCoordinator
                val conversationId = argument as String
                // Every emitted conversation list is paired with the same conversation id; this
                // returns only if the repository flow completes.
                coordinator.conversationsRepository.conversations.collect { conversations ->
                    coordinator.onConversationsChanged(conversationId, conversations)
                }
            }
            17 -> {
                var source = ""
                val viewModel = receiver as ExtensionViewModel
                val analytics = viewModel.analytics
                // A missing launch type is tracked as an empty string.
                val launchType = viewModel.savedState.get("ConversationExtensionBottomSheetFragment.ARG_CONVERSATION_EXTENSION_LAUNCH_TYPE") as String?
                    ?: ""
                val extensionType = argument as String
                // valueOf throws IllegalArgumentException for names not in ExtensionSource; e.g.
                // an unknown type leaves source empty, and the event is still tracked.
                try {
                    source = ExtensionSource.valueOf(extensionType).value
                } catch (e: IllegalArgumentException) {
                    // Unknown types are tracked with an empty source.
                }
                analytics.track(ExtensionLaunchedEvent(launchType, source))
                Unit
            }
            18 -> {
                (receiver as a_2).a(argument as Action)
                Unit
            }
            19 -> {
                val state = (receiver as MessengerController).state
                val handler = argument as a_2
                // Each state value is cast to Action before it is passed on, so a non-Action value
                // throws here; collection ends only when the state flow completes.
                state.collect { value -> handler.a(value as Action) }
            }
            20 -> {
                val controller = argument as MessengerController
                val sessionEvents = controller.sessionManager.events
                // Session starts and ends both trigger a refresh; other event types are skipped.
                // The loop runs until the event source is exhausted.
                for (event in sessionEvents) {
                    when (event) {
                        is SessionStarted -> controller.refresh()
                        is SessionEnded -> controller.refresh()
                    }
                }
                Unit
            }
            21 -> {
                val url = (argument as ArticleLink).url
                val viewModel = receiver as ArticleViewModel
                val effects = viewModel.effects
                // The browser load is sent first. After that, an empty history closes the viewer
                // and otherwise the article view goes back one step.
                effects.send(LoadUrlInBrowser(url))
                if (viewModel.store.state.value.history().isEmpty()) {
                    effects.send(CloseArticleViewer)
                } else {
                    viewModel.dispatch(NavigateBack)
                }
                val eventTracker = viewModel.eventTracker
                // Each click gets a fresh random id and the current time in epoch milliseconds.
                val eventId = UUID.randomUUID().toString()
                val timestamp = DateUtils.toEpochMillis(Date())
                eventTracker.onEvent(UserEvent(eventId, timestamp, ArticleBrowserClickedDetails(url)))
                Unit
            }
            22 -> {
                // Waits 1000 ms before reporting unmet constraints. trySend does not suspend, and
                // its result is ignored.
                delay(1000L)
                Logger.get().debug(
                    NETWORK_TAG,
                    "NetworkRequestConstraintController didn't receive neither onCapabilitiesChanged/onLost callback, sending `ConstraintsNotMet` after 1000 ms"
                )
                (argument as ProducerScope<Any?>).trySend(ConstraintsNotMet(7))
                Unit
            }
            23 -> {
                val producer = scope as ProducerScope<Any?>
                val controller = argument as ConstraintController
                val listener = ConstraintChangeListener(controller, producer)
                val tracker = controller.tracker
                // The tracker lock guards both the listener set and currentState. A duplicate
                // listener is not added, and then nothing else happens.
                synchronized(tracker.lock) {
                    if (tracker.listeners.add(listener)) {
                        // The first listener starts tracking from the current system state.
                        if (tracker.listeners.size == 1) {
                            // Only the first listener reads the system state and starts tracking;
                            // later listeners reuse the stored currentState.
                            tracker.currentState = tracker.readSystemState()
                            Logger.get().debug(
                                TRACKER_TAG,
                                tracker.javaClass.simpleName + ": initial state = " + tracker.currentState
                            )
                            tracker.startTracking()
                        }
                        // Every newly added listener receives the current state right away,
                        // without waiting for a change.
                        listener.onConstraintChanged(tracker.currentState)
                    }
                }
                x_2.j(producer) { controller.tracker.removeListener(listener) }
                Unit
            }
            24 -> {
                val realtimeClient = argument as RealtimeClient
                val producer = scope as ProducerScope<Any?>
                // trySend does not suspend inside the callback; if the send fails, the event is
                // dropped without error.
                val listener: (Any?) -> Unit = { event -> producer.trySend(event) }
                realtimeClient.addListener(listener)
                x_2.j(producer) { realtimeClient.removeListener(listener) }
                Unit
            }
            25 -> {
                (receiver as ConversationsListViewModel).analytics.track(argument as AnalyticsEvent)
                Unit
            }
            else -> {
                (receiver as UserIdentityManager).actionDispatcher.dispatch(UserMergeReceived(argument as UserMergeData))
                Unit
            }
        }
    }
}

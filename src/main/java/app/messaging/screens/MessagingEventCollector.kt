/*
 * Sends values from many different flows to their handlers through one FlowCollector class. The
 * index chosen at construction picks a branch of emit, and that branch casts both the emitted
 * value and the stored target to the types it expects. The branches drive the messaging activity's
 * loading, content and error views, relay control events, track sessions, offsets, open
 * interactions, loading listeners and article effects, and keep the connection status on the
 * conversations list. Indices 8 and 9 hand off to handleAction and onConnectionStatus, which cast
 * the same target. An index paired with the wrong target or value type fails at the cast with
 * ClassCastException.
 */
package app.messaging.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import animation.OffsetHolder
import article.ArticleErrorEffect
import article.ArticleErrorRendering
import article.ArticleFragment
import article.ArticleViewEffect
import article.NoArticleEffect
import article.RefreshArticleEffect
import article.ShowArticleEffect
import com.google.android.material.datepicker.k_2
import com.jalderix.nitro.rive.BaseHybridViewModelPropertyImpl
import com.microblink.blinkid.ux.camera.compose.c_2
import chat.events.ConnectionStatus
import chat.events.ConnectionStatusChanged
import conversation.ConversationAction
import app.chat2.ConversationFragment
import conversation.ConversationFragmentTask
import conversation.OpenFileAction
import conversation.ScrollToBottomAction
import conversation.SendAction
import conversation.StartJobAction
import conversation.StopJobAction
import conversations.ConversationListFragment
import conversations.ConversationsListScreenState
import conversations.ConversationsListStatus
import conversations.ConversationsListTask
import app.conversations.ConversationsListViewModel
import core.ActiveState
import core.EventRelay
import core.Session
import core.SessionHolder
import core.SessionState
import core.TrackedSession
import events.ChangedEvent
import events.ControlEvent
import events.ResetEvent
import events.StartedEvent
import fragments.ConversationFragmentFactory
import interaction.BeginInteraction
import interaction.CancelInteraction
import interaction.EndInteraction
import interaction.EnterInteraction
import interaction.ExitInteraction
import interaction.Interaction
import interaction.StartInteraction
import interaction.StopInteraction
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import listeners.ListenerRegistry
import loading.LoadingState
import loading.Refresher
import messagelog.MessageLogAction
import messagelog.MessageLogLayoutListener
import messagelog.MessageLogPositionAction
import observable.ObservableList
import realtime.RealtimeTask
import sending.SendTrigger
import session.ConversationSession
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenView
import zendesk.messaging.android.internal.messagingscreen.MessagingActivity

/**
 * index and target must be chosen together: for example, index 0 needs a MessagingActivity target
 * and MessagingEvent values, and index 2 needs a SessionHolder and SessionState values. Any index
 * outside 0 to 10 uses the conversations-list branch.
 */
class MessagingEventCollector(val index: Int, val target: Any) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (index) {
            0 -> {
                val event = value as MessagingEvent
                val messagingScreen = target as MessagingActivity
                // Each of the three events adjusts the progress indicator. Retry-view and
                // navigation changes happen only while messagingScreen.j() returns true, except
                // when navigation is forced.
                when (event) {
                    is LoadingEvent -> {
                        // A retry view left visible by an earlier ErrorEvent is hidden before the
                        // progress indicator is shown.
                        val retryErrorView = messagingScreen.retryErrorView
                        if (retryErrorView.visibility == View.VISIBLE) {
                            messagingScreen.retryErrorView.visibility = View.GONE
                        }
                        if (messagingScreen.j()) {
                            val circularProgressIndicator = messagingScreen.circularProgressIndicator
                            circularProgressIndicator.show()
                        }
                    }
                    is ContentEvent -> {
                        // event.forceNavigation lets a content event replace the shown fragment
                        // even when j() returns false.
                        if (messagingScreen.j() || event.forceNavigation) {
                            val messagingNavigator = messagingScreen.messagingNavigator
                            val screen = event.screen
                            val isConversationScreen = screen is ConversationFragmentScreen
                            // The tag follows the screen type: a ConversationFragmentScreen gives
                            // "ConversationFragment", and any other screen gives
                            // "ConversationListFragment" and a new ConversationListFragment.
                            val fragmentTag = if (isConversationScreen)
                                "ConversationFragment" else "ConversationListFragment"
                            // The credentials extra of the launching Intent, possibly null, is
                            // forwarded to whichever fragment is built; the list fragment receives
                            // it under "ConversationListFragment.ARG_CREDENTIALS".
                            val args = messagingScreen.intent.credentials
                            val fragment = if (isConversationScreen) {
                                // Null ids and a null shouldStartDefaultConversation are passed
                                // through to the factory as they are.
                                ConversationFragmentFactory.newInstance(
                                    args,
                                    (screen as ConversationFragmentScreen).conversationId,
                                    screen.proactiveId,
                                    screen.messagingScreenNavigation,
                                    screen.shouldStartDefaultConversation
                                )
                            } else {
                                ConversationListFragment().apply {
                                    arguments = Bundle().apply {
                                        putString("ConversationListFragment.ARG_CREDENTIALS", args)
                                    }
                                }
                            }
                            messagingNavigator.showFragment(fragment, fragmentTag)
                        }
                        // These steps run whether or not a fragment was shown, so every
                        // ContentEvent stops the spinner and dispatches ScreenDisplayedAction
                        // once.
                        messagingScreen.circularProgressIndicator.hide()
                        messagingScreen.messagingScreenViewModel
                            .dispatch(ScreenDisplayedAction)
                    }
                    is ErrorEvent -> {
                        // Every error hides the progress indicator, but the retry view is shown
                        // and given messagingScreen.D0 only while j() returns true.
                        messagingScreen.circularProgressIndicator.hide()
                        if (messagingScreen.j()) {
                            messagingScreen.retryErrorView.visibility = View.VISIBLE
                            messagingScreen.retryErrorView.a(messagingScreen.D0)
                        }
                    }
                }
            }
            1 -> {
                val event = value as ControlEvent
                val viewModel = target as EventRelay
                // Started and changed events are forwarded unchanged on events, while a reset
                // carries no data and becomes Unit on the separate resets stream.
                when (event) {
                    is StartedEvent -> {
                        viewModel.events.emit(event)
                    }
                    is ChangedEvent -> {
                        viewModel.events.emit(event)
                    }
                    is ResetEvent -> {
                        viewModel.resets.emit(Unit)
                    }
                }
            }
            2 -> {
                val event = value as SessionState
                val client = target as SessionHolder
                // Holding client.lock keeps the trackedSession assignment and the update call
                // together with respect to other code that locks the same object.
                synchronized(client.lock) {
                    when (event) {
                        is ActiveState -> {
                            // An active state is rebuilt around a TrackedSession that wraps its
                            // session, and the same TrackedSession is kept in trackedSession;
                            // every other state is passed to update as received.
                            val clientMetaData = TrackedSession(event.session as Session)
                            client.trackedSession = clientMetaData
                            client.update(ActiveState(clientMetaData))
                        }
                        else -> client.update(event)
                    }
                }
            }
            3 -> {
                // Any Number is accepted and narrowed to Float, so an Int 12 becomes 12.0f and a
                // Double 0.25 becomes 0.25f.
                val offset = value as Number
                (target as OffsetHolder).offset.update(offset.toFloat())
            }
            4 -> {
                val event = value as Interaction
                val list = target as ObservableList
                // Opening interactions are added, and each closing one removes the opening event
                // it references: Exit removes its enter, End its begin, and Stop and Cancel their
                // start. The list therefore holds only the interactions still open.
                when (event) {
                    is EnterInteraction -> list.add(event)
                    is ExitInteraction -> list.remove(event.enter)
                    is BeginInteraction -> list.add(event)
                    is EndInteraction -> list.remove(event.begin)
                    is StartInteraction -> list.add(event)
                    is StopInteraction -> list.remove(event.start)
                    is CancelInteraction -> list.remove(event.start)
                }
            }
            5 -> {
                // The emitted value is ignored. Every emission asks for reload(true) unless the
                // current state is already a LoadingState, so no second load starts over a running
                // one.
                val viewModel = target as Refresher
                val value = viewModel.state.current()
                if (value !is LoadingState) {
                    viewModel.reload(true)
                }
            }
            6 -> {
                (target as BaseHybridViewModelPropertyImpl).onChanged(value)
            }
            7 -> {
                val isLoading = value as Boolean
                val registry = target as ListenerRegistry
                // true calls onLoadingStarted on every listener under every key; false calls
                // onLoadingFinished on the same listeners.
                if (isLoading) {
                    for (key in registry.listeners.keys) {
                        registry.listeners[key]?.forEach { it.onLoadingStarted() }
                    }
                } else {
                    for (key in registry.listeners.keys) {
                        // registry.clock() is called again for each listener, so listeners need
                        // not receive the same time value.
                        registry.listeners[key]?.forEach { it.onLoadingFinished(registry.clock()) }
                    }
                }
            }
            8 -> {
                // The action path needs a ConversationFragment target and the connection path
                // below needs a ConversationSession target.
                handleAction(value as ConversationAction)
            }
            9 -> {
                onConnectionStatus(value as ConnectionStatus)
            }
            10 -> {
                val viewEffect = value as ArticleViewEffect
                val messageArticleViewModel = target as ArticleFragment
                // Show and refresh effects differ only in the first number passed to c_2; an error
                // effect renders an ArticleErrorRendering, and NoArticleEffect leaves the viewer
                // untouched.
                when (viewEffect) {
                    is ShowArticleEffect -> {
                        messageArticleViewModel.articleViewer
                            .a(c_2(18, messageArticleViewModel, viewEffect))
                    }
                    is RefreshArticleEffect -> {
                        messageArticleViewModel.articleViewer
                            .a(c_2(17, messageArticleViewModel, viewEffect))
                    }
                    is ArticleErrorEffect -> {
                        messageArticleViewModel.articleViewer
                            .a(ArticleErrorRendering(messageArticleViewModel, viewEffect))
                    }
                    is NoArticleEffect -> Unit
                }
            }
            else -> {
                // Every index above 10, and any negative one, lands here with a
                // ConversationsListViewModel target.
                val connectionStatus = value as ConnectionStatus
                val articleViewModel = target as ConversationsListViewModel
                val uiStateFlow = articleViewModel.mutableScreenState
                // Retrying until compareAndSet succeeds means a state written elsewhere between
                // the read and the write is read again and kept, with only connectionStatus
                // replaced.
                while (true) {
                    val uiState = uiStateFlow.value as ConversationsListScreenState
                    if (uiStateFlow.compareAndSet(uiState, uiState.copy(connectionStatus = connectionStatus))) {
                        break
                    }
                }
                // The list status is read after the update, from screenState.source.
                val articleState = (articleViewModel.screenState.source.value as ConversationsListScreenState).status
                // A refresh is considered only on CONNECTED_REALTIME while the list is neither
                // LOADING nor FAILED_ENTRY_POINT; for example, CONNECTED_REALTIME during LOADING
                // does nothing, and so does plain CONNECTED in any status.
                if (connectionStatus ==
                    ConnectionStatus.CONNECTED_REALTIME &&
                    articleState != ConversationsListStatus.LOADING &&
                    articleState != ConversationsListStatus.FAILED_ENTRY_POINT) {
                    val loadJob = articleViewModel.refreshJob
                    // A new ConversationsListTask is launched only when no refresh job exists or
                    // the previous one has completed, so this branch never starts one while
                    // another runs. It runs in viewModelScope and is cancelled when the view model
                    // is cleared.
                    if (loadJob == null || loadJob.isCompleted) {
                        articleViewModel.refreshJob = articleViewModel.viewModelScope.launch(block = ConversationsListTask(articleViewModel, null, 0))
                    }
                }
            }
        }
    }

    /**
     * Stores the new status on the session, then passes on a ConnectionStatusChanged event, then
     * runs the follow-ups for the connected states.
     */
    suspend fun onConnectionStatus(connectionStatus: ConnectionStatus) {
        val messageLogViewModel = target as ConversationSession
        // Uses the same retry pattern as the conversations list: the write succeeds only against
        // the value just read.
        while (true) {
            val value = messageLogViewModel.connectionStatus.value
            if (messageLogViewModel.connectionStatus.compareAndSet(value, connectionStatus)) break
        }
        (messageLogViewModel.eventDispatcher as k_2).e(listOf(ConnectionStatusChanged(connectionStatus)))
        // Only plain CONNECTED calls onConnected; CONNECTED_REALTIME does not.
        if (connectionStatus == ConnectionStatus.CONNECTED) {
            messageLogViewModel.onConnected()
        }
        // compareAndSet(false, true) lets only the emission that flips realtimeStarted launch
        // RealtimeTask; later CONNECTED_REALTIME emissions find it true and launch nothing.
        if (connectionStatus == ConnectionStatus.CONNECTED_REALTIME && (messageLogViewModel.realtimeStarted as AtomicBoolean).compareAndSet(false, true)) {
            (messageLogViewModel.scope as CoroutineScope).launch(block = RealtimeTask(messageLogViewModel, null, 0))
        }
    }

    /**
     * Carries out one ConversationAction against the fragment, with each action type handled on
     * its own.
     */
    suspend fun handleAction(action: ConversationAction) {
        val messageLogViewModel = target as ConversationFragment
        when (action) {
            is SendAction -> {
                val messagePart = action.conversationId
                val currentConversationId = messageLogViewModel.conversationRepository?.currentConversationId()
                // Automatic sends are dropped unless they target the conversation the repository
                // reports as current; for example, an action for id "a" while "b" is current sends
                // nothing. With no repository the current id is null, so only an action with a
                // null conversationId matches.
                if (messagePart == currentConversationId) {
                    messageLogViewModel.sendMessage(action.text, action.payload, SendTrigger.AUTOMATICAL, action.metadata, action.conversationId)
                }
            }
            is OpenFileAction -> {
                val application = messageLogViewModel.requireContext()
                val file = action.file
                // The authority is the app package plus ".zendesk.messaging.provider", so
                // com.example.app gives com.example.app.zendesk.messaging.provider; it must match
                // a FileProvider declared with that authority.
                val uriForFile = FileProvider.getUriForFile(application, application.packageName + ".zendesk.messaging.provider", file)
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(uriForFile, action.mimeType)
                // The read grant lets the chosen viewer open the content URI, and NEW_TASK starts
                // that viewer in its own task.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    messageLogViewModel.startActivity(intent)
                } catch (_: ActivityNotFoundException) {
                    // No installed app can open this file type
                }
            }
            is StartJobAction -> {
                val registerPushJob = messageLogViewModel.pendingJob
                // A job is launched only when none exists or the previous one is no longer active,
                // so repeated StartJobAction emissions keep a single ConversationFragmentTask
                // running. It runs in the view lifecycle scope, so it is cancelled when the
                // fragment's view is destroyed.
                if (registerPushJob == null || !registerPushJob.isActive) {
                    messageLogViewModel.pendingJob = messageLogViewModel.viewLifecycleOwner.lifecycleScope.launch(
                        block = ConversationFragmentTask(messageLogViewModel, null, 8)
                    )
                }
            }
            is StopJobAction -> {
                // pendingJob keeps the cancelled job, and the inactive check above lets a later
                // StartJobAction replace it.
                messageLogViewModel.pendingJob?.cancel(null)
            }
            is ScrollToBottomAction -> {
                val conversationView = messageLogViewModel.conversationView
                // Scrolling happens only when the conversation view is a ConversationScreenView.
                if (conversationView is ConversationScreenView) {
                    val messageLogView = conversationView.y0
                    // lastIndex is the last position in messageLogView.N0.o.a, for example 4 for
                    // five items and -1 for an empty list.
                    val lastIndex = messageLogView.N0.o.a.size - 1
                    messageLogView.O0.r0(lastIndex)
                    messageLogView.post(MessageLogPositionAction(messageLogView, lastIndex, 0))
                    val messageLogList = messageLogView.J0
                    // If the list is already laid out with no layout pending, a MessageLogAction
                    // is posted after 1500 ms, but only when items exist. Otherwise a
                    // MessageLogLayoutListener is attached so the follow-up runs after the next
                    // layout pass.
                    if (messageLogList.isLaidOut && !messageLogList.isLayoutRequested) {
                        if (!messageLogView.N0.o.a.isEmpty()) {
                            messageLogList.postDelayed(MessageLogAction(messageLogView, 2), 1500L)
                        }
                    } else {
                        messageLogList.addOnLayoutChangeListener(MessageLogLayoutListener(messageLogView, 2))
                    }
                }
            }
        }
    }
}

/*
 * Implements a single FlowCollector whose emit branches on an integer kind, reading the untyped
 * source and target fields as the inputs that kind needs, so one class can collect many unrelated
 * flows. The secondary constructor fixes kind 3, which pairs a downstream collector with a suspend
 * action. Several kinds keep lists of entered interactions that have not yet exited, and derive a
 * boolean, a flag word or a ripple alpha from them. Kinds 1 and 2 end collection by throwing
 * AbortFlowException. Other kinds pass values on to camera session bookkeeping, chat screen
 * rendering, chat input, the image viewer and article actions, and any other kind hands results to
 * a processor host. Callers must pass the types the chosen kind casts to, or emit throws a
 * ClassCastException.
 */
package app.chat.dispatch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.material.ripple.RippleNode
import animation.Animatables
import animation.AnimationSpec
import animation.Easings
import article.ArticleAction
import article.Dismiss
import guide.article.GuideArticleViewerFragment
import guide.article.LoadUrlInBrowser
import guide.article.ShareUrl
import async.AsyncFlags
import camera.AvailabilityEvent
import camera.ConnectionState
import camera.ErrorCode
import chatinput.ChatInputStateFlow
import collection.MessageBuffer
import app.chat2.ChatRenderingConfig
import app.chat2.ConversationScreenCoordinator
import app.chat2.ConversationViewModel
import app.chat2.ImageViewerState
import app.chat2.ImageViewerStateFunction
import conversation.InputTextAction
import draw.DrawInvalidator
import errors.ExhaustiveError
import imageviewer.ImageViewerView
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch
import logging.LogTags
import processing.ProcessingResult
import processing.ProcessorHost
import requests.ProcessingRequest
import ripple.RippleState
import rippleanimation.RippleAnimation
import rippleanimation.RippleDefaults
import app.bridge2.CameraSession
import session.ConversationApi
import session.ListenerList
import session.SessionClosed
import session.SessionError
import session.SessionEvent
import session.SessionJob
import session.SessionOpened
import session.SessionState
import state.ComposeContext
import tasks.UpdateTask
import transitions.TransitionTask
import zendesk.messaging.android.internal.conversationscreen.ImageViewerActivity

// A collector whose behaviour on each emitted value is selected by kind.
class DispatchingCollector(
    val kind: Int,
    val source: Any?,
    val target: Any?
) : FlowCollector<Any?> {

    // Runs the action on each value before passing it downstream.
    constructor(downstream: FlowCollector<Any?>, action: suspend (Any?) -> Unit) : this(3, downstream, action)

    /**
     * Each call casts value, source and target again for the selected kind, so a mismatched type
     * fails here at emit rather than at construction; any kind outside 0 to 11, negatives
     * included, reaches the final branch.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Tracks focus: the list holds each FocusEntered not yet matched by a FocusExited, and
            // the target gets true while the list is non-empty. Example: enter A, enter B, exit A
            // leaves [B] and true; exit B leaves [] and false.
            0 -> {
                val interaction = value as StateHolderAlt
                val interactions = source as ArrayList<Any?>
                // Any other interaction leaves the list unchanged, but the target is still
                // rewritten with the same emptiness result.
                if (interaction is FocusEntered) {
                    interactions.add(interaction)
                } else if (interaction is FocusExited) {
                    // Removal uses the item the exit refers to, so an exit whose item was never
                    // added removes nothing.
                    interactions.remove(interaction.item)
                }
                (target as ComposeContext).value = !interactions.isEmpty()
            }
            1 -> {
                // Passes values on while the predicate holds, then aborts the flow.
                val predicate = source as suspend (Any?) -> Boolean
                if (predicate(value)) {
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    // The failing value is never forwarded, and throwing with this collector as
                    // owner stops the upstream, so no later value reaches this collector.
                    throw AbortFlowException(this)
                }
            }
            2 -> {
                // Stores the first matching value and aborts the flow.
                val predicate = source as suspend (Any?) -> Boolean
                if (predicate(value)) {
                    (target as Ref.ObjectRef<Any?>).element = value
                    // Only a matching value is stored; non-matching values are dropped, and if
                    // none matches, the ref keeps whatever it held before.
                    throw AbortFlowException(this)
                }
            }
            // The action runs and finishes before the same value goes downstream, so an exception
            // thrown by the action keeps that value from being emitted.
            3 -> {
                val downstream = source as FlowCollector<Any?>
                val action = target as suspend (Any?) -> Unit
                action(value)
                downstream.emit(value)
            }
            // Completes every waiting deferred when the event names the camera id held in source;
            // events for other ids are ignored.
            4 -> {
                val cameraId = (value as AvailabilityEvent).cameraId
                if (cameraId == source as String) {
                    Log.d("CXCP", AvailabilityEvent.format(cameraId) + " has become available! Notifying listeners...")
                    // Completing a deferred that is already complete has no effect, so a repeated
                    // availability event does not disturb earlier waiters.
                    val iterator = (target as ListenerList).listeners.iterator()
                    while (iterator.hasNext()) {
                        (iterator.next() as CompletableDeferred<Unit>).complete(Unit)
                    }
                }
            }
            // Open attaches the new capture session, close releases the session, and error
            // releases it and then records the connection outcome on the API in target.
            5 -> {
                val event = value as SessionEvent
                if (event is SessionOpened) {
                    val session = (source as Ref.ObjectRef<Any?>).element as CameraSession
                    val captureSession = event.session
                    // The state check and the write happen under the session lock, so other code
                    // holding that lock sees them together; once CLOSING or CLOSED, the capture
                    // session is not stored and no job is launched.
                    synchronized(session.lock) {
                        val state = session.state
                        if (state != SessionState.CLOSING && state != SessionState.CLOSED) {
                            session.captureSession = captureSession
                            session.scope.launch(block = SessionJob(session, null, 0))
                        }
                    }
                } else if (event is SessionClosed) {
                    ((source as Ref.ObjectRef<Any?>).element as CameraSession).release()
                } else if (event is SessionError) {
                    ((source as Ref.ObjectRef<Any?>).element as CameraSession).release()
                    // The API is updated only if it is not already closed, so a late error cannot
                    // overwrite the result of an earlier shutdown.
                    val api = target as ConversationApi
                    synchronized(api.lock) {
                        if (!api.isClosed()) {
                            val error = event.error
                            if (error != null) {
                                api.lastError = error
                                val code = error.value
                                // Error values 6, 1 and 2 map to DISCONNECTED, any other non-null
                                // error maps to FAILED, and a null error maps to CLOSED.
                                if (code == 6 || (code == 1 || code == 2)) {
                                    api.state = ConnectionState.DISCONNECTED
                                    Log.d("CXCP", "$api is disconnected")
                                } else {
                                    api.state = ConnectionState.FAILED
                                    Log.d("CXCP", "$api encountered error: " + ErrorCode.describe(error.value))
                                }
                            } else {
                                api.state = ConnectionState.CLOSED
                            }
                            // Callbacks are notified before cleanup and both still run inside the
                            // lock, so they observe the new state and the last error.
                            api.callbacks.notifyChanged()
                            api.cleanup()
                        }
                    }
                }
            }
            6 -> {
                val event = value as StateHolderAlt
                val viewModel = target as AsyncFlags
                val buffer = source as MessageBuffer
                when (event) {
                    is HoverEntered, is FocusEntered, is PressEntered -> {
                        // Items entering bounds are kept until they exit.
                        buffer.add(event)
                    }
                    is HoverExited -> buffer.remove(event.item)
                    is FocusExited -> buffer.remove(event.item)
                    is PressExited -> buffer.remove(event.item)
                    is PressCancelled -> buffer.remove(event.item)
                }

                // Flags are rebuilt from every buffered item on each event, so an exit clears its
                // bit only when no other item of that kind remains.
                val items = buffer.items
                val size = buffer.size
                // Hover sets 2, focus 1 and press 4; for example, a buffer of [FocusEntered,
                // PressEntered] gives 1 or 4 = 5, and after the press exits it gives 1.
                var bits = 0
                for (index in 0 until size) {
                    val item = items[index] as StateHolderAlt
                    if (item is HoverEntered) bits = bits or 2
                    else if (item is FocusEntered) bits = bits or 1
                    else if (item is PressEntered) bits = bits or 4
                }
                viewModel.flagSink.update(bits)
            }
            // Press interactions go to the node directly; every other interaction feeds a lazily
            // created ripple state, whose newest entry chooses the alpha animation.
            7 -> {
                val interaction = value as StateHolderAlt
                val node = source as RippleNode
                when (interaction) {
                    is PressInteraction -> {
                        if (node.L0) node.B0(interaction) else node.M0.add(interaction)
                    }
                    else -> {
                        val uiScope = target as CoroutineScope
                        var rippleState = node.I0
                        var targetAlpha = 0.0f
                        // The state is built on the first non-press interaction and stored in
                        // node.I0, so later events reuse the same list and alpha.
                        if (rippleState == null) {
                            val bounded = node.F0
                            val alphaSource = node.H0
                            rippleState = RippleState()
                            rippleState.bounded = bounded
                            rippleState.onChange = alphaSource
                            // Alpha starts at 0, so the first animation rises from nothing.
                            rippleState.alpha = Animatables.create(0.0f)
                            rippleState.interactions = ArrayList<Any?>()
                            DrawInvalidator.invalidate(node)
                            node.I0 = rippleState
                        }
                        val interactions = rippleState.interactions as ArrayList<Any?>
                        // Interaction types not listed here return before current is touched or
                        // anything is launched.
                        when (interaction) {
                            is HoverEntered -> interactions.add(interaction)
                            is HoverExited -> interactions.remove(interaction.item)
                            is FocusEntered -> interactions.add(interaction)
                            is FocusExited -> interactions.remove(interaction.item)
                            is DragEntered -> interactions.add(interaction)
                            is DragExited -> interactions.remove(interaction.item)
                            is DragCancelled -> interactions.remove(interaction.item)
                            else -> return
                        }

                        // The newest remaining entry wins: hover then focus gives focus at 0.1;
                        // when focus exits, hover is last again and the alpha animates back toward
                        // 0.08.
                        val last = interactions.lastOrNull() as StateHolderAlt?
                        if (rippleState.current as StateHolderAlt? != last) {
                            // This is reached only when the newest entry differs from
                            // rippleState.current, so removing an older item or exiting an unknown
                            // item does nothing; a non-null last animates in, and an empty list
                            // animates out.
                            if (last != null) {
                                (rippleState.onChange as androidx.compose.material3.a_2).invoke()
                                val isHover = last is HoverEntered
                                if (isHover) {
                                    targetAlpha = 0.08f
                                } else if (last is FocusEntered) {
                                    targetAlpha = 0.1f
                                } else if (last is DragEntered) {
                                    targetAlpha = 0.16f
                                }
                                // Hover keeps the default spec, while focus and drag both use the
                                // same custom spec.
                                var enter = RippleDefaults.defaultSpec
                                if (!isHover) {
                                    if (last is FocusEntered) {
                                        enter = AnimationSpec(45, 0, Easings.standard)
                                    } else if (last is DragEntered) {
                                        enter = AnimationSpec(45, 0, Easings.standard)
                                    }
                                }
                                uiScope.launch(block = RippleAnimation(rippleState, targetAlpha, enter, null))
                            } else {
                                val lastState = rippleState.current as StateHolderAlt?
                                var exit = RippleDefaults.defaultSpec
                                // The condition reduces to the previous entry being DragEntered;
                                // only then does the exit use the custom spec, and otherwise it
                                // uses the default.
                                if (lastState !is HoverEntered && (lastState !is FocusEntered && lastState is DragEntered)) {
                                    exit = AnimationSpec(150, 0, Easings.standard)
                                }
                                uiScope.launch(block = TransitionTask(rippleState, exit, null, 8))
                            }
                            // Current is recorded right after the launch returns, so the next
                            // event compares against it even while the animation is still running.
                            rippleState.current = last
                        }
                    }
                }
            }
            // Each new rendering config goes to the coordinator's renderer, wrapped in a task
            // together with the coordinator and the view model.
            8 -> {
                val config = value as ChatRenderingConfig
                val coordinator = source as ConversationScreenCoordinator
                val renderer = coordinator.renderer
                val viewModel = target as ConversationViewModel
                renderer.render(UpdateTask(config, coordinator, viewModel, 23))
            }
            // The stored text is dispatched only for a false value while the input is active; true
            // values, or an inactive input, do nothing.
            9 -> {
                val isEnabled = value as Boolean
                val input = source as ChatInputStateFlow
                if (!isEnabled && input.isActive()) {
                    val text = target as String
                    input.dispatch(InputTextAction(text))
                }
            }
            // Each image viewer state is applied by handing the view a function built from the
            // activity and the new state.
            10 -> {
                val newState = value as ImageViewerState
                val transition = source as ImageViewerView
                val parent = target as ImageViewerActivity
                transition.updateState(ImageViewerStateFunction(parent, newState, 0))
            }
            // Routes article actions to opening a browser, sharing or dismissing; any other action
            // throws.
            11 -> {
                val action = value as ArticleAction
                val destination = target as GuideArticleViewerFragment
                when (action) {
                    is LoadUrlInBrowser -> {
                        // The VIEW intent is started only if resolveActivity finds a handler,
                        // which avoids ActivityNotFoundException when no app can open the URL.
                        fun launchBrowser(context: Context, url: String) {
                            val parsed = Uri.parse(url)
                            val browserIntent = Intent("android.intent.action.VIEW", parsed)
                            if (browserIntent.resolveActivity(context.packageManager) != null) {
                                destination.startActivity(browserIntent)
                            } else {
                                action.toString()
                                val tag = LogTags.TAG
                            }
                        }

                        // Source supplies the Context whose package manager is queried, while the
                        // fragment in target starts the activity.
                        launchBrowser(source as Context, action.url)
                    }
                    is ShareUrl -> {
                        val url = action.url
                        // Builds a plain-text SEND intent with the URL as EXTRA_TEXT and shows it
                        // through a chooser with an empty title.
                        val shareIntent = Intent()
                        shareIntent.setAction("android.intent.action.SEND")
                        shareIntent.putExtra("android.intent.extra.TEXT", url)
                        shareIntent.setType("text/plain")
                        destination.startActivity(Intent.createChooser(shareIntent, ""))
                    }
                    // Dismiss is matched as a single object by equality rather than by type, and
                    // it closes the article through the fragment.
                    Dismiss -> destination.finishArticle()
                    else -> throw ExhaustiveError(16)
                }
            }
            else -> {
                // Fallback for every other kind: the processor host receives the request stored in
                // target together with this result.
                val result = value as ProcessingResult
                (source as ProcessorHost).process(target as ProcessingRequest, result)
            }
        }
    }
}

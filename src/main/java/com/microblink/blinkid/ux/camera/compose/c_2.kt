/*
 * Runs one of many small callbacks chosen by the selector x, so a single Function1 class can serve
 * many call sites. Each branch casts the captured y and X, and the call argument when it uses one,
 * to the types that branch expects. Most branches either copy an incoming rendering into a
 * builder, replace some fields and return a new rendering, or forward a selection, URI or event
 * and return Unit. The layout and callback-registration branches add an object to a holder and
 * return a DisposeAction built from a code and the same two objects. A pairing of x with objects
 * of the wrong types fails with ClassCastException on the first call, not at construction.
 */
package com.microblink.blinkid.ux.camera.compose

import android.net.Uri
import android.os.Build
import android.view.View
import android.view.Window
import article.ArticleViewerRendering
import article.ArticleViewerState
import avatar.AvatarRendering
import avatar.AvatarState
import blurswitch.BlurSwitchView
import callbacks.CallbackRegistry
import cellviews.TextCellItem
import cellviews.TextCellView
import clicks.ClickAction
import com.facebook.react.uimanager.G_2
import com.sbaiahmed1.reactnativeblur.ReactNativeBlurSwitchManager
import com.swmansion.rnscreens.ScreenFragment
import conversationstate.ConversationScreenState
import conversationstate.ConversationStore
import delivery.Receiver
import delivery.ReceiverImpl
import dialogs.AttachmentMenuDialog
import dispose.DisposeAction
import divider.DividerRendering
import divider.DividerState
import effects.ValueHolder
import errors.MissingBranchError
import events.Event
import formbutton.FormButtonRendering
import formfields.FieldResponse
import formfields.FieldResponseRendering
import formfields.FieldResponseState
import formfields.FormFieldView
import formfields.FormFieldsView
import formfields.FormView
import formfields.SelectRendering
import formfields.SelectionListener
import forms.FormSubmitter
import formscreen.FormScreenController
import formscreen.FormScreenRendering
import formscreen.FormScreenState
import formscreen.ScreenCallback
import formscreen.ScreenValueCallback
import guide.ArticleLoading
import guide.article.Error
import guide.article.GuideArticleViewerFragment
import kotlin.jvm.internal.Ref
import labels.LabelRendering
import labels.LabelState
import layout.LayoutEntry
import layout.LayoutListener
import layout.LayoutObserver
import layout.LayoutRegistry
import layout.LayoutTracker
import layout.NoOpDisposeResult
import links.UriSource
import loading.LoadingStatus
import loadmore.LoadMoreRendering
import loadmore.LoadMoreRenderingBuilder
import loadmore.LoadMoreState
import loadmore.LoadMoreStatus
import logging.LogHelper
import messagekinds.MessageKind
import app.chat.FileMessageContainer
import app.chat.LoadMore
import app.chat.MessagesDivider
import messagelog.MessagingTheme
import app.chat.QuickReply
import app.chat.TextMessageContainer
import app.conversation.model.ImageMessage
import messageutils.MessageChecks
import owners.CallbackOwner
import quickreply.QuickReplyOption
import recording.TrackedView
import recording.ViewDrawRecorder
import recording.ViewSnapshotState
import registration.CallbackPair
import renderbuilders.FieldResponseRenderingBuilder
import replay.DecorViewTracker
import replay.DrawCompletion
import replay.LayoutChangeListener
import screens.ScreenActivityState
import screens.ScreenFragmentRef
import screens.ScreenStackContainer
import conversation.UriHandler
import tasks.Cancellable
import tasks.CancellableTask
import tasks.StartMode
import tasks.TaskLauncher
import tasks.TaskScope
import textcell.DeferredAction
import textcell.TextCellRendering
import textcell.TextCellRenderingBuilder
import unread.UnreadButtonType
import unread.UnreadMessagesRendering
import unread.UnreadMessagesState
import util.ListUtils
import app.conversation.view.LoadMoreViewHolder
import app.conversation.view.ReceiptMessageViewHolder
import views.ViewChecks
import work.AwaitBlock
import zendesk.conversationkit.android.model.MessageContent
import zendesk.messaging.android.internal.conversationscreen.messagelog.MessageLogView
import zendesk.ui.android.conversation.composer.MessageComposerView

/** Shared lambda body; [x] selects the branch that runs with the captured [y] and [X]. */
class c_2(
    @JvmField val x: Int,
    @JvmField val y: Any?,
    @JvmField val X: Any?,
) : Function1<Any?, Any?> {
    /**
     * The casts to generic types such as List<Any?> and Function1<Any?, Any?> cannot be checked at
     * runtime, so only the raw type is checked on each call.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        // Each branch's value is the result of invoke. Any x outside 0 to 28 falls to the
        // form-screen branch at the end rather than failing.
        return when (x) {
            // A null or non-Boolean argument throws here, before e is reached.
            0 -> e(y as CameraPermissionCallbacks, X as ValueHolder, arg as Boolean)

            1 -> {
                val owner = y as CallbackOwner
                val pair = X as CallbackPair
                val registry = owner.registry
                // The registry is preferred, and the dispatcher is used only when there is no
                // registry. If both are null the call throws IllegalStateException, so the owner
                // must have at least one of them set before this runs.
                if (registry != null) {
                    CallbackRegistry.register(registry, pair.registryCallback)
                } else {
                    val dispatcher = owner.dispatcher ?: throw IllegalStateException("Unreachable")
                    dispatcher.addCallback(pair.dispatcherCallback)
                }
                // The returned DisposeAction carries code 3 with the same owner and pair, for the
                // caller to keep as the registration's result.
                DisposeAction(3, owner, pair)
            }

            2 -> {
                val view = y as MessageComposerView
                val dialog = X as AttachmentMenuDialog
                val position = arg as Int
                // The selected position is forwarded before the dialog is dismissed, so the
                // handler runs while the dialog is still showing.
                view.x0.onItemSelected.invoke(position)
                dialog.dismiss()
                Unit
            }

            3 -> {
                val store = y as ConversationStore
                val state = X as ConversationScreenState
                val capabilities = store.capabilities
                // This is a feature query on the package manager and does not check the camera
                // permission.
                val hasCamera = capabilities.context.packageManager.hasSystemFeature("android.hardware.camera.any")
                val context = capabilities.context
                // On API 33 and above the query takes the flags from e_2.f(); below that it passes
                // 0. noPicker is true only when no activity resolves the picker intent. For
                // example, one matching activity gives a list of size 1, so noPicker is false and
                // the state receives true.
                val noPicker = if (Build.VERSION.SDK_INT >= 33) {
                    val flags = app.miraren.core.utility.e_2.f()
                    context.packageManager.queryIntentActivities(capabilities.mediaPickerIntent(), flags).isEmpty()
                } else {
                    context.packageManager.queryIntentActivities(capabilities.mediaPickerIntent(), 0).isEmpty()
                }
                // Only the picker, camera and composer-option positions get values from this
                // branch. The other arguments are null or false, and the final integer is passed
                // to copyWith unchanged.
                ConversationScreenState.copyWith(
                    state, null, null, null, null, null, false, null, !noPicker, hasCamera, null, null,
                    null, false, null, false, false, store.settings.composerOption, null, null, false, null, null, null,
                    false, null, false, null, 268303615
                )
            }

            4 -> ReactNativeBlurSwitchManager.a(
                y as G_2,
                X as BlurSwitchView,
                arg as Boolean
            )

            5 -> {
                val fieldView = y as FormFieldView
                val text = X as String
                val firstColor = fieldView.style.palette().textColor()
                val secondColor = fieldView.style.palette().textColor()
                // Both colors come from the same textColor() call, so the label receives the same
                // value in both color positions.
                LabelRendering(LabelState(text, secondColor, firstColor, 36))
            }

            6 -> {
                val response = y as FieldResponse
                val form = X as FormView
                val rendering = arg as FieldResponseRendering
                val builder = FieldResponseRenderingBuilder(16)
                builder.state = rendering.state
                val title = response.title
                val responseText = response.response
                val color = form.rendering.style.color
                builder.state = FieldResponseState(title, color, responseText)
                FieldResponseRendering(builder)
            }

            7 -> {
                val fieldsView = y as FormFieldsView
                val submitter = X as FormSubmitter
                val rendering = arg as FormButtonRendering
                // Everything from the incoming button rendering is kept except the click action,
                // which is replaced by ClickAction code 16 bound to the fields view and submitter.
                val builder = rendering.toBuilder()
                builder.y = ClickAction(16, fieldsView, submitter)
                FormButtonRendering(builder)
            }

            8 -> {
                val listener = y as SelectionListener
                val select = X as SelectRendering
                val options = arg as List<Any?>
                // The listener sees the selected list before the select's own onSelected handler,
                // and both receive the same list instance.
                listener.invoke(options)
                select.onSelected.invoke(options)
                Unit
            }

            9 -> {
                val uriString = y as String
                val theme = X as MessagingTheme
                val rendering = arg as AvatarRendering
                val builder = com.google.android.material.datepicker.k_2(6)
                val state = rendering.state
                builder.x = state
                // Uri.parse does not validate the string, so a malformed value still yields a Uri
                // here. The incoming avatar state set on the line above is replaced by this copy
                // that carries the image and the theme's avatar color.
                builder.x = AvatarState.withImage(state, Uri.parse(uriString), theme.avatarColor)
                AvatarRendering(builder)
            }

            10 -> {
                val callback = y as Function1<Any?, Any?>
                val container = X as FileMessageContainer
                // The call argument is ignored. Only the container's message is passed on.
                callback.invoke(container.message)
                Unit
            }

            11 -> {
                val uriHandler = y as UriHandler
                val message = X as ImageMessage
                val uri = arg as String
                // The outbound flag and the message kind both come from the captured image
                // message, and the source is fixed to FILE.
                uriHandler.handle(
                    uri,
                    UriSource.FILE,
                    MessageChecks.isOutbound(message),
                    MessageKind.fromValue(message.type.value)
                )
                Unit
            }

            12 -> {
                val viewHolder = y as LoadMoreViewHolder
                val loadMore = X as LoadMore
                val rendering = arg as LoadMoreRendering
                val builder = LoadMoreRenderingBuilder(0)
                val state = rendering.state
                builder.state = state
                // The retry callback is bound to the view holder, and the status is rebuilt from
                // the load-more model.
                builder.onRetryClicked = com.microblink.blinkid.ux.e_2(18, viewHolder)
                // Ordinals 0, 1 and 2 map to LOADING, FAILED and NONE. Any other ordinal throws
                // MissingBranchError, so a new status constant needs a branch here.
                val status = when (loadMore.status.ordinal) {
                    0 -> LoadMoreStatus.LOADING
                    1 -> LoadMoreStatus.FAILED
                    2 -> LoadMoreStatus.NONE
                    else -> throw MissingBranchError(16)
                }
                // The text and progress colors are kept from the incoming state, the first field
                // is cleared to null, and the status comes from the mapping above.
                builder.state = LoadMoreState(null, state.textColor, state.progressColor, status)
                LoadMoreRendering(builder)
            }

            13 -> {
                val divider = y as MessagesDivider
                val state = X as DividerState
                // The call argument is ignored. The text comes from the divider, and the colors
                // and text appearance come from the captured state.
                DividerRendering(DividerState(divider.text, state.textColor, state.lineColor, state.textAppearance))
            }

            14 -> {
                val callback = y as Function1<Any?, Any?>
                val quickReply = X as QuickReply
                val option = arg as QuickReplyOption
                // first throws NoSuchElementException when no reply has the option's id. When
                // several replies share the id, the first one in the list wins.
                callback.invoke(quickReply.replies.first { it.id == option.id })
                Unit
            }

            15 -> {
                val uriHandler = y as UriHandler
                val container = X as TextMessageContainer
                val uri = arg as String
                // The cast throws ClassCastException when the message content is not text.
                val content = container.message.content as MessageContent.Text
                // The outbound flag is always false here, unlike the image branch, which derives
                // it from the message.
                uriHandler.handle(uri, UriSource.TEXT, false, MessageKind.fromValue(content.f.value))
                Unit
            }

            16 -> {
                val uriString = y as String
                val viewHolder = X as ReceiptMessageViewHolder
                val rendering = arg as AvatarRendering
                val builder = com.google.android.material.datepicker.k_2(6)
                val state = rendering.state
                builder.x = state
                // This matches branch 9 except that the avatar color is taken from the view
                // holder's theme.
                builder.x = AvatarState.withImage(state, Uri.parse(uriString), viewHolder.messagingTheme.avatarColor)
                AvatarRendering(builder)
            }

            17 -> {
                val fragment = y as GuideArticleViewerFragment
                val loading = X as ArticleLoading
                val rendering = arg as ArticleViewerRendering
                val builder = rendering.toBuilder()
                val state = builder.state as ArticleViewerState
                val status = LoadingStatus.LOADING
                // Back navigation is enabled only when at least one page is recorded. For example,
                // an empty page list gives false.
                val canGoBack = loading.pages.isNotEmpty()
                val theme = loading.messagingTheme
                val primaryColor = theme.primaryColor
                val onPrimaryColor = theme.onPrimaryColor
                val backgroundColor = theme.backgroundColor
                // The primary color fills two positions, and the background color fills two
                // others, including the second-to-last.
                builder.state = ArticleViewerState.copyWith(
                    state, null, status, primaryColor, onPrimaryColor, backgroundColor, primaryColor,
                    theme.onBackgroundColor, theme.actionColor, canGoBack, null, theme.elevatedColor, backgroundColor, 25601
                )
                // The menu and URL-override handlers are taken from the fragment, so the rendering
                // calls back into it.
                builder.onMenuItemClicked = fragment.onMenuItemClicked
                builder.shouldOverrideUrl = fragment.shouldOverrideUrl
                ArticleViewerRendering(builder)
            }

            18 -> {
                val fragment = y as GuideArticleViewerFragment
                val error = X as Error
                val rendering = arg as ArticleViewerRendering
                val builder = rendering.toBuilder()
                val state = builder.state as ArticleViewerState
                // This mirrors the loading branch but sets FAILED and takes the pages and theme
                // from the error.
                val status = LoadingStatus.FAILED
                val canGoBack = error.pages.isNotEmpty()
                val theme = error.messagingTheme
                val primaryColor = theme.primaryColor
                val onPrimaryColor = theme.onPrimaryColor
                val backgroundColor = theme.backgroundColor
                builder.state = ArticleViewerState.copyWith(
                    state, null, status, primaryColor, onPrimaryColor, backgroundColor, primaryColor,
                    theme.onBackgroundColor, theme.actionColor, canGoBack, null, theme.elevatedColor, backgroundColor, 25601
                )
                builder.onMenuItemClicked = fragment.onMenuItemClicked
                builder.shouldOverrideUrl = fragment.shouldOverrideUrl
                // Only the failed state wires the retry handler. The loading branch leaves
                // whatever retry callback the incoming rendering carried.
                builder.onRetryButtonClicked = fragment.onRetryButtonClicked
                ArticleViewerRendering(builder)
            }

            19 -> {
                val cellView = y as TextCellView
                val item = X as TextCellItem
                val rendering = arg as TextCellRendering
                val builder = TextCellRenderingBuilder()
                // The cell-click handler is kept from the incoming rendering, while the three
                // button handlers below are always taken from the view's callbacks.
                builder.onCellClicked = rendering.onCellClicked
                val state = rendering.state
                builder.state = state
                // The state is resolved from the item, the view and the incoming state, which was
                // placed on the builder just before.
                builder.state = TextCellView.resolveState(item, cellView, state)
                builder.onActionButtonClicked = cellView.callbacks.onActionButtonClicked
                builder.onPostbackButtonClicked = cellView.callbacks.onPostbackButtonClicked
                builder.onWebViewMenuItemClicked = cellView.callbacks.onWebViewMenuItemClicked
                TextCellRendering(builder)
            }

            20 -> {
                val registry = y as LayoutRegistry
                val entry = X as LayoutEntry
                // The entry is added before the registry is marked active, so any observer of
                // active already finds the entry. The DisposeAction uses code 4.
                registry.entries.add(entry)
                registry.active.value = true
                DisposeAction(4, registry, entry)
            }

            21 -> {
                val scope = y as TaskScope
                val tracker = X as LayoutTracker
                // The await block starts UNDISPATCHED, so it begins running in the caller's thread
                // before launchTask returns. A NoOpDisposeResult is returned instead of a
                // DisposeAction.
                TaskLauncher.launchTask(scope, null, StartMode.UNDISPATCHED, AwaitBlock(tracker, null), 1)
                NoOpDisposeResult()
            }

            22 -> {
                val tracker = y as LayoutTracker
                val child = X as LayoutTracker
                // The child is appended to the tracker's children, and code 5 ties the
                // DisposeAction to both trackers.
                tracker.children.add(child)
                DisposeAction(5, tracker, child)
            }

            // Nothing is added before the DisposeAction with code 6 is returned.
            23 -> DisposeAction(6, y as LayoutTracker, X as LayoutObserver)

            24 -> {
                val tracker = y as LayoutTracker
                val listener = X as LayoutListener
                // The listener is appended to the tracker's listeners, and code 7 ties the
                // DisposeAction to both objects.
                tracker.listeners.add(listener)
                DisposeAction(7, tracker, listener)
            }

            25 -> {
                val task: Cancellable = y as CancellableTask
                val receiver = X as Receiver
                val event = arg as Event
                // The task is cancelled before the event is delivered. The receiver must be a
                // ReceiverImpl, or the cast throws after the cancel has already happened.
                task.cancel(null)
                (receiver as ReceiverImpl).deliver(event)
                Unit
            }

            26 -> {
                val view = y as MessageLogView
                val messages = X as List<*>
                val rendering = arg as UnreadMessagesRendering
                val builder = rendering.toBuilder()
                // ClickAction code 26 binds the click to the log view and the captured message
                // list.
                builder.y = ClickAction(26, view, messages)
                val state = builder.Y as UnreadMessagesState
                val label = view.context.getString(2131886833)
                val theme = view.N0.state.messagingTheme
                val primaryColor = theme.primaryColor
                val onPrimaryColor = theme.onPrimaryColor
                // The button type is SEE_LATEST with the resource label, and the primary color
                // fills two positions.
                builder.Y = UnreadMessagesState.copyWith(
                    state, UnreadButtonType.SEE_LATEST, label, true, primaryColor, primaryColor, onPrimaryColor,
                    null, null, false, 448
                )
                UnreadMessagesRendering(builder)
            }

            27 -> {
                val topFragment = y as Ref.ObjectRef<*>
                val container = X as ScreenStackContainer
                val fragment = arg as ScreenFragmentRef
                // && binds tighter than ||. The result is true when the fragment is neither the
                // top element (by reference) nor in the tracked list, or when its activity state
                // is INACTIVE. For example, the top fragment yields true only if it is inactive.
                fragment !== topFragment.element && !ListUtils.contains(container.trackedFragments, fragment) ||
                    (fragment as ScreenFragment).d0().activityState == ScreenActivityState.INACTIVE
            }

            28 -> {
                val tracker = y as DecorViewTracker
                val options = tracker.options
                val window = X as Window
                val decorView = arg as View
                // Any Throwable from the setup is caught and logged through the options' logger,
                // so a failure never escapes the callback.
                try {
                    val snapshotState = ViewSnapshotState()
                    val executor = tracker.executor
                    val dateProvider = options.dateProvider
                    val frameInterval = options.sessionReplay.frameIntervalMillis
                    // The frame action and the draw completion share the same snapshot state as
                    // the layout listener below.
                    val onFrame = DeferredAction(tracker, decorView, snapshotState, 18)
                    val onDrawn = DrawCompletion(tracker, snapshotState, decorView, window)
                    val recorder = ViewDrawRecorder(decorView, executor, dateProvider, frameInterval, onFrame, onDrawn)
                    // The draw listener is attached only when the view passes canDraw. The global
                    // layout listener is attached in every case.
                    if (ViewChecks.canDraw(decorView)) {
                        decorView.viewTreeObserver?.addOnDrawListener(recorder)
                    }
                    val layoutListener = LayoutChangeListener(snapshotState)
                    decorView.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
                    // The recorder, layout listener and snapshot state are stored under the decor
                    // view.
                    tracker.trackedViews.put(decorView, TrackedView(recorder, layoutListener, snapshotState))
                } catch (e: Throwable) {
                    LogHelper.logFailure("Session Replay onDecorViewReady failed: ", e, '.', options.logger)
                }
                Unit
            }

            else -> {
                val state = y as FormScreenState
                val controller = X as FormScreenController
                val current = arg as FormScreenRendering
                // Every callback and the state are first copied from the current rendering, and
                // then each one is overwritten below.
                val builder = com.auth0.android.request.internal.a_2(5)
                builder.y = current.onCloseClicked
                builder.x = current.onBackClicked
                builder.X = current.onFieldChanged
                builder.Y = current.onSubmitClicked
                builder.Z_3 = current.onFieldFocused
                builder.w0 = current.onRetryClicked
                builder.x0 = current.onLinkClicked
                builder.y0 = current.state
                // The state comes from the captured FormScreenState, not from current.state, which
                // is discarded.
                builder.y0 = FormScreenState.copyWith(state, null, null, null, null, null, false, 0, null, null, 0, 65535)
                // Close, back, submit, retry, link and v0 get ScreenCallback indices 0 to 5. The
                // field-changed and field-focused slots get ScreenValueCallback indices 0 and 1,
                // all bound to the controller.
                builder.y = ScreenCallback(controller, 0)
                builder.x = ScreenCallback(controller, 1)
                builder.X = ScreenValueCallback(controller, 0)
                builder.Y = ScreenCallback(controller, 2)
                builder.Z_3 = ScreenValueCallback(controller, 1)
                builder.w0 = ScreenCallback(controller, 3)
                builder.x0 = ScreenCallback(controller, 4)
                builder.v0 = ScreenCallback(controller, 5)
                FormScreenRendering(builder)
            }
        }
    }
}

/*
 * Builds updated renderings for parts of the conversation screen from the state and callbacks read
 * through view.x, and kind picks the part: header, header state, load-more trigger, connection
 * banner, message log, composer, loading indicator or wait-time banner. Several branches first
 * fill a builder from the incoming rendering and then overwrite its handlers and state with values
 * from view.x, so the caller's rendering mostly supplies starting values that are replaced.
 * Branches also use each other: kind 0 refreshes the header state through a kind-1 mapper, and
 * kind 4 installs a kind-2 mapper as the message log's load-more handler. Nothing is cached
 * between calls, and each invoke reads view.x again.
 */
package app.chat2

import app.chat.menu.EndConversationMenuState
import app.conversation.banner.ConnectionBannerRendering
import app.conversation.banner.ConnectionBannerState
import app.conversation.banner.ConnectionBannerType
import app.conversation.header.ConversationHeaderRendering
import conversation.header.ConversationHeaderState
import app.loading.LoadingRendering
import app.loading.LoadingState
import app.messaging.state.MessageLogRendering
import app.messaging.state.MessageLogState
import app.util.banner.ConnectionBannerBuilder
import app.util.collections.ListUtils
import app.util.composer.ComposerRendering
import app.util.messagelog.MessageLogBuilder
import app.util.shared.TaggedHolder
import app.waittime.TimeRangeSpecRendering
import app.waittime.WaitTimeBannerState
import chat.events.ConnectionStatus
import composer.ComposerView
import composer.MessageComposerState
import zendesk.messaging.android.internal.conversationscreen.ConversationScreenView
import kotlin.jvm.functions.Function1

/**
 * Updates one part of the conversation screen's renderings from the view's current state;
 * [kind] selects which part.
 */
class RenderingMapper(
    val view: ConversationScreenView,
    val kind: Int,
) : Function1<Any?, Any> {

    /**
     * Dispatches on kind, and p1 must be the type that branch casts to or the cast throws
     * ClassCastException. Kinds 0 to 6 have their own branches, and any other value, including a
     * negative one, falls to the wait-time banner branch.
     */
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val conversationHeaderRendering = p1 as ConversationHeaderRendering
                // The holder starts with the incoming back-click handler, and its tertiary slot
                // gets the incoming header state run through a kind-1 mapper, so that state keeps
                // its own status-text color while every other field comes from view.x.
                val taggedHolder = TaggedHolder(28)
                taggedHolder.primary = conversationHeaderRendering.onBackButtonClicked
                val conversationHeaderState = conversationHeaderRendering.state as ConversationHeaderState
                taggedHolder.tertiary = RenderingMapper(view, 1).invoke(conversationHeaderState) as ConversationHeaderState

                // Because primary is assigned again after the state refresh, the back-click
                // handler from view.x replaces the one copied at the top, and the menu handler
                // comes only from view.x.
                val screenRendering = view.x
                taggedHolder.primary = screenRendering.onBackButtonClicked
                taggedHolder.secondary = screenRendering.onMenuItemClicked
                return ConversationHeaderRendering(taggedHolder)
            }
            1 -> {
                // Every copy argument except the status-text color is read from view.x.state. For
                // example, if view.x.state.title is "Help" and the incoming header title is
                // "Chat", the result has the title "Help".
                val conversationHeaderState = p1 as ConversationHeaderState
                val screenState = view.x.state
                val title = screenState.title
                val description = screenState.description
                val logoUrl = screenState.logoUrl
                val statusText = screenState.statusText
                val conversationStatus = screenState.conversationStatus
                val primaryColor = screenState.messagingTheme.primaryColor
                val primaryColor2 = view.x.state.messagingTheme.primaryColor
                val onPrimaryColor = view.x.state.messagingTheme.onPrimaryColor
                val onPrimaryColor2 = view.x.state.messagingTheme.onPrimaryColor
                val onMessageColor = view.x.state.messagingTheme.onMessageColor
                val onMessageColor2 = view.x.state.messagingTheme.onMessageColor
                // The last five theme values read here feed the EndConversationMenuState built
                // inside the copy call, so the menu state is made fresh on each call and is not
                // taken from the incoming header state.
                val onMessageColor3 = view.x.state.messagingTheme.onMessageColor
                val onMessageColor4 = view.x.state.messagingTheme.onMessageColor
                val messageColor = view.x.state.messagingTheme.messageColor
                val actionColor = view.x.state.messagingTheme.actionColor
                val onActionColor = view.x.state.messagingTheme.onActionColor
                // The tenth value is kept from the current header state.
                return conversationHeaderState.copy(
                    title,
                    description,
                    logoUrl,
                    statusText,
                    conversationStatus,
                    primaryColor,
                    primaryColor2,
                    onPrimaryColor,
                    onPrimaryColor2,
                    conversationHeaderState.statusTextColor,
                    onMessageColor,
                    onMessageColor2,
                    EndConversationMenuState(
                        onMessageColor3,
                        onMessageColor4,
                        messageColor,
                        actionColor,
                        onActionColor
                    )
                )
            }
            2 -> {
                // Kind 4 installs this branch as the message log's load-more handler. It calls
                // view.x.onLoadMoreMessages only when the flag is true and a conversation exists,
                // and otherwise does nothing. It passes the timestamp of the message that
                // ListUtils.firstItem returns from the conversation's messages.
                val booleanValue = p1 as Boolean
                val activeConversation = view.x.state.conversation
                if (activeConversation != null && booleanValue) {
                    view.x.onLoadMoreMessages.invoke(
                        ListUtils.firstItem(activeConversation.messages).timestamp
                    )
                }
                // The branch works only through its side effect, so it returns Unit to satisfy the
                // Any return type.
                return Unit
            }
            3 -> {
                val connectionBannerRendering = p1 as ConnectionBannerRendering
                // The builder starts with the incoming retry handler and state, and the retry
                // handler is then replaced by view.x.onRetryClicked. The incoming state is kept
                // only as the base of the copy below, so its fields outside the copy's arguments
                // carry over.
                val bannerBuilder = ConnectionBannerBuilder(10)
                bannerBuilder.onRetryClicked = connectionBannerRendering.onRetryClicked
                bannerBuilder.state = connectionBannerRendering.state
                val onRetryClicked = view.x.onRetryClicked
                bannerBuilder.onRetryClicked = onRetryClicked
                val connectionBannerState = bannerBuilder.state as ConnectionBannerState
                val connectionStatus = view.x.state.connectionStatus
                // The connection status picks the banner type: CONNECTING gives RECONNECTING,
                // CONNECTED gives RECONNECTED, DISCONNECTED gives DISCONNECTED, and any other
                // value gives HIDDEN. The four theme colors are the same in every branch, so only
                // the type differs.
                return when (connectionStatus) {
                    ConnectionStatus.CONNECTING -> {
                        bannerBuilder.state = connectionBannerState.copy(
                            ConnectionBannerType.RECONNECTING,
                            view.x.state.messagingTheme.notifyColor,
                            view.x.state.messagingTheme.backgroundColor,
                            view.x.state.messagingTheme.successColor,
                            view.x.state.messagingTheme.dangerColor
                        )
                        ConnectionBannerRendering(bannerBuilder)
                    }
                    ConnectionStatus.CONNECTED -> {
                        bannerBuilder.state = connectionBannerState.copy(
                            ConnectionBannerType.RECONNECTED,
                            view.x.state.messagingTheme.notifyColor,
                            view.x.state.messagingTheme.backgroundColor,
                            view.x.state.messagingTheme.successColor,
                            view.x.state.messagingTheme.dangerColor
                        )
                        ConnectionBannerRendering(bannerBuilder)
                    }
                    ConnectionStatus.DISCONNECTED -> {
                        bannerBuilder.state = connectionBannerState.copy(
                            ConnectionBannerType.DISCONNECTED,
                            view.x.state.messagingTheme.notifyColor,
                            view.x.state.messagingTheme.backgroundColor,
                            view.x.state.messagingTheme.successColor,
                            view.x.state.messagingTheme.dangerColor
                        )
                        ConnectionBannerRendering(bannerBuilder)
                    }
                    else -> {
                        bannerBuilder.state = connectionBannerState.copy(
                            ConnectionBannerType.HIDDEN,
                            view.x.state.messagingTheme.notifyColor,
                            view.x.state.messagingTheme.backgroundColor,
                            view.x.state.messagingTheme.successColor,
                            view.x.state.messagingTheme.dangerColor
                        )
                        ConnectionBannerRendering(bannerBuilder)
                    }
                }
            }
            4 -> {
                val messageLogRendering = p1 as MessageLogRendering
                // The builder is first loaded with the incoming rendering's ten handlers and its
                // state, and each of these is overwritten below, so none of the incoming
                // rendering's values reach the result.
                val messageLogBuilder = MessageLogBuilder(3)
                messageLogBuilder.onReplyActionSelected = messageLogRendering.onReplyActionSelected
                messageLogBuilder.onFailedMessageClicked = messageLogRendering.onFailedMessageClicked
                messageLogBuilder.uriHandler = messageLogRendering.uriHandler
                messageLogBuilder.onFormFocusChanged = messageLogRendering.onFormFocusChanged
                messageLogBuilder.onFormDisplayedFieldsChanged = messageLogRendering.onFormDisplayedFieldsChanged
                messageLogBuilder.onLoadMoreMessages = messageLogRendering.onLoadMoreMessages
                messageLogBuilder.onRetryLoadMoreClicked = messageLogRendering.onRetryLoadMoreClicked
                messageLogBuilder.onSeeLatestClicked = messageLogRendering.onSeeLatestClicked
                messageLogBuilder.onCopyText = messageLogRendering.onCopyText
                messageLogBuilder.onFileAttachmentClicked = messageLogRendering.onFileAttachmentClicked
                messageLogBuilder.state = messageLogRendering.state
                val screenState = view.x.state
                // The log state is rebuilt from eight fields of view.x.state, which throws away
                // the incoming state assigned just above.
                messageLogBuilder.state = MessageLogState(
                    screenState.messageLogEntryList,
                    screenState.mapOfDisplayedFields,
                    screenState.shouldAnnounceMessage,
                    screenState.shouldScrollToBottom,
                    screenState.isLoadingMore,
                    screenState.postbackErrorText,
                    screenState.messagingTheme,
                    screenState.loadMoreErrorText
                )
                messageLogBuilder.onReplyActionSelected = view.x.onReplyActionSelected
                messageLogBuilder.onFailedMessageClicked = view.x.onFailedMessageClicked
                messageLogBuilder.uriHandler = view.x.uriHandler
                // webViewUriHandler, onCarouselAction, onSendPostbackMessage and onFormCompleted
                // are set only from view.x and have no counterpart copied from the incoming
                // rendering.
                messageLogBuilder.webViewUriHandler = view.x.webViewUriHandler
                messageLogBuilder.onCarouselAction = view.x.onCarouselAction
                messageLogBuilder.onSendPostbackMessage = view.x.onSendPostbackMessage
                messageLogBuilder.onCopyText = view.x.onCopyTextAction
                messageLogBuilder.onFormCompleted = view.x.onFormCompleted
                messageLogBuilder.onFormFocusChanged = view.x.onFormFocusChangedListener
                messageLogBuilder.onFormDisplayedFieldsChanged = view.x.onFormDisplayedFieldsChanged
                // Load-more requests from the log go through a kind-2 mapper on the same view,
                // which checks the flag and the conversation before asking view.x to load.
                messageLogBuilder.onLoadMoreMessages = RenderingMapper(view, 2)
                messageLogBuilder.onRetryLoadMoreClicked = ConversationScreenCallback(view, 2)
                messageLogBuilder.onSeeLatestClicked = view.x.onSeeLatestClickedListener
                messageLogBuilder.onFileAttachmentClicked = view.x.onFileAttachmentClicked
                return MessageLogRendering(messageLogBuilder)
            }
            5 -> {
                val messageComposerRendering = p1 as ComposerView
                // The builder follows the same fill-then-overwrite order: the incoming three
                // handlers and state are copied, then replaced by handlers from view.x and a new
                // MessageComposerState, and the attach handler comes only from view.x.
                val rendering = ComposerRendering(15)
                rendering.onSendButtonClicked = messageComposerRendering.onSendButtonClicked
                rendering.onTyping = messageComposerRendering.onTyping
                rendering.onTextChanges = messageComposerRendering.onTextChanges
                rendering.state = messageComposerRendering.state
                rendering.onSendButtonClicked = view.x.onSendButtonClicked
                rendering.onAttachButtonClicked = view.x.onAttachButtonClicked
                rendering.onTyping = view.x.onTyping
                rendering.onTextChanges = view.x.onTextChanges
                val screenState = view.x.state
                val messagingTheme = screenState.messagingTheme
                val onBackgroundColor = messagingTheme.onBackgroundColor
                val backgroundColor = messagingTheme.backgroundColor
                // The composer is enabled exactly when composerDisabled is false, so
                // composerDisabled = true gives enabled = false.
                val enabled = !screenState.composerDisabled
                val gallerySupported = screenState.gallerySupported
                val attachmentsEnabled = screenState.attachmentsEnabled
                val cameraSupported = screenState.cameraSupported
                val composerText = screenState.composerText
                val composerHidden = screenState.composerHidden
                val onMessageColor = messagingTheme.onMessageColor
                val messageColor = messagingTheme.messageColor
                // Colors are passed by position, with backgroundColor filling three slots and
                // onBackgroundColor two in the order shown, so reordering these arguments changes
                // which parameter gets which color.
                rendering.state = MessageComposerState(
                    enabled,
                    cameraSupported,
                    attachmentsEnabled,
                    gallerySupported,
                    // 8 hides the composer, 0 shows it
                    if (composerHidden) 8 else 0,
                    4096,
                    onBackgroundColor,
                    backgroundColor,
                    backgroundColor,
                    onBackgroundColor,
                    backgroundColor,
                    onMessageColor,
                    messageColor,
                    composerText
                )
                return ComposerView(rendering)
            }
            6 -> {
                val loadingRendering = p1 as LoadingRendering
                val screenState = view.x.state
                // The loading state is built only from view.x.state. isLoading is true only when
                // status equals ConversationScreenStatus.LOADING, so any other status gives false.
                val isLoading = screenState.status == ConversationScreenStatus.LOADING
                return LoadingRendering(
                    LoadingState(
                        screenState.messagingTheme.backgroundColor,
                        isLoading
                    )
                )
            }
            else -> {
                // Every kind not matched above lands here, and the banner state is rebuilt from
                // waitTimeType and three theme colors read from view.x.state.
                val waitTimeBannerRendering = p1 as TimeRangeSpecRendering
                val screenState = view.x.state
                return TimeRangeSpecRendering(
                    WaitTimeBannerState(
                        screenState.waitTimeType,
                        screenState.messagingTheme.elevatedColor,
                        screenState.messagingTheme.onElevatedColor,
                        screenState.messagingTheme.onBackgroundColor
                    )
                )
            }
        }
    }
}

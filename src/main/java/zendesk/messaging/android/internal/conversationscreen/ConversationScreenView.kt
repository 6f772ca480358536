/*
 * Draws the conversation screen from a ConversationScreenRendering. render applies an update
 * function to the current rendering, then passes the new state and callbacks to each child view in
 * turn: header, banners, end-conversation menu, loading and retry views, message log and composer.
 * The child views are found once in init, so the inflated layout has to contain every id looked up
 * there. Each render compares the new state with the one before it to decide when to create or
 * dispose the menu's composition and whether to replace the composer's text, so every call depends
 * on the state the previous one left behind.
 */
package zendesk.messaging.android.internal.conversationscreen

import android.content.Context
import android.net.Uri
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.compose.ui.platform.ComposeView
import app.chat.menu.EndConversationMenu
import app.conversation.banner.ConnectionBannerRendering
import app.conversation.banner.ConnectionBannerType
import app.util.banner.ConnectionBannerBuilder
import app.waittime.TimeRangeSpecRendering
import app.waittime.WaitTimeBannerState
import app.waittime.WaitTimeBannerView
import buttonbanner.ButtonBannerRendering
import buttonbanner.ButtonBannerType
import chat.events.ConnectionStatus
import zendesk.ui.android.common.buttonbanner.ButtonBannerView
import zendesk.ui.android.common.connectionbanner.ConnectionBannerView
import app.chat.menu.EndConversationMenuState
import app.chat.FileMessageContainer
import app.chat.FormMessageContainer
import app.chat.ImageMessageContainer
import app.chat.MessagingTheme
import app.chat.TextMessageContainer
import app.conversation.model.ConversationEntry
import app.conversation.model.ReplyMessage
import app.chat2.ConversationStatus
import app.messaging.state.MessageLogRendering
import app.messaging.state.MessageLogState
import app.util.messagelog.MessageLogBuilder
import app.util.composer.ComposerRendering
import composer.ComposerView
import composer.MessageComposerState
import be.alvirel.mobileappclient.R
import conversation.header.ConversationHeaderState
import conversations.ConversationsList
import menu.CallbackOption
import retryerror.RetryErrorRendering
import retryerror.RetryErrorState
import retryerror.RetryErrorView
import messagingview.MessagingView
import zendesk.messaging.android.internal.conversationscreen.messagelog.MessageLogView
import zendesk.ui.android.conversation.composer.MessageComposerView
import zendesk.ui.android.conversation.header.ConversationHeaderRendering
import zendesk.ui.android.conversation.header.ConversationHeaderView

/**
 * The conversation screen: the header (the conversation's title, subtitle and icon, and the back button), the
 * banners of the connection, of messages that failed to send and of the expected wait, the message log (the conversation's messages) and the composer below it, and a loading indicator while the
 * conversation loads (a retry error if it failed to); the header's option menu offers to end the conversation, which opens the end-conversation menu
 * while the state says so; drawn from its [rendering].
 */
class ConversationScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs), MessagingView {

    /**
     * Replaced only through render; until then it holds the defaults, whose callbacks do nothing.
     */
    var rendering = ConversationScreenRendering()
        private set

    val headerView: ConversationHeaderView
    val messageLogView: MessageLogView
    val composerView: MessageComposerView
    private val loadingView: ProgressBar
    private val endConversationMenuView: ComposeView
    private val retryErrorView: RetryErrorView
    private val connectionBannerView: ConnectionBannerView
    private val failedMessageBannerView: ButtonBannerView
    private val waitTimeBannerView: WaitTimeBannerView

    init {
        orientation = VERTICAL
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is why the findViewById calls below find them.
        inflate(context, R.layout.zuia_view_conversation_screen, this)
        headerView = findViewById(R.id.zuia_conversation_header_view)
        messageLogView = findViewById(R.id.zuia_message_log_view)
        composerView = findViewById(R.id.zuia_message_composer_view)
        loadingView = findViewById(R.id.zuia_conversation_loading)
        endConversationMenuView = findViewById(R.id.zuia_end_conversation_menu)
        retryErrorView = findViewById(R.id.zuia_conversation_retry_error)
        connectionBannerView = findViewById(R.id.zuia_connection_banner_view)
        failedMessageBannerView = findViewById(R.id.zuia_failed_message_banner_view)
        waitTimeBannerView = findViewById(R.id.zuia_wait_time_banner_view)
    }

    fun render(renderingUpdate: (ConversationScreenRendering) -> ConversationScreenRendering) {
        // The previous state is read before the update is applied, so that the transitions further
        // down can compare old values with new.
        val previous = rendering.state
        rendering = renderingUpdate(rendering)
        val state = rendering.state
        val theme = state.theme
        // Built once for each render and used twice: as the header's state, and as the source of
        // the end-conversation menu's colours further down. Without a theme every colour here is
        // null.
        val headerState = ConversationHeaderState(
            title = state.avatarConfig,
            description = state.subtitle,
            imageUrl = state.timeSpecificIcons,
            accessibilityTitle = state.avatarConfig,
            optionMenuItems = ConversationsList(
                listOf(CallbackOption(context.getString(R.string.zuia_conversation_header_option_end_conversation)))
            ),
            backgroundColor = theme?.primaryColor,
            statusBarColor = theme?.primaryColor,
            titleColor = theme?.onPrimaryColor,
            backButtonColor = theme?.onPrimaryColor,
            optionMenuBackgroundColor = theme?.messageColor,
            optionMenuItemColor = theme?.onMessageColor,
            optionMenuTitleColor = null,
            endConversationMenuState = EndConversationMenuState(
                theme?.onMessageColor, theme?.onMessageColor, theme?.messageColor, theme?.actionColor, theme?.onActionColor
            ),
        )
        // The description falls back to openLastConversation when the subtitle is null or equals
        // the title. The logo is set only for a non-empty icon URL, and the background colour is
        // kept from the header's current rendering.
        headerView.updateState {
            ConversationHeaderRendering(
                title = state.avatarConfig,
                description = state.subtitle.takeIf { it != state.avatarConfig } ?: state.openLastConversation,
                logo = state.timeSpecificIcons?.takeIf { it.isNotEmpty() }?.let(Uri::parse),
                backgroundColor = it.backgroundColor,
                onBackButtonClicked = rendering.onBackButtonClicked,
                state = headerState,
                onMenuItemClicked = rendering.onMenuItemClicked,
            )
        }
        // The banners below fall back to the default theme, so they always get colours, whereas
        // the header receives nulls when there is no theme.
        val colors = theme ?: MessagingTheme.DEFAULT
        // the connection banner: the connection lost (with its retry), coming back or back; hidden otherwise
        connectionBannerView.render {
            val builder = ConnectionBannerBuilder()
            // The listener is read from the rendering at this render and stays on the banner until
            // the next render sets it again.
            builder.onRetryClicked = rendering.onRetryClicked
            val type = when (state.connectionStatus) {
                ConnectionStatus.CONNECTING -> ConnectionBannerType.RECONNECTING
                ConnectionStatus.CONNECTED -> ConnectionBannerType.RECONNECTED
                ConnectionStatus.DISCONNECTED -> ConnectionBannerType.DISCONNECTED
                else -> ConnectionBannerType.HIDDEN
            }
            // The copy arguments are positional: the banner type, then the notify, background,
            // success and error colours; the rest of the banner's previous state is kept.
            builder.state = it.state.copy(type, colors.notifyColor, colors.backgroundColor, colors.successColor, colors.errorColor)
            ConnectionBannerRendering(builder)
        }
        // the failed-message banner (the conversation's title in bold) while the state shows it; a tap dismisses it
        failedMessageBannerView.render {
            // The title is wrapped in bold tags inside the format argument, and the whole string
            // is parsed with Html.fromHtml in compact mode.
            val text = context.getString(R.string.zuia_messagingsdk_label_failed_message_banner, "<b>${state.avatarConfig}</b>")
            val builder = it.toBuilder()
            // isClickable follows errorVisible, so a hidden banner does not take taps.
            builder.state = builder.state.copy(
                bannerType = ButtonBannerType.FAILED_BANNER,
                isVisible = state.errorVisible,
                textColor = colors.onErrorColor,
                backgroundColor = colors.errorColor,
                buttonTextColor = colors.onErrorColor,
                text = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT),
                isClickable = state.errorVisible,
            )
            builder.onBannerClicked = rendering.onFailedMessagesBannerClicked
            ButtonBannerRendering(builder)
        }
        waitTimeBannerView.render {
            // Rebuilt on every render from the wait-time type and the elevated, on-elevated and
            // on-background colours.
            TimeRangeSpecRendering(WaitTimeBannerState(state.waitTimeType, colors.elevatedColor, colors.onElevatedColor, colors.onBackgroundColor))
        }
        // the end-conversation menu, while the state shows its dialog
        endConversationMenuView.visibility = if (state.dialogVisible) View.VISIBLE else View.GONE
        // Content is set only when the menu goes from hidden to shown and disposed only when it
        // goes from shown to hidden, so a menu that stays open keeps its composition across
        // renders.
        if (state.dialogVisible && !previous.dialogVisible) {
            // These callbacks are captured when the menu opens; later renders while it stays open
            // do not replace them in the composable.
            val onEnd = rendering.onEndConversationClicked
            val onClose = rendering.onEndConversationMenuClosed
            endConversationMenuView.setContent { EndConversationMenu(headerState.endConversationMenuState, onEnd, onClose) }
        } else if (!state.dialogVisible && previous.dialogVisible) {
            endConversationMenuView.disposeComposition()
        }
        // the indicator shows until the conversation has loaded (or failed to)
        val loading = state.status == ConversationStatus.IDLE || state.status == ConversationStatus.LOADING
        // IDLE counts as loading, so the indicator shows before a load starts: IDLE and LOADING
        // show it, while FAILED and every other status hide it. The same flag disables the
        // composer.
        loadingView.visibility = if (loading) View.VISIBLE else View.GONE
        // a failed load shows the retry error: its message and button in the theme's text colour, the button retries
        val failed = state.status == ConversationStatus.FAILED
        // FAILED is not a loading status, so the retry error and the indicator are never shown
        // together.
        retryErrorView.visibility = if (failed) View.VISIBLE else View.GONE
        retryErrorView.render {
            val textColor = (theme ?: MessagingTheme.DEFAULT).onBackgroundColor
            RetryErrorRendering(it.toBuilder().apply {
                this.state = RetryErrorState(textColor, textColor, context.getString(R.string.zuia_conversation_load_error),
                    context.getString(R.string.zuia_label_tap_to_retry))
                // The lambda reads rendering when it is tapped, so it calls the retry listener of
                // the latest render.
                onButtonClicked = { rendering.onRetryClicked() }
            })
        }
        messageLogView.render {
            MessageLogRendering(MessageLogBuilder().apply {
                // Only the log, the entry states and the theme come from the screen's state; the
                // three false values, the empty string and the null are the same on every render.
                this.state = MessageLogState(state.messageLog, state.entryStates, false, false, false, "",
                    state.theme ?: MessagingTheme.DEFAULT, null)
                // the log scrolled to its top (true), or its load-more row's retry
                onLoadMoreMessages = { atTop -> if (atTop) loadMoreMessages() }
                // A retry skips the top-of-log check and goes straight to loadMoreMessages.
                onRetryLoadMoreClicked = { loadMoreMessages() }
                // The log's callback is untyped, so the reply is cast back to ReplyMessage before
                // it is passed on.
                onReplyActionSelected = { reply -> rendering.onReplyActionSelected(reply as ReplyMessage) }
                onSendPostbackMessage = { actionId, text -> rendering.onSendPostbackMessage(actionId, text) }
                // The fields and the form arrive untyped and are cast to the types onFormCompleted
                // declares.
                @Suppress("UNCHECKED_CAST")
                onFormCompleted = { fields, form ->
                    rendering.onFormCompleted(fields as List<ConversationEntry>, form as FormMessageContainer)
                }
                // a failed text, image or file message's row
                onFailedMessageClicked = { item ->
                    when (item) {
                        is TextMessageContainer -> item.message
                        is ImageMessageContainer -> item.message
                        is FileMessageContainer -> item.message
                        else -> null
                    }?.let { rendering.onFailedMessageClicked(it) }
                }
                onCopyText = { text -> rendering.onCopyText(text) }
                // Passed as a function value, unlike its neighbours, so the log keeps this
                // render's listener until the next render replaces it.
                webViewUriHandler = rendering.webViewUriHandler
                uriHandler = { url -> rendering.uriHandler(url) }
                onFileAttachmentClicked = { url -> rendering.onFileAttachmentClicked(url) }
            })
        }
        // the composer shows the draft the state brings when it brings another (a conversation loaded); what the
        // user typed since stays in the field
        val composerText =
            if (state.composerText != previous.composerText) state.composerText
            else composerView.textField.text.toString().trim()
        // When the state brings no new draft, the field's own text is handed back trimmed, so
        // surrounding spaces are dropped on re-render.
        composerView.render {
            ComposerView(ComposerRendering().apply {
                onSendButtonClicked = rendering.onSendButtonClicked
                onTyping = rendering.onTyping
                onTextChanges = rendering.onTextChanges
                onAttachButtonClicked = rendering.onAttachButtonClicked
                // Disabled while loading or when read-only, and hidden entirely when read-only; a
                // loaded read-only conversation therefore gives enabled false and visibility GONE.
                this.state = MessageComposerState(
                    enabled = !loading && !rendering.state.readOnly,
                    attachmentsEnabled = state.attachmentsEnabled,
                    gallerySupported = state.gallerySupported,
                    visibility = if (rendering.state.readOnly) View.GONE else View.VISIBLE,
                    composerText = composerText,
                )
            })
        }
    }

    /** Asks for the messages older than the first the screen holds (by its timestamp), when it holds a conversation. */
    private fun loadMoreMessages() {
        // The first message is taken as the oldest held; with no conversation, a null message list
        // or an empty one, nothing is requested.
        rendering.state.conversation?.messages?.firstOrNull()?.let { rendering.onLoadMoreMessages(it.timestamp) }
    }

    override fun onBackPressed() {
        // Goes to the rendering's back listener, which does nothing until a render supplies one.
        rendering.onBackButtonClicked()
    }
}

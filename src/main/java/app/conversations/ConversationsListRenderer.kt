/*
 * Rebuilds one child rendering of the conversations list screen from the screen view's current
 * rendering, with the constructor index choosing the child on every call. Index 0 rebuilds the
 * header and delegates its state to a second renderer with index 1; index 2 builds the loading
 * indicator, index 3 the list, and any other index the connection banner. Each branch takes the
 * previous child rendering as input and returns a fresh one, where callbacks and state taken from
 * view.rendering generally replace what the input carried.
 */
package app.conversations

import app.banner.ConnectionBannerRendering
import app.banner.ConnectionBannerState
import app.banner.ConnectionBannerStatus
import app.bannerbuilder.BannerRenderingBuilder
import app.builder.HeaderRenderingBuilder
import app.header.ConversationHeaderRendering
import conversation.header.ConversationHeaderState
import app.list.ConversationsListRendering
import app.list.ConversationsListViewState
import app.listbuilder.ListRenderingBuilder
import app.loading.LoadingIndicatorRendering
import app.loading.LoadingIndicatorState
import zendesk.messaging.android.internal.conversationslistscreen.ConversationsListScreenView

/**
 * One instance serves one child view; the fixed index picks the branch, so index and argument type
 * must match.
 */
@Suppress("MagicNumber")
internal class ConversationsListRenderer(
    val view: ConversationsListScreenView,
    val index: Int
) : Function1<Any?, Any?> {

    /**
     * The argument is cast to the branch's rendering type, so passing a mismatched rendering
     * throws ClassCastException.
     */
    @Suppress("CyclomaticComplexMethod", "LongMethod", "NestedBlockDepth")
    override fun invoke(value: Any?): Any {
        val argument = value
        var returnValue: Any
        when (this.index) {
            0 -> {
                val input = argument as ConversationHeaderRendering
                val companion = ConversationsListScreenView.stableFlags
                val args = HeaderRenderingBuilder(28)
                args.onBackButtonClicked = input.onBackButtonClicked

                val headerState =
                    input.state as ConversationHeaderState
                // A nested renderer with index 1 rewrites the header state, so branch 0 always
                // runs branch 1 as well.
                args.state = ConversationsListRenderer(view, 1)
                    .invoke(headerState) as ConversationHeaderState

                // Overwrites the back-click copied from the input, so the screen's callback wins.
                args.onBackButtonClicked = view.rendering.onBackButtonClicked

                returnValue = ConversationHeaderRendering(args)
            }
            1 -> {
                val input = argument as ConversationHeaderState
                val companion = ConversationsListScreenView.stableFlags
                val args =
                    view.rendering.state

                // Keeps the rest of the input state but takes title, description, logo URL and the
                // primary and on-primary theme colours from the screen state.
                returnValue = ConversationHeaderState.copy(
                    input,
                    args.title,
                    args.description,
                    args.logoUrl,
                    null,
                    null,
                    args.messagingTheme.primaryColor,
                    view.rendering.state.messagingTheme.primaryColor,
                    view.rendering.state.messagingTheme.onPrimaryColor,
                    view.rendering.state.messagingTheme.onPrimaryColor,
                    null,
                    null,
                    null,
                    null,
                    15896
                )
            }
            2 -> {
                val input = argument as LoadingIndicatorRendering
                val companion = ConversationsListScreenView.stableFlags

                // Identity comparison suffices for an enum constant; any status other than LOADING
                // hides the indicator.
                val isLoading = view.rendering.state.loadingStatus === LoadingStatus.LOADING
                val args =
                    view.rendering.state

                // The input indicator is ignored; the new state uses the theme's onAccentColor and
                // the loading flag.
                val loadingState = LoadingIndicatorState(args.messagingTheme.onAccentColor, isLoading)
                returnValue = LoadingIndicatorRendering(loadingState)
            }
            3 -> {
                val input = argument as ConversationsListRendering
                val companion = ConversationsListScreenView.stableFlags
                val args = ListRenderingBuilder(2)
                args.onListItemClick = input.onListItemClick
                args.onRetryItemClick = input.onRetryItemClick
                args.onActionClick = input.onActionClick
                args.state = input.state
                // Retry and item clicks from the screen override those copied from the input,
                // while onActionClick keeps the input's value.
                args.onRetryItemClick = view.rendering.onRetryItemClick
                args.onListItemClick = view.rendering.onListItemClick
                args.onLastItemScrolled = view.rendering.onLastItemScrolled

                val listScreenState =
                    args.state as ConversationsListViewState

                val screenState =
                    view.rendering.state

                // Conversations and theme come from the screen state, while loadMoreStatus is kept
                // from the input's list state.
                args.state = ConversationsListViewState(
                    screenState.conversations,
                    listScreenState.loadMoreStatus,
                    screenState.messagingTheme
                )

                returnValue = ConversationsListRendering(args)
            }
            else -> {
                val input = argument as ConnectionBannerRendering
                val companion = ConversationsListScreenView.stableFlags
                val args = BannerRenderingBuilder(10)
                args.onBannerClicked = input.onBannerClicked

                val state =
                    input.state as ConnectionBannerState
                args.state = state

                // The banner is built with shown set to false whatever the input carried.
                args.shown = false


                val companion1 = ConversationsListScreenView.stableFlags

                val connectionStatus =
                    view.rendering.state.connectionStatus

                // A null status maps to -1 and thus INITIAL; otherwise the enum ordinal indexes
                // MessageSource.statusOrdinals, table values 1, 2 and 3 give DISCONNECTED,
                // RECONNECTING and RECONNECTED, and any other value gives INITIAL.
                val bannerStatus =
                    when (if (connectionStatus == null) -1
                    else MessageSource.statusOrdinals[connectionStatus.ordinal]) {
                        1 -> ConnectionBannerStatus.DISCONNECTED
                        2 -> ConnectionBannerStatus.RECONNECTING
                        3 -> ConnectionBannerStatus.RECONNECTED
                        else -> ConnectionBannerStatus.INITIAL
                    }

                val messagingTheme =
                    view.rendering.state.messagingTheme
                // Replaces the input state assigned above with one built from the mapped status
                // and the accent, on-accent, success and error theme colours.
                args.state = ConnectionBannerState.create(
                    bannerStatus,
                    messagingTheme.accentColor,
                    messagingTheme.onAccentColor,
                    messagingTheme.successColor,
                    messagingTheme.errorColor
                )

                returnValue = ConnectionBannerRendering(args)
            }
        }
        return returnValue
    }
}

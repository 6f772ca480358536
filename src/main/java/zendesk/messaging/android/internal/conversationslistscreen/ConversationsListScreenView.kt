/*
 * Turns a ConversationsListScreenRendering into the screen's widgets. Each render applies the
 * caller's update to the previous rendering, then pushes its state into the header, the list, the
 * start button, the spinner and the error area. The listeners set in init read the `rendering`
 * field when tapped, so they call the callbacks of the latest render. The list gets its own
 * ConversationsListRendering, built from the same state and the screen rendering's list callbacks,
 * so the list view never holds the screen rendering itself.
 */
package zendesk.messaging.android.internal.conversationslistscreen

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.conversations.ConversationsStatus
import app.conversations.LoadingState
import app.list.ConversationsListRendering
import app.list.ConversationsListViewState
import app.listbuilder.ListRenderingBuilder
import be.alvirel.mobileappclient.R
import zendesk.messaging.android.internal.conversationslistscreen.list.ConversationsListView
import zendesk.ui.android.conversation.header.ConversationHeaderRendering
import zendesk.ui.android.conversation.header.ConversationHeaderView

/**
 * The conversations list screen: the header (the settings' title, description and logo), the list, the new
 * conversation button, a spinner while a new conversation starts, and the error of a list that failed to load or of
 * a new conversation that failed to start (with its retry and dismissal).
 */
internal class ConversationsListScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    var rendering = ConversationsListScreenRendering()
        private set
    private val header: ConversationHeaderView
    private val list: ConversationsListView
    private val startButton: Button
    private val loading: ProgressBar
    private val error: View
    private val errorText: TextView
    private val retryButton: Button
    private val dismissButton: Button

    init {
        orientation = VERTICAL
        inflate(context, R.layout.zma_view_conversations_list_screen, this)
        header = findViewById(R.id.zma_conversations_list_header)
        list = findViewById(R.id.zma_conversations_list)
        startButton = findViewById(R.id.zma_conversations_list_start_button)
        loading = findViewById(R.id.zma_conversations_list_loading)
        error = findViewById(R.id.zma_conversations_list_error)
        errorText = findViewById(R.id.zma_conversations_list_error_text)
        retryButton = findViewById(R.id.zma_conversations_list_retry_button)
        dismissButton = findViewById(R.id.zma_conversations_list_dismiss_button)
        startButton.setOnClickListener { rendering.onStartConversationClicked() }
        retryButton.setOnClickListener { rendering.onRetryClicked() }
        dismissButton.setOnClickListener { rendering.onDismissClicked() }
    }

    fun render(renderingUpdate: (ConversationsListScreenRendering) -> ConversationsListScreenRendering) {
        rendering = renderingUpdate(rendering)
        val state = rendering.state
        val theme = state.colorTheme
        setBackgroundColor(theme.backgroundColor)
        // The header's logo comes from the state's messageLogEntryState. An empty string gives a
        // null logo; any other string is parsed as a Uri.
        header.updateState {
            ConversationHeaderRendering(
                title = state.topBarLabelState,
                description = state.topBarColorProvider,
                logo = state.messageLogEntryState.takeIf { it.isNotEmpty() }?.let(Uri::parse),
                backgroundColor = theme.primaryColor,
                onBackButtonClicked = rendering.onBackButtonClicked,
            )
        }
        val listState = ConversationsListViewState(state.conversations, state.loadMoreStatus, theme)
        list.render {
            // The builder gets the screen rendering's three list callbacks and a list state made
            // from the conversations, the load-more status and the theme. The list view replaces
            // its previous rendering with this one on each screen render.
            ConversationsListRendering(ListRenderingBuilder(2).apply {
                onListItemClick = rendering.onListItemClick
                onRetryItemClick = rendering.onRetryItemClick
                onLastItemScrolled = rendering.onLastItemScrolled
                this.state = listState
            })
        }
        // While a new conversation is LOADING, the start button is disabled and the spinner shows,
        // so the start button's listener cannot fire again until loading ends.
        startButton.isEnabled = state.loadingState != LoadingState.LOADING
        loading.visibility = if (state.loadingState == LoadingState.LOADING) View.VISIBLE else View.GONE
        // Two failures share one error area: listFailed (conversationsStatus FAILED_ENTRY_POINT)
        // and startFailed (loadingState LOADING_ERROR). If both hold, the start-failure text wins.
        // Retry shows for either failure, but only a start failure shows dismiss. For example,
        // when only the list failed, the error area and retry are visible, the text is the
        // load-failed one, and dismiss is gone.
        val listFailed = state.conversationsStatus == ConversationsStatus.FAILED_ENTRY_POINT
        val startFailed = state.loadingState == LoadingState.LOADING_ERROR
        error.visibility = if (listFailed || startFailed) View.VISIBLE else View.GONE
        errorText.setText(if (startFailed) R.string.zma_conversations_list_start_failed else R.string.zma_conversations_list_load_failed)
        retryButton.visibility = if (listFailed || startFailed) View.VISIBLE else View.GONE
        dismissButton.visibility = if (startFailed) View.VISIBLE else View.GONE
    }
}

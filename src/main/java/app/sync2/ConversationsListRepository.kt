package app.sync2

import app.chat.MessagingTheme
import app.conversation.model.Conversation
import app.conversation.model.ConversationsPagination
import app.conversation.model.TextMessage
import app.conversations.ConversationsState
import app.conversations.ConversationsStatus
import app.conversations.LoadingState
import app.entries.ChannelInfo
import app.entries.ConversationHeaderItem
import app.entries.ConversationItem
import app.entries.ConversationItemState
import chat.events.ConversationAddedSuccess
import chat.events.ConversationEvent
import chat.events.ConversationKit
import chat.events.ConversationUpdated
import chat.events.Failure
import chat.events.SuccessResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * The conversations list's part of the merged repository (ConversationsRepository): it loads the user's
 * conversations page by page from the kit, starts new ones and keeps the list in step with the kit's events.
 */
internal class ConversationsListRepository(
    val conversationKit: ConversationKit,
    private val loadMoreText: String,
) {
    /** The screen's state, once the view model has handed it over. */
    private var stateFlow: MutableStateFlow<ConversationsState>? = null

    fun withLoadingState(oldState: ConversationsState): ConversationsState =
        oldState.copy(loadingState = LoadingState.LOADING)

    // Adds or replaces the load-more entry so that it shows the given status.
    fun withLoadMoreStatus(
        conversations: List<ChannelInfo>,
        status: ConversationItemState,
        messagingTheme: MessagingTheme,
    ): List<ChannelInfo> {
        val list = conversations.toMutableList()
        val loadMoreItem = ConversationHeaderItem(
            ChannelInfo.LOAD_MORE_ID, messagingTheme.onBackgroundColor, messagingTheme.backgroundColor, status, loadMoreText
        )
        // An existing entry is restyled only when its status differs, so NONE keeps it in place rather than
        // removing it.
        for (entry in conversations) {
            if (loadMoreItem.id == entry.id && entry is ConversationHeaderItem) {
                val newStatus = loadMoreItem.status
                return if (newStatus != entry.status) {
                    list.map { item -> if (item is ConversationHeaderItem) item.copy(status = newStatus) else item }
                } else {
                    list
                }
            }
        }
        // With no existing load-more entry, NONE adds nothing. Any other status appends one entry at the end.
        if (status != ConversationItemState.NONE) {
            list.add(loadMoreItem)
        }
        return list
    }

    fun withConversations(
        state: ConversationsState,
        status: ConversationsStatus,
        conversations: List<Conversation>,
        canLoadMore: Boolean,
    ): ConversationsState = state.copy(
        conversationsStatus = status,
        conversations = conversations.map(::toItem),
        canLoadMore = canLoadMore,
    )

    /** Loads the page after the conversations shown and appends it; a failure marks the load-more entry FAILED. */
    suspend fun loadMoreConversations(stateFlow: MutableStateFlow<ConversationsState>) {
        val shown = stateFlow.value.conversations.filterIsInstance<ConversationItem>()
        when (val result = conversationKit.fetchConversations(shown.size)) {
            is SuccessResult<*> -> {
                val (conversations, hasMore) = result.value as ConversationsPagination
                stateFlow.update { state ->
                    val known = state.conversations.filterIsInstance<ConversationItem>()
                    val added = conversations.map(::toItem).filter { item -> known.none { it.id == item.id } }
                    state.copy(
                        conversations = removeLoadingItem(state.conversations) + added,
                        canLoadMore = hasMore,
                        loadMoreStatus = ConversationItemState.NONE,
                    )
                }
            }
            else -> stateFlow.update { state ->
                state.copy(
                    conversations = withLoadMoreStatus(state.conversations, ConversationItemState.FAILED, state.colorTheme),
                    loadMoreStatus = ConversationItemState.FAILED,
                )
            }
        }
    }

    /** Starts a conversation; it goes first in the list, or the state tells of the failure. */
    suspend fun createConversation(stateFlow: MutableStateFlow<ConversationsState>) {
        when (val result = conversationKit.startConversation()) {
            is SuccessResult<*> -> stateFlow.update { state ->
                val item = toItem(result.value as Conversation)
                state.copy(
                    conversations = listOf(item) + state.conversations.filter { it.id != item.id },
                    loadingState = LoadingState.IDLE,
                )
            }
            else -> stateFlow.update { state ->
                state.copy(loadingState = LoadingState.LOADING_ERROR, error = (result as? Failure)?.cause)
            }
        }
    }

    /** Keeps the state's connection status equal to the kit's. */
    suspend fun observeConnectionStatus(stateFlow: MutableStateFlow<ConversationsState>) {
        this.stateFlow = stateFlow
        conversationKit.connectionStatus.collect { status ->
            stateFlow.update { it.copy(connectionStatus = status) }
        }
    }

    /** A conversation the kit adds or updates replaces its row, or goes first. */
    fun onConversationKitEvent(event: ConversationEvent) {
        val conversation = when (event) {
            is ConversationAddedSuccess -> event.conversation
            is ConversationUpdated -> event.conversation
            else -> return
        }
        stateFlow?.update { state ->
            val item = toItem(conversation)
            val rest = state.conversations.filter { it.id != item.id }
            state.copy(conversations = listOf(item) + rest)
        }
    }

    private fun toItem(conversation: Conversation) = ConversationItem(
        conversationId = conversation.id,
        lastMessage = (conversation.messages.lastOrNull()?.content as? TextMessage)?.text,
    )

    companion object {
        // The result is a new list, and the input list is not changed.
        fun removeLoadingItem(entries: List<ChannelInfo>): List<ChannelInfo> =
            entries.filter { it.id != ChannelInfo.LOAD_MORE_ID }
    }
}

/*
 * Turns list-row clicks into fragment and view-model actions chosen by id. Id 0 casts the argument
 * to ConversationItem, tracks the selection through analytics and opens that conversation; any
 * other id expects a ConversationHeaderItem and sends ClearErrors and then Refresh.
 */
package app.conversations

import app.entries.ConversationHeaderItem
import app.entries.ConversationItem

internal class ConversationListCallback(private val conversationsListFragment: ConversationsListFragment, private val id: Int) :
    Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (id) {
            0 -> {
                val conversationItem = p1 as ConversationItem
                conversationsListFragment.conversationsListScreenViewModel.handleAction(ConversationSelected)
                conversationsListFragment.openConversation(conversationItem.conversationId)
            }
            else -> {
                (p1 as ConversationHeaderItem).let {
                    // ClearErrors has to come first: it resets loadMoreStatus to NONE, and Refresh
                    // does nothing while that status is FAILED.
                    conversationsListFragment.conversationsListScreenViewModel.handleAction(ClearErrors)
                    conversationsListFragment.conversationsListScreenViewModel.handleAction(Refresh)
                }
            }
        }
    }
}

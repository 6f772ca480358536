package app.listbuilder

import app.entries.ConversationHeaderItem
import app.entries.ConversationItem
import app.list.ConversationsListViewState

/** What a conversations list rendering is made of, set piece by piece (a builder of kind [kind]). */
internal class ListRenderingBuilder(val kind: Int) {
    var onListItemClick: (ConversationItem) -> Unit = {}
    var onRetryItemClick: (ConversationHeaderItem) -> Unit = {}
    var onActionClick: () -> Unit = {}
    var onLastItemScrolled: () -> Unit = {}
    var state: ConversationsListViewState = ConversationsListViewState()
}

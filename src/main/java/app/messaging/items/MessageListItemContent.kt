package app.messaging.items

import app.components.ClickableTextItem
import app.lists.ConversationsList
import app.text.itemLabelText
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class MessageListItemContent(
    private val items: ConversationsList,
    private val textColor: Long,
    private val tintColor: Long,
    private val onItemClick: (MessageListItem) -> Unit
) {

    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        val currentItem = items[index] as MessageListItem
        val text = itemLabelText()

        ClickableTextItem(
            text,
            textColor,
            0,
            textColor,
            tintColor,
            remember(onItemClick, currentItem) {
                { onItemClick(currentItem) }
            },
            null
        )
    }
}

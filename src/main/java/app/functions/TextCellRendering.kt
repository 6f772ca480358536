package app.functions

/**
 * Builds a [TextCellRendering]: the cell's state and whom its click, long press, menu's select-text item, links and
 * action buttons tell.
 */
class TextCellRenderingBuilder {
    var state: TextCellState = TextCellRendering.EMPTY_STATE
    var onClick: () -> Unit = {}
    var onLongClick: () -> Unit = {}
    var onSelect: (String) -> Unit = {}
    var onLinkClick: (String) -> Unit = {}
    var onActionButtonClicked: (String) -> Unit = {}
    var onPostbackButtonClicked: (String, String) -> Unit = { _, _ -> }
    var onWebViewActionButtonClicked: (String) -> Unit = {}
}

/**
 * What a text cell shows ([state]) and whom its click, long press, its long press menu's select-text item
 * ([onSelect], given the message's text), a link tapped in its text ([onLinkClick], given the link's address) and its
 * action buttons (a link's uri, a postback's action id and text, a web view's uri) tell.
 */
class TextCellRendering(builder: TextCellRenderingBuilder = TextCellRenderingBuilder()) {
    val state: TextCellState = builder.state
    val onClick = builder.onClick
    val onLongClick = builder.onLongClick
    val onSelect = builder.onSelect
    val onLinkClick = builder.onLinkClick
    val onActionButtonClicked = builder.onActionButtonClicked
    val onPostbackButtonClicked = builder.onPostbackButtonClicked
    val onWebViewActionButtonClicked = builder.onWebViewActionButtonClicked

    companion object {
        val EMPTY_STATE = TextCellState(
            "", null, null, null, false, null, null, null, null, null, null, null, null, null, null, null, null,
        )
    }
}

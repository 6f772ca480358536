package app.functions

/** Builds a [TextCellRendering]: the cell's state and whom its click, long press and menu's select-text item tell. */
class TextCellRenderingBuilder {
    var state: TextCellState = TextCellRendering.EMPTY_STATE
    var onClick: () -> Unit = {}
    var onLongClick: () -> Unit = {}
    var onSelect: (String) -> Unit = {}
}

/**
 * What a text cell shows ([state]) and whom its click, long press and its long press menu's select-text item
 * ([onSelect], given the message's text) tell.
 */
class TextCellRendering(builder: TextCellRenderingBuilder = TextCellRenderingBuilder()) {
    val state: TextCellState = builder.state
    val onClick = builder.onClick
    val onLongClick = builder.onLongClick
    val onSelect = builder.onSelect

    companion object {
        val EMPTY_STATE = TextCellState(
            "", null, null, null, false, null, null, null, null, null, null, null, null, null, null, null, null,
        )
    }
}

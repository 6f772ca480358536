package app.functions

/** Builds a [TextCellRendering]: the cell's state and whom its click and long press tell. */
class TextCellRenderingBuilder {
    var state: TextCellState = TextCellRendering.EMPTY_STATE
    var onClick: () -> Unit = {}
    var onLongClick: () -> Unit = {}
}

/** What a text cell shows ([state]) and whom its click and long press tell. */
class TextCellRendering(builder: TextCellRenderingBuilder = TextCellRenderingBuilder()) {
    val state: TextCellState = builder.state
    val onClick = builder.onClick
    val onLongClick = builder.onLongClick

    companion object {
        val EMPTY_STATE = TextCellState(
            "", null, null, null, false, null, null, null, null, null, null, null, null, null, null, null, null,
        )
    }
}

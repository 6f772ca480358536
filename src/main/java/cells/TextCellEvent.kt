package cells

/** Builds a [TextCellEvent]: an action button's state and whom its presses tell. */
class TextCellEventBuilder {
    var onActionButtonClicked: (String) -> Unit = {}
    var onPostbackButtonClicked: (String, String) -> Unit = { _, _ -> }
    var onWebViewActionButtonClicked: (String) -> Unit = {}
    var state: TextCellViewState? = null
}

/**
 * A text cell's action button ([state]) and whom its presses tell: a link's uri, a postback's action id and text, a
 * web view's uri.
 */
class TextCellEvent(builder: TextCellEventBuilder) {
    val onActionButtonClicked = builder.onActionButtonClicked
    val onPostbackButtonClicked = builder.onPostbackButtonClicked
    val onWebViewActionButtonClicked = builder.onWebViewActionButtonClicked
    val state = builder.state
}

package cells

import app.conversation.model.SourceType
import app.conversation.model.WebViewSize

/**
 * A text cell's action button as its message gives it: its label, its action's id, whether it can be pressed, the
 * link it opens and its fallback, the size of the web view it opens and the action's source.
 */
class TextCellInput(
    val text: String?,
    val id: String,
    val enabled: Boolean,
    val uri: String?,
    val fallback: String?,
    val size: WebViewSize,
    val sourceType: SourceType,
)

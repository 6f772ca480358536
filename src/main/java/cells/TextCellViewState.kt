package cells

import app.conversation.model.SourceType
import app.conversation.model.WebViewSize

/**
 * A text cell's action button as the cell shows it: its input's values, the button's and its label's colours, and
 * the button's [index] among the cell's buttons.
 */
class TextCellViewState(
    val text: String?,
    val id: String,
    val enabled: Boolean,
    val uri: String?,
    val backgroundColor: Int?,
    val textColor: Int?,
    val fallback: String?,
    val default: Boolean,
    val size: WebViewSize,
    val index: Int,
    val sourceType: SourceType,
)

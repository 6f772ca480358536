package ui.article

/**
 * Represents the state of an article attachment carousel cell.
 *
 * @param attachmentListData The attachments to be displayed in the carousel cell
 * @param textColor The color that should be used for the text
 * @param navigationButtonBackgroundColor The background color of the navigation buttons
 * @param focusedStateBorderColor The border color used for the focused state
 */
internal data class ArticleAttachmentCarouselCellState(
    val attachmentListData: List<Any?> = emptyList(),
    val textColor: Int = 0,
    val navigationButtonBackgroundColor: Int = 0,
    val focusedStateBorderColor: Int = 0,
)

package articlecontent

/**
 * An internal representation of the state for the Article Content View.
 * @param articleData instance of [ArticleData] holding the article
 * @param textColor color for the text content
 * @param backgroundColor color for the views background
 * @param indicatorColor color for when the web view is loading
 * @param status instance of [ArticleStatus] holding loading and error state
 * @param attachmentList list holding all attachments
 * @param attachmentListTextColor color for the text of each cell in holder
 * @param navigationButtonBackgroundColor the color for the navigation buttons in the carousel
 * @param focusedStateBorderColor the border color for the focused state
 */
internal data class ArticleContentState(
    val articleData: ArticleData?,
    val textColor: Int,
    val backgroundColor: Int,
    val indicatorColor: Int,
    val status: ArticleStatus,
    val attachmentList: List<Any>,
    val attachmentListTextColor: Int,
    val navigationButtonBackgroundColor: Int,
    val focusedStateBorderColor: Int = 0
)

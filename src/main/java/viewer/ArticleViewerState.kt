package viewer

import androidx.annotation.ColorInt
import articlecontent.ArticleData
import articlecontent.ArticleStatus
import ui.article.Attachment

/**
 * What the article viewer shows: the article and where its loading stands, the colours of the sheet, its
 * header and its content, whether there is an earlier article to go back to, and the article's attachments.
 */
internal data class ArticleViewerState(
    val articleData: ArticleData? = null,
    val state: ArticleStatus = ArticleStatus.IDLE,
    @ColorInt val backgroundColor: Int = 0,
    @ColorInt val titleColor: Int = 0,
    @ColorInt val textColor: Int = 0,
    @ColorInt val contentBackgroundColor: Int = 0,
    @ColorInt val dividerColor: Int = 0,
    @ColorInt val indicatorColor: Int = 0,
    val canGoBack: Boolean = false,
    val attachments: List<Attachment>? = null,
    @ColorInt val iconColor: Int = 0,
    @ColorInt val attachmentListTextColor: Int = 0,
)

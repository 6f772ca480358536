package carousel

import ui.article.ArticleAttachmentCarouselCellState
import ui.article.Attachment

/** Builder of an attachment carousel's rendering: [primary] handles a tapped attachment, [secondary] is the cells' state. */
internal class RecyclableRendering {
    var primary: (Attachment) -> Any? = {}
    var secondary = ArticleAttachmentCarouselCellState()
}

package ui.article

import carousel.RecyclableRendering

/** What an [ArticleAttachmentCarouselView] lists ([secondary]) and what a tap on an attachment does ([primary]). */
internal class AttachmentCarouselRendering(builder: RecyclableRendering = RecyclableRendering()) {
    val primary: (Attachment) -> Any? = builder.primary
    val secondary: ArticleAttachmentCarouselCellState = builder.secondary
}

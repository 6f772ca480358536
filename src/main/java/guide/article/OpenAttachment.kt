/*
 * Event wrapping the attachment clicked in the viewer, sent by the kind 0 handler.
 */
package guide.article

import ui.article.Attachment

internal data class OpenAttachment(
    val attachment: Attachment
) : ArticleViewerEvent

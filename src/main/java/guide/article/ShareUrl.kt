/*
 * ArticleViewerCommand holding one URL; equality and hashing use only that URL.
 */
package guide.article

internal data class ShareUrl(
    val url: String
) : ArticleViewerCommand

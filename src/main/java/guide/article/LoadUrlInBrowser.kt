/*
 * ArticleViewerCommand holding one URL; as a data class, its equality compares that URL.
 */
package guide.article

internal data class LoadUrlInBrowser(
    val url: String
) : ArticleViewerCommand

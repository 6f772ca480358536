/*
 * Event asking the view model to load a URL, sent during setup and for overridden links.
 */
package guide.article

internal data class Load(
    val url: String
) : ArticleViewerEvent

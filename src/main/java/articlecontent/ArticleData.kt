package articlecontent

import android.net.Uri

/**
 * Represents the complete data structure for an article view.
 *
 * This immutable data class holds all content and metadata needed to display an article,
 * including its URL, title, HTML body, and base URL for resolving relative links.
 *
 * @property htmlUrl An optional URL for the article's web version.
 *
 * @property title The article's title text, if any.
 *
 * @property htmlBody The article's HTML content, if any.
 *
 * @property baseUrl The base URL used for resolving relative links within the [htmlBody].
 */
internal data class ArticleData(
    val htmlUrl: Uri?,
    val title: String?,
    val htmlBody: String?,
    val baseUrl: String
)

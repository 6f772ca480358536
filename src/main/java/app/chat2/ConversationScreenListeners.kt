package app.chat2

import articlemenu.ArticleLinkAction
import ui.article.Attachment

/** Told of an article's attachment tapped in the conversation screen. */
internal fun interface AttachmentClickListener {
    fun onAttachmentClicked(attachment: Attachment)
}

/** Asked whether the screen handles a link tapped in the message [dodId] itself (true) or leaves it to the web view. */
internal fun interface ShouldOverrideUrlListener {
    fun shouldOverrideUrl(dodId: Long, serverId: Long, articleDeflectionId: Long?, url: String): Boolean
}

/** Told of an article menu item tapped. */
internal fun interface MessagingMenuItemClickListener {
    fun onMenuItemClicked(item: ArticleLinkAction)
}

/** Copies a message's [text]. */
internal fun interface OnCopyTextAction {
    fun copy(text: String)
}

/** Told how the user answered the screen's permission requests (the request's [uuid]). */
internal interface MessagingSDKPermissionListener {
    fun onRationalePermissionDeny(uuid: String?, permissions: List<String>)

    fun onRationalePermissionGrant(uuid: String?)

    fun onRequestPermission(uuid: String?, permissions: List<String>)
}

/** A link that names an article deflection (the message's own article) rather than a page. */
internal fun String.isArticleDeflectionId(): Boolean = startsWith(ARTICLE_DEFLECTION_SCHEME)

/** A link that is an article's number alone. */
internal fun String.isNumericValue(): Boolean = isNotEmpty() && all { it.isDigit() }

/** A link to a help-centre article (its path names the article's number). */
internal fun String.isArticleWithId(): Boolean = Regex("/articles/(\\d+)").containsMatchIn(this)

private const val ARTICLE_DEFLECTION_SCHEME = "article-deflection:"

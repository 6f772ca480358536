package app.chat2

import app.action.ConversationUtils
import articlemenu.ArticleLinkAction
import ui.article.Attachment

/** What the conversation screen's fragment asks of its view model, dispatched as the view model's events. */
internal object ConversationScreenActions {
    /** The message log item the user last interacted with ([dodId]), for TalkBack to come back to. */
    data class SetUiLastInteractedItem(val dodId: Long) : ConversationUtils()

    /** An article's attachment tapped in the screen. */
    data class OnAttachmentClicked(val attachment: Attachment) : ConversationUtils()

    /** An article-deflection link tapped: the article [articleId]. */
    data class OnArticleDeflectionUrlClicked(val articleId: Long) : ConversationUtils()

    /** A help-centre article link ([url]) tapped in the message [dodId]. */
    data class OnGuideArticleUrlClicked(val dodId: Long, val articleDeflectionId: Long?, val url: String) : ConversationUtils()

    /** An article menu item tapped. */
    data class OnMenuItemClicked(val item: ArticleLinkAction) : ConversationUtils()

    /** Files the user picked to attach ([uriStrings]). */
    data class HandleUriForAttachment(val uriStrings: List<String>) : ConversationUtils()
}

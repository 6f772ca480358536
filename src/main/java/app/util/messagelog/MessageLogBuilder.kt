/*
 * Every field is a var with a default (a do-nothing lambda, null, or the rendering's empty state),
 * so a caller sets only the callbacks it needs and the rest stay inert. The constructor's number
 * is ignored.
 */
package app.util.messagelog

import app.messaging.state.MessageLogRendering
import app.messaging.state.MessageLogState
import app.conversation.model.SourceType
import app.conversation.model.WebViewSize

/** Builds a [MessageLogRendering]: the log's state and the callbacks its rows and buttons call. */
internal class MessageLogBuilder(@Suppress("UNUSED_PARAMETER") kind: Int = 0) {
    var state: MessageLogState = MessageLogRendering.EMPTY_STATE
    var onReplyActionSelected: (Any) -> Unit = {}
    var onFailedMessageClicked: (Any) -> Unit = {}
    var uriHandler: (String) -> Unit = {}
    var webViewUriHandler: (String, WebViewSize, SourceType) -> Unit = { _, _, _ -> }
    var onCarouselAction: Any? = null
    var onSendPostbackMessage: (String, String) -> Unit = { _, _ -> }
    var onCopyText: (String) -> Unit = {}
    var onFormCompleted: (List<Any>, Any) -> Unit = { _, _ -> }
    var onFormFocusChanged: Any? = null
    var onFormDisplayedFieldsChanged: Any? = null
    /**
     * Unlike most callbacks here, this one and the retry handler return Any, and their defaults
     * return Unit.
     */
    var onLoadMoreMessages: (Boolean) -> Any = {}
    var onRetryLoadMoreClicked: () -> Any = {}
    var onSeeLatestClicked: () -> Unit = {}
    var onFileAttachmentClicked: (String) -> Unit = {}
}

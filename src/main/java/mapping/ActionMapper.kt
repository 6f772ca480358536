/*
 * Maps a chat-service action DTO to its model type by exact match on its type string; unknown
 * types give null. Missing text, URI, payload, amount and currency are replaced by empty strings
 * or 0, so those model fields are non-null in the branches that default them. Metadata defaults to
 * an empty map only for reply and share; buy, webview and postback pass it through as it is.
 */
package mapping

import app.conversation.codec.MessageActionDto
import app.conversation.model.ActionType
import app.conversation.model.Buy
import app.conversation.model.MessageAction
import app.conversation.model.MessageActionBuyState
import app.conversation.model.PostbackAction
import app.conversation.model.ReplyMessage
import app.conversation.model.ShareMessage
import app.conversation.model.SourceType
import app.conversation.model.UrlAction
import app.conversation.model.WebView
import app.conversation.model.WebViewSize

/**
 * A message action from the chat service to the model: reply, buy, share, web view, postback and link actions; any
 * other type gives null.
 */
internal object ActionMapper {
    /**
     * Buy becomes PAID only when the state is exactly "paid"; null or any other value gives
     * OFFERED. For webview, size and sourceType are compared to enum names ignoring case. For
     * example, sourceType "bot" finds BOT, and a null or unmatched size falls back to FULL.
     * Default and openOnReceive become false when absent.
     */
    fun toAction(action: MessageActionDto, sourceType: String): MessageAction? = when (action.type) {
        "reply" -> ReplyMessage(action.id, action.metadata ?: emptyMap(), action.text ?: "", action.iconUrl, action.payload ?: "")
        "buy" -> Buy(
            action.id, action.metadata, action.text ?: "", action.uri ?: "", action.amount ?: 0L, action.currency ?: "",
            if (action.state == "paid") MessageActionBuyState.PAID else MessageActionBuyState.OFFERED,
        )
        "share" -> ShareMessage(ActionType.SHARE, action.id, action.metadata ?: emptyMap())
        "webview" -> WebView(
            action.id, action.metadata, action.text, action.uri, action.fallback, action.default ?: false,
            action.openOnReceive ?: false,
            WebViewSize.entries.firstOrNull { it.name.equals(action.size, ignoreCase = true) } ?: WebViewSize.FULL,
            SourceType.entries.firstOrNull { it.name.equals(sourceType, ignoreCase = true) } ?: SourceType.BOT,
        )
        "postback" -> PostbackAction(action.id, action.metadata, action.text ?: "", action.payload ?: "")
        "link" -> UrlAction(action.id, action.text ?: "", action.uri ?: "")
        else -> null
    }
}

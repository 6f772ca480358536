package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the WebView type of Message Action.
 *
 * @property id the ID of the Message Action.
 * @property metadata a [Map] of key-value pairs that contain information about the [WebView].
 * @property text the text to be displayed for the [WebView].
 * @property uri the URI of the [WebView]
 * @property fallback the fallback text of the [WebView]
 * @property default whether the [WebView] is the default action
 * @property openOnReceive whether the [WebView] is opened when it is received
 * @property size the size of the [WebView]
 * @property sourceType the source type of the [WebView]
 * */
@Serializable
@SerialName("webview")
internal data class WebView(
    override val id: String,
    val metadata: Map<String, String>? = emptyMap(),
    val text: String?,
    val uri: String?,
    val fallback: String?,
    val default: Boolean,
    val openOnReceive: Boolean,
    val size: WebViewSize,
    val sourceType: SourceType
) : MessageAction(
    type = ActionType.WEBVIEW
)

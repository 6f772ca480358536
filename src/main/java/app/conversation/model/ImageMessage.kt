/*
 * Describes an image chat message as a serializable content variant tagged "image" and typed
 * IMAGE. It holds the media's address, local path, type and size, plus optional text, actions and
 * alt text.
 */
package app.conversation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("image")
data class
ImageMessage(
	val text: String,
	val mediaUrl: String,
	val localUri: String?,
	val mediaType: String,
	val mediaSize: Long,
	val actions: List<MessageAction>? = null,
	val attachmentId: String?,
	val htmlText: String? = null,
	val altText: String? = null,
	val sourceType: SourceType = SourceType.BOT,
	override val blockChatInput: Boolean? = false,
	) : MessageContent(ContentType.IMAGE) {
	// Prints every constructor field under the label Image.
	override fun toString(): String =
		"Image(text=$text, mediaUrl=$mediaUrl, localUri=$localUri, mediaType=$mediaType, mediaSize=$mediaSize, " +
			"actions=$actions, attachmentId=$attachmentId, htmlText=$htmlText, altText=$altText, " +
			"sourceType=$sourceType, blockChatInput=$blockChatInput)"
}

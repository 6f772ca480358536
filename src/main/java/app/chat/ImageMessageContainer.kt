/*
 * Describes one image message in the chat list as a ChatItem, carrying the usual identity, style,
 * status, message and receipt fields plus an optional authorizationToken, and no size. Equality,
 * hashing and the text form all include the token.
 */
package app.chat

import app.conversation.model.Message
import app.conversation.model.MessageStatus
import app.style.Direction
import app.style.Position
import app.style.Shape

class ImageMessageContainer(
    val id: String,
    val label: String?,
    val avatarUrl: String?,
    val direction: Direction,
    val position: Position,
    val shape: Shape,
    val status: MessageStatus,
    val message: Message,
    val receipt: MessageReceipt?,
    val authorizationToken: String?,
) : ChatItem() {
    /**
     * Two containers that differ only in authorizationToken, for example one null and one set,
     * compare unequal, so a token change alone counts as a different item.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageMessageContainer) return false
        return id == other.id && label == other.label && avatarUrl == other.avatarUrl && direction == other.direction && position == other.position && shape == other.shape && status == other.status && message == other.message && receipt == other.receipt && authorizationToken == other.authorizationToken
    }
    /**
     * Uses the same 31-based fold as the other containers and ends with the token, where null adds
     * 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + direction.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + shape.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + (receipt?.hashCode() ?: 0)
        result = 31 * result + (authorizationToken?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String =
        "ImageMessageContainer(id=$id, label=$label, avatarUrl=$avatarUrl, direction=$direction, position=$position, shape=$shape, status=$status, message=$message, receipt=$receipt, authorizationToken=$authorizationToken)"
}

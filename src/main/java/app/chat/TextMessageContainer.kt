/*
 * Describes one text message in the chat list as a ChatItem, with identity, style, status, message
 * and receipt fields and a size that ends up NORMAL whatever is passed. Equality, hashing and the
 * text form all use the stored size.
 */
package app.chat

import app.conversation.model.Message
import app.conversation.model.MessageStatus
import app.style.Direction
import app.style.Position
import app.style.Shape

class TextMessageContainer(
    val id: String,
    val label: String?,
    val avatarUrl: String?,
    val direction: Direction,
    val position: Position,
    val shape: Shape,
    size: MessageSize,
    val status: MessageStatus,
    val message: Message,
    val receipt: MessageReceipt?,
) : ChatItem() {
    // The size argument is accepted, but text messages always use the normal size.
    val size = MessageSize.NORMAL
    /**
     * Since the stored size is always NORMAL, two containers built with different size arguments
     * but otherwise matching fields compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextMessageContainer) return false
        return id == other.id && label == other.label && avatarUrl == other.avatarUrl && direction == other.direction && position == other.position && shape == other.shape && size == other.size && status == other.status && message == other.message && receipt == other.receipt
    }
    /**
     * Uses the same ten fields in the same order as equals, folding with 31, and a null label,
     * avatarUrl or receipt adds 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + direction.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + shape.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + (receipt?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String =
        "TextMessageContainer(id=$id, label=$label, avatarUrl=$avatarUrl, direction=$direction, position=$position, shape=$shape, size=$size, status=$status, message=$message, receipt=$receipt)"
}

/*
 * Describes one file message in the chat list as a ChatItem, with identity, style, status, message
 * and receipt fields and a size fixed to NORMAL. Equality and hashing cover every field, so
 * changing any value makes a new item compare unequal.
 */
package app.chat

import app.conversation.model.Message
import app.conversation.model.MessageStatus
import app.style.Direction
import app.style.Position
import app.style.Shape

class FileMessageContainer(
    val id: String,
    val label: String?,
    val avatarUrl: String?,
    val direction: Direction,
    val position: Position,
    val shape: Shape,
    val status: MessageStatus,
    val message: Message,
    val receipt: MessageReceipt?,
) : ChatItem() {
    /**
     * Size is not a constructor argument, so all file containers share this value and it never
     * tells two of them apart.
     */
    val size = MessageSize.NORMAL
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileMessageContainer) return false
        return id == other.id &&
            label == other.label &&
            avatarUrl == other.avatarUrl &&
            direction == other.direction &&
            position == other.position &&
            shape == other.shape &&
            size == other.size &&
            status == other.status &&
            message == other.message &&
            receipt == other.receipt
    }
    /**
     * Int multiplication wraps silently on overflow, so the result can be any Int, including a
     * negative one.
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
        "FileMessageContainer(id=$id, label=$label, avatarUrl=$avatarUrl, direction=$direction, position=$position, shape=$shape, size=$size, status=$status, message=$message, receipt=$receipt)"
}

/*
 * Describes one general message in the chat list as a ChatItem, and unlike the typed containers
 * its size is chosen by the caller. The companion's withMessage builds a new container that keeps
 * every field of an existing one except the message. Updating a message therefore means replacing
 * the item, not changing it.
 */
package app.chat

import app.conversation.model.Message
import app.conversation.model.MessageStatus
import app.style.Direction
import app.style.Position
import app.style.Shape

class MessageContainer(
    val id: String,
    val label: String?,
    val avatarUrl: String?,
    val direction: Direction,
    val position: Position,
    val shape: Shape,
    val size: MessageSize,
    val status: MessageStatus,
    val message: Message,
    val receipt: MessageReceipt?,
) : ChatItem() {
    /**
     * Compares all ten fields including size and returns false at the first difference. Message
     * equality is whatever Message's own equals decides.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageContainer) return false
        if (id != other.id) return false
        if (label != other.label) return false
        if (avatarUrl != other.avatarUrl) return false
        if (direction != other.direction) return false
        if (position != other.position) return false
        if (shape != other.shape) return false
        if (size != other.size) return false
        if (status != other.status) return false
        if (message != other.message) return false
        if (receipt != other.receipt) return false
        return true
    }
    /**
     * Mixes the same ten fields as equals, so containers that equals calls equal get equal hashes
     * as long as each field type keeps that rule.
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
        "MessageContainer(id=$id, label=$label, avatarUrl=$avatarUrl, direction=$direction, position=$position, shape=$shape, size=$size, status=$status, message=$message, receipt=$receipt)"

    companion object {
        // Returns a copy of the container that holds the given message.
        fun withMessage(
            container: MessageContainer,
            message: Message
        ): MessageContainer {
            // The values pass straight through, so the copy shares the same label, avatarUrl and
            // receipt objects with the original.
            val id = container.id
            val label = container.label
            val avatarUrl = container.avatarUrl
            val direction = container.direction
            val position = container.position
            val shape = container.shape
            val size = container.size
            val status = container.status
            val receipt = container.receipt
            // Only message differs from the source, and the source container is left untouched.
            // For example, a container with id "a" yields another with id "a", the same status and
            // receipt, and the new message.
            return MessageContainer(
                id = id,
                label = label,
                avatarUrl = avatarUrl,
                direction = direction,
                position = position,
                shape = shape,
                size = size,
                status = status,
                message = message,
                receipt = receipt,
            )
        }
    }
}

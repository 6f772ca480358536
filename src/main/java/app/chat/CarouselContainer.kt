/*
 * Describes one carousel entry of the chat list as a ChatItem, carrying identity, layout style,
 * delivery status, the message and an optional receipt. Equality, hashing and the text form are
 * hand-written over these fields, and size is fixed instead of passed in.
 */
package app.chat

import app.conversation.model.Message
import app.conversation.model.MessageStatus
import app.style.Direction
import app.style.Position
import app.style.Shape

class CarouselContainer(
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
    // Carousels always span the full width.
    val size = MessageSize.FULL_WIDTH
    /**
     * Checks the fields one by one and returns false at the first difference. Size is skipped,
     * which still agrees with hashCode because every instance holds FULL_WIDTH.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarouselContainer) return false
        if (id != other.id) return false
        if (label != other.label) return false
        if (avatarUrl != other.avatarUrl) return false
        if (direction != other.direction) return false
        if (position != other.position) return false
        if (shape != other.shape) return false
        if (status != other.status) return false
        if (message != other.message) return false
        if (receipt != other.receipt) return false
        return true
    }
    /**
     * Folds each field in with multiplier 31, and a null nullable field adds 0. So an id hashing
     * to h followed by a null label gives 31 * h.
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
        "CarouselContainer(id=$id, label=$label, avatarUrl=$avatarUrl, direction=$direction, position=$position, shape=$shape, size=$size, status=$status, message=$message, receipt=$receipt)"
}

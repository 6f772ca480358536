/*
 * Describes one form message in the chat list as a ChatItem, holding identity, layout style,
 * delivery status, the message and an optional receipt, with size pinned to NORMAL. Its equals and
 * hashCode read the same ten values.
 */
package app.chat

import app.conversation.model.Message
import app.conversation.model.MessageStatus
import app.style.Direction
import app.style.Position
import app.style.Shape

class FormMessageContainer(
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
    val size = MessageSize.NORMAL
    /**
     * The chained && stops at the first unequal field. Nullable fields compare with ==, so two
     * null labels or two null receipts count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FormMessageContainer) return false
        return id == other.id &&
            label == other.label &&
            avatarUrl == other.avatarUrl &&
            direction == other.direction &&
            position == other.position &&
            shape == other.shape &&
            size == other.size &&
            status == other.status &&
            message == other.message && receipt == other.receipt
    }
    /**
     * A null receipt contributes 0 in the last step, so such a container hashes to 31 times the
     * value built from the nine earlier fields.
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
        "FormMessageContainer(id=$id, label=$label, avatarUrl=$avatarUrl, direction=$direction, position=$position, shape=$shape, size=$size, status=$status, message=$message, receipt=$receipt)"
}

/*
 * Holds the label and icon shown as a receipt for a message. It is a plain value class, not a
 * ChatItem.
 */
package app.chat

class MessageReceipt(val label: String, val icon: ReceiptIcon) {
    /**
     * This is always false, so equality in effect depends on label and icon, and hashCode adds
     * false's hash, 1237, in its last step.
     */
    val shouldAnimateReceipt = false
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageReceipt) return false
        if (label != other.label) return false
        if (icon != other.icon) return false
        if (shouldAnimateReceipt != other.shouldAnimateReceipt) return false
        return true
    }
    override fun hashCode(): Int {
        var result = label.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + shouldAnimateReceipt.hashCode()
        return result
    }
    override fun toString(): String =
        "MessageReceipt(label=$label, icon=$icon, shouldAnimateReceipt=$shouldAnimateReceipt)"
}

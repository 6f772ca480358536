/*
 * Represents a divider row in the chat list with an id, optional text and a type, and is compared
 * by all three.
 */
package app.chat

class MessagesDivider(
    val id: String,
    val text: String?,
    val type: DividerType,
) : ChatItem() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessagesDivider) return false
        if (id != other.id) return false
        if (text != other.text) return false
        if (type != other.type) return false
        return true
    }
    override fun hashCode(): Int {
        var result = id.hashCode()
        // text is nullable, and Kotlin's hashCode on a null reference returns 0, so a divider
        // without text adds nothing here.
        result = 31 * result + text.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }
    override fun toString(): String = "MessagesDivider(id=$id, text=$text, type=$type)"
}

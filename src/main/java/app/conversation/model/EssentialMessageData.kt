/*
 * Copies nine fields of a Message, some under different names, into an object that is compared by
 * value. equals checks every copied field. hashCode mixes the same nine with the multiply-by-31
 * scheme, so equal instances also hash equal. toString lists all of them.
 */
package app.conversation.model

import java.util.Date

internal class EssentialMessageData(message: Message) {
    val id: String = message.id
    val author: Author = message.author
    val status: MessageStatus = message.status
    val received: Date = message.received
    /**
     * created is taken from the message's sent time, and sourceId below comes from its threadId.
     */
    val created: Date? = message.sent
    val content: MessageContent = message.content
    val metadata: Map<String, Any?>? = message.metadata
    val sourceId: String? = message.threadId
    val localId: String = message.localId


    /**
     * Identity short-circuits first. After that each field is compared with !=, so Dates compare
     * by timestamp and content and metadata use their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is EssentialMessageData) return false

        if (this.id != other.id) return false
        if (this.author != other.author) return false
        if (this.status != other.status) return false
        if (this.created != other.created) return false
        if (this.received != other.received) return false
        if (this.content != other.content) return false
        if (this.metadata != other.metadata) return false
        if (this.sourceId != other.sourceId) return false
        if (this.localId != other.localId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + author.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + received.hashCode()
        // Nullable fields contribute 0 when null, which matches equals treating two nulls as
        // equal.
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + content.hashCode()
        result = 31 * result + (metadata?.hashCode() ?: 0)
        result = 31 * result + (sourceId?.hashCode() ?: 0)
        result = 31 * result + localId.hashCode()
        return result
    }

    override fun toString(): String {
        return "EssentialMessageData(id=$id, author=$author, status=$status, received=$received, created=$created, content=$content, metadata=$metadata, sourceId=$sourceId, localId=$localId)"
    }
}

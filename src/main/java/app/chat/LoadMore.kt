/*
 * Represents a load-more row in the chat list that carries only a load status and an id made fresh
 * for every instance.
 */
package app.chat

import java.util.UUID

class LoadMore(val status: LoadStatus) : ChatItem() {
    val id = UUID.randomUUID().toString()
    val failedRetryText: String? = null
    /**
     * Because id comes from UUID.randomUUID for each object, two separately built LoadMore items
     * are practically never equal, even with the same status. failedRetryText is always null and
     * never tells them apart.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadMore) return false
        if (id != other.id) return false
        if (failedRetryText != other.failedRetryText) return false
        if (status != other.status) return false
        return true
    }
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (failedRetryText?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        return result
    }
    override fun toString(): String =
        "LoadMore(id=$id, failedRetryText=$failedRetryText, status=$status)"
}

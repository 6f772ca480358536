/*
 * An Action holding a MessageStatus to apply. Two instances are equal when their statuses are
 * equal, and the hash is the status hash.
 */
package app.action

import app.conversation.model.MessageStatus

class UpdateDownloadStatus internal constructor(
    val status: MessageStatus,
) : Action() {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is UpdateDownloadStatus -> false
        status != other.status -> false
        else -> true
    }

    override fun hashCode(): Int {
        return status.hashCode()
    }

    override fun toString(): String {
        return "UpdateDownloadStatusAction(status=$status)"
    }
}

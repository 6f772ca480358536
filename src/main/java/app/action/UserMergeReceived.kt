/*
 * An Action carrying the UserMergeData that was received. Equality and the hash are delegated to
 * that data object.
 */
package app.action

import app.conversation.model.UserMergeData

class UserMergeReceived internal constructor(
    val data: UserMergeData,
) : Action() {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is UserMergeReceived -> false
        data != other.data -> false
        else -> true
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return "UserMergeReceived(data=$data)"
    }
}

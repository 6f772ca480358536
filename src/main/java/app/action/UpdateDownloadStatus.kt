package app.action

import com.bumptech.glide.c_2

class UpdateDownloadStatus internal constructor(
    val status: c_2,
) : Action() {
    /**
     * Equality defers to the status value's equals, and the hash to its hashCode.
     */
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

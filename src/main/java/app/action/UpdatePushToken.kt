/*
 * An Action carrying a push token string. Equality, the hash and toString all come from that token
 * alone.
 */
package app.action

class UpdatePushToken internal constructor(
    val pushToken: String
) : Action() {
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is UpdatePushToken -> false
        pushToken != other.pushToken -> false
        else -> true
    }

    override fun hashCode(): Int {
        return pushToken.hashCode()
    }

    override fun toString(): String {
        return "UpdatePushToken(pushToken=$pushToken)"
    }
}

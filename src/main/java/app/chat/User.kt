/*
 * Represents a chat participant identified only by its avatar URL.
 */
package app.chat

import app.participant.Participant

class User(val avatarUrl: String) : Participant() {
    /**
     * Equality and the hash rest on avatarUrl alone, and nothing inherited from Participant is
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is User) return false
        if (avatarUrl != other.avatarUrl) return false
        return true
    }
    override fun hashCode(): Int = avatarUrl.hashCode()
    override fun toString(): String = "User(avatarUrl=$avatarUrl)"
}

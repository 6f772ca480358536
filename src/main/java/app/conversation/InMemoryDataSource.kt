package app.conversation

import app.conversation.model.ConversationWithMessages

/**
 * The kit's in-memory state of the signed-in user: the user itself and whether the chat service revoked its
 * access.
 */
class InMemoryDataSource(private var user: ConversationWithMessages) {
    @Volatile
    private var accessRevoked = false

    fun getUser(): ConversationWithMessages = user

    fun saveUser(user: ConversationWithMessages) {
        this.user = user
    }

    fun isAccessRevoked(): Boolean = accessRevoked

    fun setAccessRevoked(revoked: Boolean) {
        accessRevoked = revoked
    }
}

/*
 * An AccessAction holding a user ChatRequestHandler, a ConversationKitStorage and a second
 * ChatRequestHandler used as the runtime connection manager, with value equality over all three.
 */
package app.action

import chat.session.ChatRequestHandler

/**
 * Access level holding the user processor, the storage and the runtime connection manager.
 */
class UserAccess internal constructor(
    userProcessor: ChatRequestHandler,
    conversationKitStorage: ConversationKitStorage,
    runtimeConnectionManager: ChatRequestHandler,
) : AccessAction() {
    val userProcessor = userProcessor
    val conversationKitStorage = conversationKitStorage
    val runtimeConnectionManager = runtimeConnectionManager
    /**
     * Both handlers share a type, so each field is checked only against its own counterpart.
     * Swapping userProcessor and runtimeConnectionManager gives an unequal object.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is UserAccess -> false
        userProcessor != other.userProcessor -> false
        conversationKitStorage != other.conversationKitStorage -> false
        runtimeConnectionManager != other.runtimeConnectionManager -> false
        else -> true
    }

    /**
     * Fields are folded in declaration order, so the two same-typed handlers land at different
     * weights in the hash.
     */
    override fun hashCode(): Int {
        var result = userProcessor.hashCode()
        result = 31 * result + conversationKitStorage.hashCode()
        result = 31 * result + runtimeConnectionManager.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserAccess(" +
            "userProcessor=$userProcessor, " +
            "conversationKitStorage=$conversationKitStorage, " +
            "runtimeConnectionManager=$runtimeConnectionManager" +
            ")"
    }

}

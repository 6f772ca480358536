/*
 * Pairs a RequestHandler with a ConversationKitStorage as an AccessAction, with value equality
 * over both fields, so two instances built from the same pair compare equal and hash alike.
 */
package app.action

import chat.session.RequestHandler

/**
 * Access level holding the app processor and the storage.
 */
class AppAccess internal constructor(
    appProcessor: RequestHandler,
    conversationKitStorage: ConversationKitStorage,
) : AccessAction() {
    val appProcessor = appProcessor
    val conversationKitStorage = conversationKitStorage
    /**
     * Each held object is compared with its own equals, so equality is only as deep as those types
     * make it.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other !is AppAccess -> false
        appProcessor != other.appProcessor -> false
        conversationKitStorage != other.conversationKitStorage -> false
        else -> true
    }

    /**
     * Folds the two field hashes with the 31 multiplier, covering the same fields that equals
     * compares.
     */
    override fun hashCode(): Int {
        var result = appProcessor.hashCode()
        result = 31 * result + conversationKitStorage.hashCode()
        return result
    }

    override fun toString(): String {
        return "AppAccess(" +
            "appProcessor=$appProcessor, " +
            "conversationKitStorage=$conversationKitStorage" +
            ")"
    }

}

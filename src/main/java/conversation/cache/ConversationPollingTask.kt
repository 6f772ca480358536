package conversation.cache

/**
 * The kit's store of custom fields, as the kit hands it out (ConversationKit.getStatusFlow): the fields kept for
 * the user's next conversation. ConversationPollingTask.java beside it is the decompiled Java view of this
 * interface, whose suspend members javac can't declare.
 */
interface ConversationPollingTask {
    suspend fun saveMap(customFields: Map<String, Any>)

    suspend fun clear()
}

package conversation

/** The conversations whose screen is showing, so that messages to them raise no notification. */
class ActiveScreenRegistry {
    suspend fun onConversationVisible(conversationId: String) {
        visibleScreens.add(conversationId)
    }

    companion object {
        val visibleScreens: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())
    }
}

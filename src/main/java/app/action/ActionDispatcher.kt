package app.action

/**
 * Hands actions to the conversation kit's store, which processes them and tells its listeners.
 */
fun interface ActionDispatcher {
    suspend fun dispatch(action: Action)
}

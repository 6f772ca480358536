package app.conversation

/**
 * Asks the host app for a new JWT when the user's one has expired or was refused.
 */
fun interface Authentication {
    suspend fun refresh(cause: Exception): String
}

package app.conversation

/**
 * The signed-in user's side of the kit: its in-memory state and the host app's JWT refresh.
 */
class ConversationRepository2(
    val inMemoryDataSource: InMemoryDataSource,
    val authentication: Authentication,
) {
    /** Keeps the refreshed [jwt] as the user's credential. */
    suspend fun updateUser(jwt: String) {
        inMemoryDataSource.saveUser(inMemoryDataSource.getUser().copy(jwt = jwt))
    }
}

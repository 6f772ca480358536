/*
 * Two suspend steps that each cast an UpdateDownloadStatus action's status to a parameter type and
 * fetch a conversation from the repository's in-memory data source with its client id, secret and
 * token. The first step builds an AuthSuccess from the parameter id and the fetched conversation
 * id. The second step hands a ConversationUpdated event on and returns DoneResult.
 */
package coroutine.resume

import app.action.AuthSuccess
import app.action.DoneResult
import app.action.UpdateDownloadStatus
import app.conversation.ConversationRepository2
import app.conversation.model.DownloadFailedMessage
import app.conversation.model.Sent
import app.params.AuthRequestParams
import app.params.RefreshParams
import chat.events.ConversationUpdated
import chat.session.ChatRequestHandler

/**
 * Requests a conversation with the parameters carried by an action and reports the outcome.
 */
internal object JwtFetchContinuation {
    suspend fun authorize(
        handler: ChatRequestHandler,
        action: UpdateDownloadStatus
    ): AuthSuccess {
        // Both casts throw ClassCastException when the handler or action carries another type, so
        // each action must be routed to the step whose parameter type it holds.
        val repository = handler.repository as ConversationRepository2
        val parms = action.status as AuthRequestParams

        return repository.inMemoryDataSource.fetchConversation(
            parms.clientId,
            Sent(),
            parms.secret,
            parms.token
        ).let { conversation ->
            AuthSuccess(
                userId = parms.id,
                conversationId = conversation.id
            )
        }
    }

    suspend fun updateConversation(
        handler: ChatRequestHandler,
        action: UpdateDownloadStatus
    ): DoneResult {
        val repository = handler.repository as ConversationRepository2
        val parms = action.status as RefreshParams

        val conversation = repository.inMemoryDataSource.fetchConversation(
            parms.clientId,
            DownloadFailedMessage(),
            parms.secret,
            parms.token
        )
        (handler.failureCount as com.google.android.material.datepicker.k_2).a(ConversationUpdated(conversation))
        return DoneResult
    }
}

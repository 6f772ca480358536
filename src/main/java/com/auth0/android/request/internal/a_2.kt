package com.auth0.android.request.internal

import app.action.AccessAction
import app.action.Action
import app.action.ActionDispatcher
import app.action.AppAccess
import app.action.SendMessage
import app.action.UserAccess
import app.conversation.model.ConversationConfig2
import app.conversation.model.Failed
import app.conversation.model.FailureReason
import chat.events.ConnectionStatus
import chat.events.ConnectionStatusChanged
import chat.events.ConversationEvent
import chat.events.MessageUpdated
import chat.events.SendMessageFailed
import chat.events.SuccessResult
import com.google.android.material.datepicker.k_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The conversation kit's store (a product class under an optimiser's name). It holds the kit's configuration [y],
 * its scope [x0], its event dispatcher [Z_3] and the current access level [v0] (the app alone, or a signed-in
 * user). [a] hands an action to the processor of the current access; an event the processor answers with goes to
 * the dispatcher's listeners. While a user is signed in, [y0] follows the user's realtime connection and tells the
 * listeners of each change. The store is also the [ActionDispatcher] the user's realtime client hands its actions to.
 */
class a_2(
    @JvmField val y: ConversationConfig2,
    access: AccessAction,
    @JvmField val x0: CoroutineScope,
    @JvmField val Z_3: k_2,
) : ActionDispatcher {
    @JvmField
    var v0: AccessAction = access

    @JvmField
    var y0: Job? = null

    /** The app's access level, which the store starts at and a logout returns it to. */
    private val appAccess = access

    /** The user's realtime connection, as the kit last heard of it. */
    val connectionStatus = MutableStateFlow(ConnectionStatus.DISCONNECTED)

    init {
        follow(access)
    }

    /** Makes [access] the current access level and follows its realtime connection. */
    fun setAccess(access: AccessAction) {
        y0?.cancel(null)
        y0 = null
        v0 = access
        follow(access)
    }

    /** Back to the app's access (no user signed in), as a logout leaves the kit. */
    fun reset(): SuccessResult<Unit> {
        setAccess(appAccess)
        return SuccessResult(Unit)
    }

    private fun follow(access: AccessAction) {
        if (access !is UserAccess) return
        val realtimeClient = access.runtimeConnectionManager.realtimeClient
        y0 = x0.launch {
            realtimeClient.connectionState.collect { status ->
                // The first value is the state at subscription; only changes are told.
                if (connectionStatus.value != status) {
                    connectionStatus.value = status
                    Z_3.a(ConnectionStatusChanged(status))
                }
            }
        }
    }

    suspend fun a(request: Action): Any {
        val processor = when (val access = v0) {
            is AppAccess -> access.appProcessor
            is UserAccess -> access.userProcessor
        }
        val result = processor.handle(request)
        if (result is ConversationEvent) {
            Z_3.a(result)
        }
        // a message that failed to send is then told as the user's, failed, so its conversation shows it (and it can
        // be sent again)
        val access = v0
        if (result is SendMessageFailed && request is SendMessage && access is UserAccess) {
            val userId = access.userProcessor.repository.inMemoryDataSource.getUser().id
            val failed = request.message.let { it.copy(author = it.author.copy(id = userId), status = Failed(FailureReason.UNKNOWN)) }
            Z_3.a(MessageUpdated(failed, request.conversationId))
        }
        return result ?: Unit
    }

    override suspend fun dispatch(action: Action) {
        a(action)
    }
}

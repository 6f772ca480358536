package app.task

import android.content.SharedPreferences
import app.chat2.ActionStatus
import app.chat2.MarkConversationRead
import app.chat2.ResendFailedMessage
import app.chat2.SendActivityData
import app.chat2.SendFormResponse
import app.chat2.SendPostbackMessage
import app.conversation.model.Conversation
import app.conversation.model.ConversationsPagination
import app.conversation.model.FormResponseContent
import app.conversation.model.Message
import screennavigation.MessagingScreenNavigation
import chat.events.ChatResult
import chat.events.ConversationKit
import chat.events.EventListener
import chat.events.Failure
import chat.events.SuccessResult
import chat.events.UserAccessRevoked
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The conversation screen's repository over the signed-in user's conversation kit: it resolves the conversation
 * the screen opens (the one asked for, else the user's first), sends what the screen sends (text, resends, form
 * responses, postbacks, activity), keeps each conversation's composer draft in [drafts] and the state of the
 * postback buttons tapped.
 */
class MetadataRepository(
    val conversationKit: ConversationKit,
    private val drafts: SharedPreferences,
) {
    /** The notification the screen was opened from, and the proactive one whose referral is still to be sent. */
    class NotificationState {
        var notificationId: Int? = null
        var proactiveNotificationId: Int? = null
    }

    val notificationState = NotificationState()
    var userAccessRevoked = false

    private val postbacks = MutableStateFlow<Map<String, Pair<ActionStatus, String>>>(emptyMap())

    /** Each postback button's state and text, by action id. */
    val postbackStatuses: StateFlow<Map<String, Pair<ActionStatus, String>>> = postbacks

    /** The kit's word that the user's access was revoked, once for each time it says so. */
    val accessRevocations: Flow<UserAccessRevoked> = callbackFlow {
        val listener = EventListener { if (it is UserAccessRevoked) trySend(it) }
        conversationKit.addEventListener(listener)
        awaitClose { conversationKit.removeEventListener(listener) }
    }

    /** The conversation [conversationId], or with none the user's first; with none at all, a new one when asked. */
    suspend fun resolveConversation(conversationId: String?, navigationLogic: MessagingScreenNavigation?, startDefault: Boolean): Conversation {
        if (conversationId != null) return getConversation(conversationId)
        val first = (value(conversationKit.fetchConversations()) as ConversationsPagination).conversations.firstOrNull()
        if (first != null) return getConversation(first.id)
        check(startDefault) { "The user has no conversation" }
        value(conversationKit.startConversation())
        return getConversation((value(conversationKit.fetchConversations()) as ConversationsPagination).conversations.first().id)
    }

    suspend fun getConversation(conversationId: String): Conversation =
        value(conversationKit.fetchConversation(conversationId)) as Conversation

    suspend fun hasOtherConversations(): Boolean =
        (value(conversationKit.fetchConversations()) as ConversationsPagination).conversations.size > 1

    suspend fun currentUserId(): String = conversationKit.getUser()?.id ?: ""

    /** Asks the kit for a new conversation; a failure is the kit's to report (its result), not thrown here. */
    suspend fun createConversation() {
        conversationKit.startConversation()
    }

    suspend fun loadDraft(conversationId: String): String = drafts.getString(conversationId, null) ?: ""

    suspend fun saveDraft(conversationId: String, text: String) {
        drafts.edit().putString(conversationId, text).apply()
    }

    suspend fun sendMessage(message: Message, conversationId: String) {
        conversationKit.addMessage(message, conversationId)
    }

    suspend fun resendMessage(event: ResendFailedMessage, conversationId: String) {
        conversationKit.addMessage(event.failedMessage, conversationId)
    }

    /** The form's fields as its response, quoting the form message. */
    suspend fun submitForm(event: SendFormResponse, conversationId: String) {
        val form = event.formMessageContainer.message
        conversationKit.addMessage(Message.create(FormResponseContent(form.id, event.fields)), conversationId)
    }

    suspend fun markConversationRead(event: MarkConversationRead, conversationId: String) {
        val conversation = (conversationKit.fetchConversation(conversationId) as? SuccessResult<*>)?.value as? Conversation
        val last = conversation?.messages?.lastOrNull() ?: return
        conversationKit.markRead(conversationId, last)
    }

    suspend fun updatePostbackStatus(actionId: String, status: ActionStatus, actionName: String) {
        postbacks.value = postbacks.value + (actionId to (status to actionName))
    }

    suspend fun sendPostback(event: SendPostbackMessage, actionId: String) {
        conversationKit.updateProfile(actionId, event.conversationId)
        updatePostbackStatus(actionId, ActionStatus.IDLE, event.text)
    }

    suspend fun sendActivity(event: SendActivityData) {
        conversationKit.sendMessage(event.activityData, event.conversationId)
    }

    private fun value(result: Any?): Any? = when (result) {
        is SuccessResult<*> -> result.value
        is Failure -> throw result.cause
        else -> result
    }
}

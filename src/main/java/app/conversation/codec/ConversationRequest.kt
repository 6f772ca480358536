package app.conversation.codec

import kotlinx.serialization.Serializable

/**
 * The client part of a request: app, integration, user and client info.
 */
@Serializable
data class ConversationRequest(
    val appId: String,
    val integrationId: String,
    val appUserId: String?,
    val featureSetVersion: String,
    val clientInfo: ClientInfo,
)

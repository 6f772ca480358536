package app.conversation.codec

import kotlinx.serialization.Serializable

/**
 * The host app and device that send a request.
 */
@Serializable
data class ClientInfo(
    val client: String,
    val clientId: String?,
    val sdkVersion: String,
    val deviceLabel: String,
    val deviceOS: String,
    val isAppStoreApp: String,
    val deviceCarrier: String,
    val deviceLocale: String,
)

package faye.messages

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** A Bayeux subscribe to [subscription], carrying the credentials the channel needs in [ext]. */
@Serializable
internal data class SubscribeRequest(
    val channel: String,
    val clientId: String,
    val subscription: String,
    val ext: JsonElement? = null,
) {
    constructor(clientId: String, subscription: String, ext: JsonElement?) :
        this("/meta/subscribe", clientId, subscription, ext)
}

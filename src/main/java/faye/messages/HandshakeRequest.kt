package faye.messages

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** The Bayeux handshake: the protocol version and the connection types the client supports. */
@Serializable
internal data class HandshakeRequest(
    val channel: String,
    val version: String,
    val supportedConnectionTypes: List<String>,
    val ext: JsonElement? = null,
) {
    constructor(supportedConnectionTypes: List<String>, ext: JsonElement?) :
        this("/meta/handshake", "1.0", supportedConnectionTypes, ext)
}

/*
 * Holds a Bayeux connect message; channel, clientId and connectionType are required, and ext and
 * id may be null.
 */
package faye.messages

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable(with = ConnectRequestSerializer::class)
internal data class ConnectRequest(
    val channel: String,
    val clientId: String,
    val connectionType: String,
    val ext: JsonElement? = null,
    val id: String? = null
) {

    /**
     * Fills in channel /meta/connect and connection type websocket, and leaves id null.
     */
    constructor(ext: JsonElement? = null, clientId: String) : this(
        "/meta/connect",
        clientId,
        "websocket",
        ext,
        null,
    )
}

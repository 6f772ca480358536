/*
 * Holds a Bayeux disconnect message with required channel and clientId and optional ext and id.
 */
package faye.messages

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable(with = DisconnectRequestSerializer::class)
internal data class DisconnectRequest(
    val channel: String,
    val clientId: String,
    val ext: JsonElement? = null,
    val id: String? = null
) {

    /**
     * Sets channel to /meta/disconnect and leaves id null.
     */
    constructor(ext: JsonElement? = null, clientId: String) : this(
        "/meta/disconnect",
        clientId,
        ext,
        null,
    )
}

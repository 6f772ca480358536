/*
 * Models one Bayeux response with every field defaulted, so its custom serializer can decode any
 * subset of keys.
 */
package faye.messages

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable(with = BayeuxResponseSerializer::class)
internal data class BayeuxResponse(
    val channel: String? = null,
    val successful: Boolean = false,
    val clientId: String? = null,
    val subscription: String? = null,
    val data: JsonElement? = null
)

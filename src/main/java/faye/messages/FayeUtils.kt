/*
 * Supplies helpers for building Faye messages: a fallback transport list, a connect request
 * encoder and a tolerant parser from text to JSON.
 */
package faye.messages

import faye.MessageExtension
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

internal object FayeUtils {

    // Connection types sent in the handshake when the configuration lists none.
    val transports = listOf(
        "long-polling",
        "callback-polling",
        "iframe",
        "websocket"
    )

    /**
     * Parses the connect extension text into ext, so a missing or non-JSON extension simply leaves
     * ext out of the request.
     */
    fun serializeConnectRequest(clientId: String, extension: MessageExtension, json: Json): String {
        return try {
            val ext = parseJsonElement(json, extension.ext)
            val request = ConnectRequest(ext, clientId)
            json.encodeToString(ConnectRequest.Companion.serializer(), request)
        } catch (ex: Exception) {
            ""
        }
    }

    fun parseJsonElement(json: Json, s: String?): JsonElement? {
        if (s == null) return null
        return try {
            // Only text starting with { or [ is parsed: {"a":1} becomes a JsonObject, while abc,
            // or {} with a leading space, gives null, as does malformed JSON.
            if (s.startsWith("{") || s.startsWith("[")) {
                json.decodeFromString(JsonElement.serializer(), s)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }
}

package com.microblink.blinkid.core.ping.pinglets

import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Defaults are evaluated per instance; decoding uses them only when the field is absent.
 */
@Serializable
internal data class PingletEnvelope(
    val envelopeJson: String,
    val timestamp: Long = System.currentTimeMillis(),
    val id: String = UUID.randomUUID().toString(),
) {
    /** The envelope's JSON as the ping server receives it. */
    fun toJsonString(): String = envelopeJson
}

/*
 * Serializable location with nullable name and address, both required keys when decoded.
 */
package app.conversation.codec

import kotlinx.serialization.Serializable

@Serializable
public data class LocationDto(
    public val name: String?,
    public val address: String?
)

/*
 * Serializable name and label pair, both required strings when decoded.
 */
package app.conversation.codec

import kotlinx.serialization.Serializable

@Serializable
public data class SendFieldSelectDto(
    public val name: String,
    public val label: String
)

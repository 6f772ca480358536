package app.conversation.codec

import kotlinx.serialization.Serializable

/**
 * Source of a message: the source type and the local id the sending client gave it.
 */
@Serializable
internal data class GlassViewDelegate(
    val type: String?,
    val localId: String?,
)

package app.conversation.codec

import kotlinx.serialization.Serializable

/**
 * Source of a message: the source type, the local id the sending client gave it and the source's id.
 */
@Serializable
internal data class GlassViewDelegate(
    val type: String?,
    val localId: String?,
    val id: String? = null,
)

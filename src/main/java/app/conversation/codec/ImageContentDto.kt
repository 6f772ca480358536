package app.conversation.codec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer to a form's email field. */
@Serializable
@SerialName("email")
internal data class ImageContentDto(
    @SerialName("_id")
    val id: String,
    val name: String,
    val label: String,
    val email: String,
) : ContentDto("email")

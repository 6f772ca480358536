package app.conversation.codec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Text field response. */
@Serializable()
@SerialName("text")
internal data class Text(
    @SerialName("_id")
    val id: String,
    val name: String,
    val label: String,
    val text: String
) : ContentDto("text")

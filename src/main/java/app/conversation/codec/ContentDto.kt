package app.conversation.codec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A form field response sent with a form response message. The field type is written as
 * "sendFieldResponseType", because "type" is the class discriminator.
 */
@Serializable
sealed class ContentDto(
    @SerialName("sendFieldResponseType")
    val type: String,
)

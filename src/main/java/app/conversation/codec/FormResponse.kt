package app.conversation.codec

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Written under the discriminator value "formResponse". Only metadata and payload may be omitted
 * on input.
 */
@Serializable
@SerialName("formResponse")
public data class FormResponse(
    public val role: String,
    public val metadata: Map<String, String>? = null,
    public val payload: String? = null,
    public val fields: List<String>,
    public val quotedMessageId: String,
) : MessageContentRequestBody()
